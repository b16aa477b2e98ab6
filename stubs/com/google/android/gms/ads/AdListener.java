package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (the real SDK cannot be had here): the callbacks
 * the app overrides, each doing nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
