package com.brirobex.photoboketcheffect.activities;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapBlur {

    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
