package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view (the real SDK cannot be had here). Usable in a
 * layout; shows nothing, and every request fails with no fill.
 */
public class AdView extends FrameLayout {
    private String adUnitId = "";
    private AdSize adSize;
    AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK throws IllegalStateException when size or ad unit ID is unset; this never checks
     * them.
     */
    public void loadAd(AdRequest request) {
        request.answer(this);
    }
}
