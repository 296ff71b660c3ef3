package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd, with no ad server: a request fills at once, unless a test
 * set noFill; show() opens and closes the ad, telling the listener, and counts it in shown.
 */
public class InterstitialAd {
    public static boolean noFill;
    public static int shown;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context pContext) {
    }

    public void setAdUnitId(String pAdUnitId) {
    }

    public void setAdListener(AdListener pAdListener) { mAdListener = pAdListener; }

    public boolean isLoaded() { return mLoaded; }

    public void loadAd(AdRequest pAdRequest) {
        mLoaded = !noFill;
        // The listener is called before loadAd() returns; the real request completes
        // asynchronously.
        if (mLoaded)
            mAdListener.onAdLoaded();
        else
            mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        shown++;
        mAdListener.onAdOpened();
        mAdListener.onAdClosed();
    }
}
