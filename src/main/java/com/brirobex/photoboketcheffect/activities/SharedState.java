package com.brirobex.photoboketcheffect.activities;

import android.graphics.Bitmap;

/**
 * Bitmaps shared between screens of the editor.
 */
public class SharedState {
    public static Bitmap originalBitmap;
    public static Bitmap editedBitmap;
}
