package com.brirobex.photoboketcheffect.Textdemo;

import android.content.Context;
import android.graphics.Bitmap;

import com.brirobex.photoboketcheffect.stickers.DraggableStickerView;

public class TextStickerView extends DraggableStickerView {

    public TextStickerView(Context context, TextStickerEvents.TextStickerListener listener) {
        super(context, listener);
    }

    public void setImageBitmap(Bitmap bitmap) {
    }
}
