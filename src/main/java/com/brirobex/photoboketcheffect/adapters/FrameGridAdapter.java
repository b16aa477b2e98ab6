/*
 * The thumbnail grid adapter under another name for the frame list; it adds no behaviour.
 */
package com.brirobex.photoboketcheffect.adapters;

import android.content.Context;

import java.util.ArrayList;

public class FrameGridAdapter extends CategoryGridAdapter {

    public FrameGridAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
