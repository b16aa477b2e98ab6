/*
 * Records finger positions as stamp points and draws the magic bitmaps at them. onTouchEvent adds
 * a point on every DOWN and on each MOVE at least SPACING pixels from the last point, then
 * invalidates the view. onDraw redraws the whole list each time and cycles through the five
 * bitmaps. The static touchX and touchY hold the last touch seen by any instance.
 */
package com.brirobex.photoboketcheffect.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.brirobex.photoboketcheffect.activities.CropResultActivity;

import java.util.ArrayList;

/**
 * The magic brush: while painting is on, the finger leaves a trail of the current magic bitmaps
 * (CropResultActivity.bitmapB1..B4 and bitmapW in turn). The trail is drawn by onDraw, so a
 * capture of the layer it sits in keeps it.
 */
public class TouchOverlayView extends View {
    public static int touchX;
    public static int touchY;
    // in raw pixels, like the magic bitmaps: a new stamp only this far from the last one
    private static final int SPACING = 40;
    // A magic pick attaches a fresh overlay while the magic panel is open, so it starts painting.
    private String isTouch = "true";
    private ArrayList<Point> stamps = new ArrayList<>();

    public TouchOverlayView(Context context) {
        super(context);
    }

    public void setIs_touch(String isTouch) {
        this.isTouch = isTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // not painting: the touch goes on to the views below
        if (!"true".equals(isTouch)) {
            return false;
        }
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        int action = event.getActionMasked();
        // From (100, 100), a move to (124, 132) is exactly 40 away and adds a stamp, but a move to
        // (120, 120), about 28 away, does not.
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && farFromLastStamp())) {
            stamps.add(new Point(touchX, touchY));
            invalidate();
        }
        // Consuming the DOWN is what sends the later MOVE events here.
        return true;
    }

    private boolean farFromLastStamp() {
        // Needs at least one stamp, which the DOWN that starts the gesture adds.
        Point last = stamps.get(stamps.size() - 1);
        return Math.hypot(touchX - last.x, touchY - last.y) >= SPACING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These are read on every draw, so all five must be set before the first stamp is drawn.
        Bitmap[] bitmaps = {CropResultActivity.bitmapB1, CropResultActivity.bitmapB2,
                CropResultActivity.bitmapB3, CropResultActivity.bitmapB4, CropResultActivity.bitmapW};
        for (int i = 0; i < stamps.size(); i++) {
            // Stamp 0 uses bitmapB1, stamp 5 uses it again, and stamp 6 uses bitmapB2.
            Bitmap bitmap = bitmaps[i % bitmaps.length];
            Point p = stamps.get(i);
            // Each bitmap is centred on its stamp point.
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2, p.y - bitmap.getHeight() / 2, null);
        }
    }
}
