package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads full-screen ad (the real SDK cannot be had here). It never
 * loads: every request fails with no fill, so it is never shown.
 */
public class InterstitialAd {
    private String adUnitId = "";
    AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK throws IllegalStateException without an ad unit ID; this never checks it.
     */
    public void loadAd(AdRequest request) {
        request.answer(this);
    }

    /** Whether an ad is ready: never, on this stand-in. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows a ready ad; there never is one here. */
    public void show() {
    }
}
