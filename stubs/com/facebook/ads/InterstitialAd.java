package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd, with no ad server: loadAd() fills at
 * once, unless a test set noFill; show() displays and dismisses the ad, telling the listener, and
 * counts it in shown.
 */
public class InterstitialAd implements Ad {
    public static boolean noFill;
    public static int shown;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context pContext, String pPlacementId) {
    }

    public void setAdListener(InterstitialAdListener pListener) { mListener = pListener; }

    public boolean isAdLoaded() { return mLoaded; }

    public void loadAd() {
        mLoaded = !noFill;
        // The listener is called before loadAd() returns; the real ad loads asynchronously.
        if (mLoaded)
            mListener.onAdLoaded(this);
        else
            mListener.onError(this, AdError.NO_FILL);
    }

    public boolean show() {
        if (!mLoaded)
            return false;
        mLoaded = false;
        shown++;
        mListener.onInterstitialDisplayed(this);
        mListener.onInterstitialDismissed(this);
        return true;
    }
}
