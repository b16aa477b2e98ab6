/*
 * Turns a list of EffectItems into the thumbnail grid and keeps their order, so a position indexes
 * both the grid and the item list. getItem returns the thumbnail id, not the EffectItem.
 */
package com.brirobex.photoboketcheffect.adapters;

import android.content.Context;

import com.brirobex.photoboketcheffect.models.EffectItem;

import java.util.ArrayList;

/**
 * The overlay effect list shows the items' thumbnails, so it is the thumbnail adapter over their
 * ids.
 */
public class EffectListAdapter extends CategoryGridAdapter {

    public EffectListAdapter(Context context, ArrayList<EffectItem> effectItems) {
        super(context, thumbIds(effectItems));
    }

    private static ArrayList<Integer> thumbIds(ArrayList<EffectItem> effectItems) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (EffectItem item : effectItems) {
            ids.add(item.getThumbResId());
        }
        return ids;
    }
}
