/*
 * A DraggableStickerView whose image is a bitmap handed in by its owner, not a drawable resource.
 */
package com.brirobex.photoboketcheffect.Textdemo;

import android.content.Context;
import android.graphics.Bitmap;

import com.brirobex.photoboketcheffect.stickers.DraggableStickerView;

/**
 * The rendered text of the text editor as a sticker; moves, resizes and deletes like any other.
 */
public class TextStickerView extends DraggableStickerView {

    public TextStickerView(Context context, TextStickerEvents.TextStickerListener listener) {
        super(context, listener);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Only the inner image changes; the handles, the frame and the position stay as they are.
        imageView.setImageBitmap(bitmap);
    }
}
