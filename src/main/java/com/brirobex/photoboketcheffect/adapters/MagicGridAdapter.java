/*
 * The thumbnail grid adapter under another name for the magic list; it adds no behaviour.
 */
package com.brirobex.photoboketcheffect.adapters;

import android.content.Context;

import java.util.ArrayList;

public class MagicGridAdapter extends CategoryGridAdapter {

    public MagicGridAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
