/*
 * An immutable pair of drawable ids for one overlay effect: getThumbResId feeds
 * EffectListAdapter's grid, and getEffectResId names the image laid over the photo.
 */
package com.brirobex.photoboketcheffect.models;

/**
 * One entry of the overlay effect list: its thumbnail and the image laid over the photo.
 */
public class EffectItem {
    private int thumbResId;
    private int effectResId;

    public EffectItem(int thumbResId, int effectResId) {
        this.thumbResId = thumbResId;
        this.effectResId = effectResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getEffectResId() {
        return effectResId;
    }
}
