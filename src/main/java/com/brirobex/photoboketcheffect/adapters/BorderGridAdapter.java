/*
 * The thumbnail grid adapter under a name of its own for the border list, with no behaviour added.
 */
package com.brirobex.photoboketcheffect.adapters;

import android.content.Context;

import java.util.ArrayList;

public class BorderGridAdapter extends CategoryGridAdapter {

    public BorderGridAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
