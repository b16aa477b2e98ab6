/*
 * Builds the gradient thumbnail grid from TextResources.gradientResIds in array order, so a grid
 * position is the index into that array.
 */
package com.brirobex.photoboketcheffect.Textdemo;

import android.content.Context;

import com.brirobex.photoboketcheffect.adapters.CategoryGridAdapter;

/**
 * Thumbnails of the gradient fills; TextActivity handles the taps.
 */
public class GradientAdapter extends CategoryGridAdapter {

    public GradientAdapter(Context context, TextActivity activity) {
        super(context, TextResources.idList(TextResources.gradientResIds));
    }
}
