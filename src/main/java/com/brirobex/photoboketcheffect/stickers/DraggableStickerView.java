/*
 * A FrameLayout that holds the sticker image, with a delete handle and a resize handle on its
 * corners. Moving the sticker changes its translation, clamped so it stays inside the parent.
 * Resizing changes the image's layout width and height, and the frame grows with it. The handles
 * consume their own touches, so only touches elsewhere on the sticker reach onTouchEvent. A DOWN
 * there asks the listener to hide the controls, and an UP calls performClick so the owner can
 * react to the tap.
 */
package com.brirobex.photoboketcheffect.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirobex.photoboketcheffect.R;

/**
 * An image on the photo with a frame, a delete handle (top left) and a resize handle (bottom
 * right). Dragging the image moves it within its parent.
 */
public class DraggableStickerView extends FrameLayout {
    /**
     * Must not be null, because onTouchEvent calls it on every DOWN.
     */
    private StickerViewEvents.StickerViewListener listener;
    protected ImageView imageView;
    private ImageView deleteHandle;
    private ImageView resizeHandle;
    private GradientDrawable frame;
    // raw finger position of the last drag event, and where a resize began
    private float lastX, lastY, startX, startY;
    private int startWidth, startHeight;

    public DraggableStickerView(Context context, StickerViewEvents.StickerViewListener listener) {
        super(context);
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        // 24 dp in pixels, so a density of 2 gives 48 for each handle.
        int handle = (int) (24 * density);
        // The owner adds it without params, and a FrameLayout's default ones would fill the photo.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        imageView = new ImageView(context);
        // Lets the image's bounds follow the drawable's aspect ratio while it wraps its content.
        imageView.setAdjustViewBounds(true);
        frame = new GradientDrawable();
        // The frame is only a 2 dp white outline, since no fill colour is set.
        frame.setStroke((int) (2 * density), Color.WHITE);
        imageView.setBackground(frame);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // the handles sit on the image's corners, half outside it
        imageParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(imageView, imageParams);

        deleteHandle = new ImageView(context);
        deleteHandle.setImageResource(R.drawable.sticker_delete);
        // The sticker removes itself from its parent; the listener is not called.
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DraggableStickerView.this);
            }
        });
        addView(deleteHandle, new LayoutParams(handle, handle, Gravity.TOP | Gravity.LEFT));

        resizeHandle = new ImageView(context);
        resizeHandle.setImageResource(R.drawable.sticker_resize);
        resizeHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Uses raw screen coordinates, since the handle moves as the image grows and
                    // its own coordinates would shift under the finger.
                    startX = event.getRawX();
                    startY = event.getRawY();
                    startWidth = imageView.getWidth();
                    startHeight = imageView.getHeight();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The sticker grows about its centre, so the corner moves half the growth.
                    float grow = 2 * (event.getRawX() - startX + event.getRawY() - startY);
                    // From a 200 × 100 start, a drag 30 right and 0 down gives a grow of 60 and a
                    // scale of 1 + 60/300 = 1.2, so 240 × 120. The 0.1 floor stops a long drag up
                    // and to the left from shrinking the sticker below a tenth of its size.
                    float scale = Math.max(0.1f, 1 + grow / (startWidth + startHeight));
                    LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                    params.width = Math.max(1, Math.round(startWidth * scale));
                    params.height = Math.max(1, Math.round(startHeight * scale));
                    imageView.setLayoutParams(params);
                }
                // Returning true keeps the rest of the gesture on the handle, away from the
                // sticker's own drag.
                return true;
            }
        });
        addView(resizeHandle, new LayoutParams(handle, handle, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE keeps the size, so the image does not shift when the handles go
        int visibility = hidden ? INVISIBLE : VISIBLE;
        deleteHandle.setVisibility(visibility);
        resizeHandle.setVisibility(visibility);
        // Removing the background hides the frame, so a hidden sticker shows only its image.
        imageView.setBackground(hidden ? null : frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the owner hides every sticker's handles; the click on release shows these
                listener.hideControls();
                break;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // The translation keeps the laid-out box inside the parent, with left + tx ≥ 0 and
                // right + tx ≤ the parent width. With left 50, right 250 and a parent 300 wide, tx
                // stays within −50..50.
                setTranslationX(within(getTranslationX() + event.getRawX() - lastX,
                        -getLeft(), parent.getWidth() - getRight()));
                setTranslationY(within(getTranslationY() + event.getRawY() - lastY,
                        -getTop(), parent.getHeight() - getBottom()));
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        // Updated on every event, DOWN included, so the first MOVE measures from where the finger
        // went down. Raw coordinates are used because view-local ones would shift as the view
        // moves under the finger.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private static float within(float value, float min, float max) {
        // When the sticker is larger than its parent, min exceeds max and the result is min.
        return Math.max(min, Math.min(max, value));
    }
}
