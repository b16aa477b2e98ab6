/*
 * Tests the stickers placed on the editor's photo: image stickers picked from three grids, text
 * stickers built from TextActivity's result, dragging, resizing, deleting, and hiding handles
 * before a save. open() fills Splash's static bitmaps with a 300x400 green photo and builds
 * CropResultActivity. pick() and touch() both idle the main looper, so layout and posted work
 * finish before sizes and positions are read. A sticker's child 1 is the delete handle and child 2
 * the resize corner, as the clicks and drags below rely on.
 */
package com.brirobex.photoboketcheffect.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.Textdemo.TextActivity;
import com.brirobex.photoboketcheffect.Textdemo.TextStickerView;
import com.brirobex.photoboketcheffect.activities.CropResultActivity;
import com.brirobex.photoboketcheffect.activities.Save;
import com.brirobex.photoboketcheffect.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StickerEditorTest {

    // the editor as the home screen opens it after a pick: a plain green photo
    private CropResultActivity open() {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Splash.croppedBitmap = photo;
        Splash.resultBitmap = photo;
        return Robolectric.buildActivity(CropResultActivity.class).setup().get();
    }

    /**
     * Opens the grid behind the button, clicks the item at the given position and returns the
     * sticker this adds to mainFrm. The grid must close once an item is picked.
     */
    private DraggableStickerView pick(Activity a, int button, int position) {
        ViewGroup main = (ViewGroup) a.findViewById(R.id.mainFrm);
        GridView grid = (GridView) a.findViewById(R.id.strickergrid);
        a.findViewById(button).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        int before = main.getChildCount();
        // getView gives performItemClick an item view for any position, whether or not the grid
        // has laid one out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertEquals(before + 1, main.getChildCount());
        assertEquals(View.GONE, grid.getVisibility());
        ShadowLooper.idleMainLooper();
        // The new sticker is appended, so it sits at the old child count.
        return (DraggableStickerView) main.getChildAt(before);
    }

    private static void touch(View v, float dx, float dy) {
        // The gesture starts at the view's centre, inside its bounds, and all three events share
        // one timestamp.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Handles count as shown only when the delete handle is visible and the image has its frame
     * background.
     */
    private static boolean handlesShown(DraggableStickerView s) {
        return s.getChildAt(1).getVisibility() == View.VISIBLE && s.imageView.getBackground() != null;
    }

    @Test
    public void eachGridAddsOneStickerOfThePickedImage() {
        CropResultActivity a = open();
        a.findViewById(R.id.llSticker).performClick();
        int[] buttons = {R.id.s1, R.id.s2, R.id.s3};
        // c10, f23 are absent: position 9 is c11, 22 is f24; b has no gap
        int[] images = {R.drawable.c11, R.drawable.f24, R.drawable.b10};
        int[] positions = {9, 22, 9};
        for (int i = 0; i < 3; i++) {
            DraggableStickerView s = pick(a, buttons[i], positions[i]);
            Bitmap shown = ((BitmapDrawable) s.imageView.getDrawable()).getBitmap();
            assertTrue(shown.sameAs(BitmapFactory.decodeResource(a.getResources(), images[i])));
            // wraps the image and its handles, centred on the photo
            View main = a.findViewById(R.id.mainFrm);
            // The image is 96 px, the size the resize below starts from. The extra 24 is the room
            // taken by the handles.
            assertEquals(96 + 24, s.getWidth());
            // The centres must agree within 1 px, allowing for integer halving.
            assertEquals(main.getWidth() / 2, s.getLeft() + s.getWidth() / 2, 1);
        }
    }

    @Test
    public void dragMovesWithinThePhotoResizeScalesAndDeleteRemoves() {
        CropResultActivity a = open();
        ViewGroup main = (ViewGroup) a.findViewById(R.id.mainFrm);
        // Two stickers from the same grid, at positions 0 and 1.
        DraggableStickerView s = pick(a, R.id.s1, 0);
        // a tap on an older sticker shows its own handles, not the newest one's
        DraggableStickerView newer = pick(a, R.id.s1, 1);
        touch(s, 0, 0);
        assertTrue(handlesShown(s) && !handlesShown(newer));
        // opening a grid hides the handles; a touch brings them back
        a.findViewById(R.id.s2).performClick();
        assertTrue(!handlesShown(s));
        touch(s, 30, 20);
        // A drag moves the sticker by translation and leaves its layout position alone.
        assertEquals(30f, s.getTranslationX(), 0.01f);
        assertEquals(20f, s.getTranslationY(), 0.01f);
        assertTrue(handlesShown(s));
        // a drag past the edge stops at the edge
        touch(s, -2000, 2000);
        // Dragged 2000 px left and down, the left edge clamps to 0 and the bottom edge to the
        // photo's height.
        assertEquals(0f, s.getLeft() + s.getTranslationX(), 0.01f);
        assertEquals(main.getHeight(), s.getBottom() + s.getTranslationY(), 0.01f);

        // the resize corner moves 20, 20 away: the image grows by 40 each way about its centre
        touch(s.getChildAt(2), 20, 20);
        assertEquals(136, s.imageView.getWidth());
        assertEquals(136, s.imageView.getHeight());

        // Clicking the delete handle detaches the sticker from mainFrm.
        s.getChildAt(1).performClick();
        assertNull(s.getParent());
        assertEquals(-1, main.indexOfChild(s));
    }

    @Test
    public void textResultAddsATextStickerAndACancelAddsNone() {
        CropResultActivity a = open();
        ViewGroup main = (ViewGroup) a.findViewById(R.id.mainFrm);
        ShadowActivity shadow = shadowOf(a);
        int before = main.getChildCount();

        a.findViewById(R.id.llText).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        // The text result comes back through onActivityResult under this request code.
        assertEquals(26, started.requestCode);
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, main.getChildCount());

        a.findViewById(R.id.llText).performClick();
        started = shadow.getNextStartedActivityForResult();
        Bitmap text = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        // The bitmap is set before the result arrives because the editor takes it from this
        // static, not from the empty returned intent.
        TextActivity.resultBitmap = text;
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(before + 1, main.getChildCount());
        TextStickerView t = (TextStickerView) main.getChildAt(before);
        assertSame(text, ((BitmapDrawable) t.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void saveHidesEveryHandleBeforeTheCapture() {
        // Storage write permission is granted before the editor opens, for the save at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CropResultActivity a = open();
        ViewGroup main = (ViewGroup) a.findViewById(R.id.mainFrm);
        DraggableStickerView image = pick(a, R.id.s3, 0);
        a.findViewById(R.id.llText).performClick();
        TextActivity.resultBitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        // A null data intent is enough, because the bitmap travels through the static.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The text sticker was appended last.
        DraggableStickerView text = (DraggableStickerView) main.getChildAt(main.getChildCount() - 1);
        // a touch on an image sticker hides every handle, one on a text sticker only text ones
        touch(image, 0, 0);
        assertTrue(handlesShown(image) && !handlesShown(text));
        touch(text, 0, 0);
        assertTrue(handlesShown(image) && handlesShown(text));

        // Cleared so that the value read after the click is the fresh capture.
        CropResultActivity.resultBitmap = null;
        a.findViewById(R.id.ivSave).performClick();
        // Saving opens Save and leaves the capture in CropResultActivity.resultBitmap.
        assertEquals(Save.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap shot = CropResultActivity.resultBitmap;
        for (DraggableStickerView s : new DraggableStickerView[]{image, text}) {
            assertTrue(!handlesShown(s));
            // on the green photo, no red of the delete handle nor blue of the resize handle
            int x = s.getLeft() + (int) s.getTranslationX(), y = s.getTop() + (int) s.getTranslationY();
            assertTrue(Color.red(shot.getPixel(x + 4, y + 7)) < 128);
            assertTrue(Color.blue(shot.getPixel(x + s.getWidth() - 20, y + s.getHeight() - 17)) < 128);
        }
    }
}
