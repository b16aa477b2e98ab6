/*
 * Tests the home screen's photo pick and its exit prompt. A real PNG is written to the cache
 * directory and handed back through ShadowActivity.receiveResult as the picker's answer. The test
 * then checks Splash.croppedBitmap and Splash.resultBitmap, the statics the editor is opened with.
 * A cancelled pick, or a uri that cannot be read, must leave those statics and the started
 * activities as they were.
 */
package com.brirobex.photoboketcheffect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.brirobex.photoboketcheffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void pickedPhotoOpensEditorScaledToScreenWhileCancelledOrUnreadablePickStays() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // a 400x300 photo: red left half, blue right half
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The colour boundary sits at x=200, which becomes x=160 after scaling.
        new Canvas(photo).drawRect(200, 0, 400, 300, blue);
        File file = new File(splash.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ShadowActivity shadow = shadowOf(splash);
        splash.findViewById(R.id.iv_pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Hands the picker's answer back as if the system had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(CropResultActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        Bitmap picked = Splash.croppedBitmap;
        // fitted to the 320 px wide screen
        assertEquals(320, picked.getWidth());
        // The height keeps the aspect ratio: 300 * 320 / 400 = 240.
        assertEquals(240, picked.getHeight());
        // x=80 lies inside the left half of the 320 px image and x=240 inside the right half.
        assertEquals(Color.RED, picked.getPixel(80, 120));
        assertEquals(Color.BLUE, picked.getPixel(240, 120));
        // Both statics refer to the same scaled bitmap.
        assertSame(picked, Splash.resultBitmap);

        // A cancel with no data starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A uri to a file that does not exist cannot be decoded.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(splash.getCacheDir(), "gone.png"))));
        assertEquals("Could not open this image", ShadowToast.getTextOfLatestToast());
        // Neither answer started an activity.
        assertNull(shadow.getNextStartedActivity());
        assertSame(picked, Splash.croppedBitmap);
        assertSame(picked, Splash.resultBitmap);
    }

    @Test
    public void backOpensExitPromptWhoseNoGoesHomeAndOkCloses() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Back on Splash opens ExitActivity and finishes Splash.
        splash.onBackPressed();
        Intent exit = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the very intent that Splash sent.
        ExitActivity prompt = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        prompt.findViewById(R.id.txt_no).performClick();
        // No goes back to Splash and closes the prompt.
        assertEquals(Splash.class.getName(),
                shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        // A fresh prompt, because the first one is finishing.
        prompt = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        prompt.findViewById(R.id.txt_ok).performClick();
        // OK only closes the prompt and starts nothing.
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertTrue(prompt.isFinishing());
    }
}
