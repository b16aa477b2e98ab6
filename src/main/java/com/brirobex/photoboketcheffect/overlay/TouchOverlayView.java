package com.brirobex.photoboketcheffect.overlay;

import android.content.Context;
import android.view.View;

public class TouchOverlayView extends View {
    public static int touchX;
    public static int touchY;
    private String isTouch = "false";

    public TouchOverlayView(Context context) {
        super(context);
    }

    public void setIs_touch(String isTouch) {
        this.isTouch = isTouch;
    }
}
