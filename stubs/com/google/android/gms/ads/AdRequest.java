package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads request (the real SDK cannot be had here). Every request
 * fails with "no fill"; the answer is posted to the main thread, so a listener set after
 * loadAd still hears it.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    void answer(final Object source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source instanceof AdView
                        ? ((AdView) source).listener : ((InterstitialAd) source).listener;
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Unlike the SDK builder, only build() exists, with no test devices or other options.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
