/*
 * The same thumbnail grid over TextResources.patternResIds, so a tapped position indexes that
 * array.
 */
package com.brirobex.photoboketcheffect.Textdemo;

import android.content.Context;

import com.brirobex.photoboketcheffect.adapters.CategoryGridAdapter;

/**
 * Thumbnails of the pattern fills; TextActivity handles the taps.
 */
public class PatternAdapter extends CategoryGridAdapter {

    public PatternAdapter(Context context) {
        super(context, TextResources.idList(TextResources.patternResIds));
    }
}
