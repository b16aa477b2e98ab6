package com.brirobex.photoboketcheffect.stickers;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DraggableStickerView extends FrameLayout {
    private StickerViewEvents.StickerViewListener listener;
    private ImageView imageView;

    public DraggableStickerView(Context context, StickerViewEvents.StickerViewListener listener) {
        super(context);
        this.listener = listener;
        imageView = new ImageView(context);
        addView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
    }
}
