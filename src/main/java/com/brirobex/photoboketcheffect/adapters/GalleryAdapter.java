/*
 * Adapter for a grid of saved photos given as file paths. Each cell is a square ImageView of 100
 * dp, filled by decoding the file with Splash.decodeToFit near the cell size. getItem returns the
 * path.
 */
package com.brirobex.photoboketcheffect.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirobex.photoboketcheffect.activities.Splash;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> imagePaths;

    public GalleryAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 100 dp in pixels, used both as the cell size and as the decode bound.
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // decoded near cell size: full photos would fill the memory of a long grid
        imageView.setImageBitmap(Splash.decodeToFit(context, Uri.fromFile(new File(imagePaths.get(position))), size, size));
        return imageView;
    }
}
