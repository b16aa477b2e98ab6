package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads sizes (the real SDK cannot be had here): the smart banner,
 * full width and automatic height.
 */
public final class AdSize {
    /**
     * Unlike the SDK, only SMART_BANNER exists, with no getters.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
