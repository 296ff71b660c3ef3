package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for AdMob's banner AdView: an empty view; there is no ad server to fill it. */
public class AdView extends View {
    public AdView(Context pContext) {
        super(pContext);
    }

    public void setAdSize(AdSize pAdSize) {
    }

    public void setAdUnitId(String pAdUnitId) {
    }

    /**
     * Does nothing here; the real AdView requests and shows a banner.
     */
    public void loadAd(AdRequest pAdRequest) {
    }
}
