package com.facebook.ads;

/** Stand-in for Facebook Audience Network's InterstitialAdListener. */
public interface InterstitialAdListener {
    void onError(Ad pAd, AdError pAdError);

    void onAdLoaded(Ad pAd);

    void onAdClicked(Ad pAd);

    void onInterstitialDisplayed(Ad pAd);

    void onInterstitialDismissed(Ad pAd);
}
