package com.brirobex.photoboketcheffect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirobex.photoboketcheffect.models.EffectItem;

import java.util.ArrayList;

public class EffectListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<EffectItem> effectItems;

    public EffectListAdapter(Context context, ArrayList<EffectItem> effectItems) {
        this.context = context;
        this.effectItems = effectItems;
    }

    @Override
    public int getCount() {
        return effectItems.size();
    }

    @Override
    public Object getItem(int position) {
        return effectItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(effectItems.get(position).getThumbResId());
        return imageView;
    }
}
