/*
 * Adapter for grids of drawable resources, where each cell is a square ImageView showing the id at
 * its position. getItem returns that id as an Integer, and getItemId returns the position itself.
 */
package com.brirobex.photoboketcheffect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a list of drawable ids as square thumbnails. The frame, border and magic lists are the
 * same adapter over other ids.
 */
public class CategoryGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> drawableIds;

    public CategoryGridAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        // The list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A recycled cell keeps its size and scale type, so only new cells need them set.
        if (imageView == null) {
            // 64 dp in pixels, so a density of 3 gives 192.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(drawableIds.get(position));
        return imageView;
    }
}
