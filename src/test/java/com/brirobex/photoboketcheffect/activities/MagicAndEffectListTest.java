/*
 * Exercises the photo editor's effect row, its magic painting layer and its panel toggles by
 * sending raw MotionEvents and clicks. @Before puts a plain grey 200x300 photo in Splash's two
 * static bitmaps, which CropResultActivity reads when built, so every test starts from the same
 * editor. Every input helper idles the main looper after dispatch, so posted updates land before
 * the next assertion. Scroll amounts and tap positions are derived from the width of the first
 * effect item, not from fixed pixels.
 */
package com.brirobex.photoboketcheffect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.overlay.TouchOverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MagicAndEffectListTest {
    /**
     * Rebuilt before each test, and every helper finds its views through it.
     */
    private CropResultActivity activity;

    @Before
    public void openEditor() {
        // as the home screen leaves them after a pick
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // Both statics refer to one bitmap object.
        Splash.croppedBitmap = photo;
        Splash.resultBitmap = photo;
        activity = Robolectric.buildActivity(CropResultActivity.class).setup().get();
    }

    @Test
    public void effectListTapShowsItsImageAfterScrollAndFirstItemClears() {
        click(R.id.llEffect);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.grid_effects);
        ImageView effect = (ImageView) activity.findViewById(R.id.imgView_eefect);
        // Tap and drag positions below are multiples of this width, which the row's items share.
        int item = list.getChildAt(0).getWidth();
        assertEquals(15, list.getChildCount());

        // The middle of the second item, index 1, so e2 shows.
        tap(list, item + item / 2);
        assertShows(effect, R.drawable.e2);

        // a drag scrolls by the finger's way and its lift is no tap
        drag(list, 3 * item, item);
        // Moving from 3*item to item drags the finger 2*item to the left, and the row scrolls by
        // exactly that much.
        assertEquals(2 * item, list.getScrollX());
        assertShows(effect, R.drawable.e2);
        // the same place now holds the item two further on
        tap(list, item + item / 2);
        // Index 1 plus the two items scrolled past gives index 3, so e4 shows.
        assertShows(effect, R.drawable.e4);

        // the scroll stops at both ends of the row
        drag(list, list.getWidth() - 1, 0);
        drag(list, list.getWidth() - 1, 0);
        // Two full-width drags overshoot, so the scroll is clamped at the length of all 15 items
        // minus the visible width.
        assertEquals(15 * item - list.getWidth(), list.getScrollX());
        tap(list, list.getWidth() - 1);
        // At that clamp, the rightmost visible pixel lies inside the fifteenth item.
        assertShows(effect, R.drawable.e15);
        drag(list, 0, list.getWidth() - 1);
        drag(list, 0, list.getWidth() - 1);
        drag(list, 0, list.getWidth() - 1);
        // Three drags back cover more than the scrolled distance, so the scroll clamps at 0.
        assertEquals(0, list.getScrollX());
        tap(list, item / 2);
        // The first item removes the effect image instead of setting one.
        assertNull(effect.getDrawable());
    }

    @Test
    public void magicStrokePaintsWhileOnAndClearEmptiesTheLayer() {
        // main_frm2 holds the magic image and, once a set is picked, a TouchOverlayView as its
        // second child.
        ViewGroup layer = (ViewGroup) activity.findViewById(R.id.main_frm2);
        ImageView magic = (ImageView) activity.findViewById(R.id.magic_image);
        click(R.id.ll);
        // Magic keeps its own toggle: after Sticker, one tap shows the magic sets
        click(R.id.llSticker);
        click(R.id.llMagic);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_magic).getVisibility());
        // Picking a set paints nothing by itself, so the image stays fully transparent.
        pickMagic(0);
        assertEquals(0, paintedPixels(magic));
        // While painting is on, the overlay takes the DOWN event.
        assertTrue(stroke(overlay(layer)));
        // the next pick captures the stroke into the magic image
        pickMagic(1);
        // More than 1000 non-transparent pixels means the stroke along y=100, from x=20 to x=300,
        // was copied into the image.
        assertTrue(paintedPixels(magic) > 1000);

        click(R.id.clear_magic);
        // Clearing drops the bitmap and removes the overlay, leaving the layer with one child.
        assertNull(((BitmapDrawable) magic.getDrawable()).getBitmap());
        assertEquals(1, layer.getChildCount());
        // A fresh pick adds the overlay again over an empty image, which overlay() below needs in
        // order to find two children.
        pickMagic(2);
        assertEquals(0, paintedPixels(magic));

        // another panel turns painting off, and the touch passes through
        click(R.id.ll);
        // The overlay is still in place, but it refuses the DOWN event.
        assertFalse(stroke(overlay(layer)));
        pickMagic(3);
        // Nothing was drawn, so the next pick captures nothing.
        assertEquals(0, paintedPixels(magic));

        // and after Magic, one tap on Sticker shows its tabs
        click(R.id.llMagic);
        click(R.id.llSticker);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.strickerlinear).getVisibility());
    }

    @Test
    public void aPanelHiddenByAnotherOpensOnItsNextTap() {
        // Each route opens a panel, opens another, taps the first again, and then names the view
        // that must be visible.
        int[][] routes = {{R.id.ll, R.id.llSticker, R.id.ll, R.id.ll_effect_h},
                {R.id.llbright, R.id.ll, R.id.llbright, R.id.ll_bright_h},
                {R.id.llMagic, R.id.llText, R.id.llMagic, R.id.grid_magic}};
        for (int[] route : routes) {
            click(route[0]);
            click(route[1]);
            click(route[2]);
            assertEquals(View.VISIBLE, activity.findViewById(route[3]).getVisibility());
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickMagic(int position) {
        // child.getLeft() is in the list's content coordinates. Subtracting the scroll gives the
        // child's centre as seen on screen, so the tap hits it whatever the scroll.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.grid_magic);
        View child = list.getChildAt(position);
        tap(list, child.getLeft() + child.getWidth() / 2 - list.getScrollX());
    }

    private static TouchOverlayView overlay(ViewGroup layer) {
        // Fails at once unless the overlay is present as the layer's second child.
        assertEquals(2, layer.getChildCount());
        return (TouchOverlayView) layer.getChildAt(1);
    }

    private void assertShows(ImageView view, int drawableId) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap expected = ((BitmapDrawable) activity.getResources().getDrawable(drawableId)).getBitmap();
        // sameAs compares size, config and pixels, so the shown effect must match the decoded
        // resource exactly.
        assertTrue(shown.sameAs(expected));
    }

    /**
     * Counts pixels with non-zero alpha, so a layer with nothing painted gives 0.
     */
    private static int paintedPixels(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    private void tap(View view, float x) {
        // DOWN and UP at the same x with no MOVE between, at y=20 inside the row.
        send(view, MotionEvent.ACTION_DOWN, x, 20);
        send(view, MotionEvent.ACTION_UP, x, 20);
    }

    private void drag(View view, float fromX, float toX) {
        send(view, MotionEvent.ACTION_DOWN, fromX, 20);
        // Four MOVE steps of a quarter of the way each. A drag from 3*item to item passes 2.5, 2,
        // 1.5 and 1 item.
        for (int i = 1; i <= 4; i++) {
            send(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 20);
        }
        send(view, MotionEvent.ACTION_UP, toX, 20);
    }

    // a finger drawn across the photo; true when the view took the touch
    private boolean stroke(View view) {
        // The DOWN result is reported because that is where a view takes or refuses the gesture.
        boolean taken = send(view, MotionEvent.ACTION_DOWN, 20, 100);
        // Fourteen moves 20 px apart along y=100.
        for (int x = 40; x <= 300; x += 20) {
            send(view, MotionEvent.ACTION_MOVE, x, 100);
        }
        send(view, MotionEvent.ACTION_UP, 300, 100);
        return taken;
    }

    private boolean send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        // Recycled after dispatch, returning it to the pool that obtain() draws from.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }
}
