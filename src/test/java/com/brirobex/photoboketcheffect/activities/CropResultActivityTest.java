/*
 * Exercises CropResultActivity through its real entry path. openEditor draws a checked 120x90
 * photo and saves it as a PNG. Splash's pick button and a faked GET_CONTENT result then start the
 * editor, which is built from the intent Splash produced. The tests read the views' bitmaps and
 * what the views draw, and judge blur, brightness and each ColorEffects method by pixel
 * statistics: roughness sums neighbouring red and green differences, and sum adds all three
 * channels. The last two tests cover saving, first without and then with the storage permission,
 * and a save whose folder cannot be made.
 */
package com.brirobex.photoboketcheffect.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brirobex.photoboketcheffect.ColorEffects;
import com.brirobex.photoboketcheffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CropResultActivityTest {
    private Bitmap photo;
    private CropResultActivity editor;

    // picks a checked photo on the home screen and builds the editor it starts
    private void openEditor() throws Exception {
        photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 90; y++) {
                // 6 px squares alternate between two colour ramps, so neighbours differ sharply at
                // every square edge and blur has something to smooth; e.g. (0,0) is rgb(230,40,0)
                // and (6,0) is rgb(20,200,60).
                photo.setPixel(x, y, (x / 6 + y / 6) % 2 == 0 ? Color.rgb(230, 40 + y, 2 * x) : Color.rgb(20, 200 - y, 60));
            }
        }
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.iv_pick).performClick();
        Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(CropResultActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(splash).clearNextStartedActivities();
        editor = Robolectric.buildActivity(CropResultActivity.class, started).setup().get();
    }

    private ImageView image(int id) {
        return (ImageView) editor.findViewById(id);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // Rows are stored one after another with a stride of the width, so pixel (x, y) sits at y
        // * width + x, and the tests index it that way.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    // what the view draws, colour filter included
    private static int[] shown(View view) {
        // Drawing into a bitmap the size of the view captures the colour filter, which the bitmap
        // held by the view does not carry.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return pixels(b);
    }

    // how much neighbouring pixels differ: less when blurred
    private static long roughness(int[] p) {
        long sum = 0;
        for (int i = 1; i < p.length; i++) {
            // The array is flat, so pairs also run across row ends; blue is left out.
            sum += Math.abs(Color.red(p[i]) - Color.red(p[i - 1])) + Math.abs(Color.green(p[i]) - Color.green(p[i - 1]));
        }
        return sum;
    }

    private static long sum(int[] p) {
        long sum = 0;
        for (int c : p) {
            sum += Color.red(c) + Color.green(c) + Color.blue(c);
        }
        return sum;
    }

    @Test
    public void pickedPhotoShowsOverItsBlurredCopy() throws Exception {
        openEditor();
        Bitmap background = bitmapOf(image(R.id.imgView_backgroundImage));
        assertEquals(photo.getWidth(), background.getWidth());
        assertEquals(photo.getHeight(), background.getHeight());
        // The blurred copy keeps the photo's size and must have less than a quarter of its
        // roughness.
        assertTrue(roughness(pixels(background)) < roughness(pixels(photo)) / 4);
        ImageView result = image(R.id.resultImageView);
        assertTrue(bitmapOf(result).sameAs(photo));
        assertTrue(result.isShown() && result.getWidth() > 0 && result.getHeight() > 0);
    }

    @Test
    public void blurRadiusIsProgressOverFourPlusOneAndTheSourceStays() throws Exception {
        openEditor();
        SeekBar bar = (SeekBar) editor.findViewById(R.id.sb_bluring);
        int[] progress = {0, 3, 4, 50, 100};
        long[] rough = new long[progress.length];
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            Bitmap shown = bitmapOf(image(R.id.imgView_backgroundImage));
            // Each progress must match blurBitmap with radius progress / 4 + 1; e.g. 0 and 3 both
            // give 1, 4 gives 2, 50 gives 13 and 100 gives 26.
            assertTrue(shown.sameAs(BitmapBlur.blurBitmap(editor, photo, progress[i] / 4 + 1)));
            rough[i] = roughness(pixels(shown));
        }
        // The same radius gives the same roughness, and each larger radius must smooth more.
        assertEquals(rough[0], rough[1]);
        assertTrue(rough[0] < roughness(pixels(photo)) && rough[2] < rough[1] && rough[3] < rough[2] && rough[4] < rough[3]);
        // Blurring must leave its source, Splash.croppedBitmap, unchanged.
        assertTrue(Splash.croppedBitmap.sameAs(photo));
    }

    @Test
    public void brightnessBarShiftsThePhotoAboutItsMiddle() throws Exception {
        openEditor();
        ImageView result = image(R.id.resultImageView);
        long plain = sum(shown(result));
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seek_brightness);
        bar.setProgress(255);
        long bright = sum(shown(result));
        // 155 must give back the untouched photo, making it the bar's neutral point; higher values
        // brighten and lower ones darken.
        bar.setProgress(155);
        assertEquals(plain, sum(shown(result)));
        bar.setProgress(0);
        long dark = sum(shown(result));
        assertTrue(bright > plain && plain > dark);
    }

    // each effect on a view the photo's own size, so drawn pixels are the photo's pixels
    private int[] effect(String name) throws Exception {
        // Laying out at the photo's size makes shown return one drawn pixel per photo pixel, in
        // the same order as pixels(photo).
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(photo);
        view.layout(0, 0, photo.getWidth(), photo.getHeight());
        // Effects are found by name as static apply methods of ColorEffects that take an
        // ImageView.
        ColorEffects.class.getMethod("apply" + name, ImageView.class).invoke(null, view);
        return shown(view);
    }

    @Test
    public void effectsChangeThePhotoAsNamed() throws Exception {
        openEditor();
        int[] p = pixels(photo);
        int[] gray = effect("Grayscale"), invert = effect("Invert"), red = effect("ColorRed");
        int[] depth = effect("ColorDepth64"), corner = effect("RoundCorner");
        // For each pixel, grayscale gives equal channels, invert gives 255 minus green within 1,
        // the red effect zeroes green and blue and keeps red within 1, and depth 64 leaves every
        // channel a multiple of 64.
        for (int i = 0; i < p.length; i++) {
            assertTrue(Color.red(gray[i]) == Color.green(gray[i]) && Color.green(gray[i]) == Color.blue(gray[i]));
            assertTrue(Math.abs(Color.green(invert[i]) - (255 - Color.green(p[i]))) <= 1);
            assertTrue((red[i] & 0xffff) == 0 && Math.abs(Color.red(red[i]) - Color.red(p[i])) <= 1);
            assertEquals(0, (depth[i] & 0xff) % 64 + (depth[i] >> 8 & 0xff) % 64 + (depth[i] >> 16 & 0xff) % 64);
        }
        // The top-left corner is cut to transparent, while the centre pixel (60,45), at index 45 *
        // 120 + 60, is left untouched.
        assertEquals(0, Color.alpha(corner[0]));
        assertEquals(p[45 * 120 + 60], corner[45 * 120 + 60]);
        // Gaussian blur must smooth the photo and mean removal must sharpen it.
        assertTrue(roughness(effect("GaussianBlur")) < roughness(p));
        assertTrue(roughness(effect("MeanRemove")) > roughness(p));
    }

    @Test
    public void eachEffectButtonAppliesTheEffectItIsNamedAfter() throws Exception {
        openEditor();
        ImageView result = image(R.id.resultImageView);
        Set<IntBuffer> results = new HashSet<>();
        results.add(IntBuffer.wrap(shown(result)));
        String buttons = "black:Black black1:BlackAlt boost_1:Boost1 boost_2:Boost2 boost_3:Boost3 brightness:Brightness"
                + " color_blue:ColorBlue color_green:ColorGreen color_red:ColorRed color_depth_32:ColorDepth32"
                + " color_depth_64:ColorDepth64 contrast:Contrast flea:Flea gamma:Gamma gaussian_blue:GaussianBlur"
                + " grayscale:Grayscale hue:Hue invert:Invert mean_remove:MeanRemove round_corner:RoundCorner"
                + " sepia:Sepia sepia_blue:SepiaBlue sepia_green:SepiaGreen";
        for (String pair : buttons.split(" ")) {
            String[] names = pair.split(":");
            // The view is reset before the click and again before the direct call, so both start
            // from the plain photo with no filter.
            result.setImageBitmap(photo);
            result.setColorFilter(null);
            // Button ids are effect_ plus the first name, looked up at run time; a missing id
            // makes getIdentifier return 0 and the click fail.
            editor.findViewById(editor.getResources().getIdentifier("effect_" + names[0], "id", editor.getPackageName())).performClick();
            int[] clicked = shown(result);
            result.setImageBitmap(photo);
            result.setColorFilter(null);
            ColorEffects.class.getMethod("apply" + names[1], ImageView.class).invoke(null, result);
            assertArrayEquals(pair, shown(result), clicked);
            // IntBuffer compares by content, so the set counts distinct drawings.
            results.add(IntBuffer.wrap(clicked));
        }
        // the plain photo and 23 different effects
        assertEquals(24, results.size());
    }

    @Test
    public void saveAsksForStorageFirstThenWritesTheCaptureAndOpensSave() throws Exception {
        openEditor();
        File folder = new File(Environment.getExternalStorageDirectory(), "Bokeh Effect");
        View save = editor.findViewById(R.id.ivSave);
        save.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // Without the permission a click only requests it, with request code 5, and writes
        // nothing.
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(folder.list() == null || folder.list().length == 0);
        // the only activity started is the system's permission prompt
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());

        shadowOf(editor.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        View frame = editor.findViewById(R.id.mainFrm);
        // The frame's size is read before saving, because the JPEG must have exactly that width
        // and height.
        int width = frame.getWidth(), height = frame.getHeight();
        save.performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // savedPath must name the one new file.
        assertEquals(saved[0].getPath(), CropResultActivity.savedPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]), null, options);
        // outMimeType shows the file is encoded as JPEG, whatever its name.
        assertEquals("image/jpeg", options.outMimeType);
        assertTrue(width > 0 && height > 0);
        assertEquals(width, jpeg.getWidth());
        assertEquals(height, jpeg.getHeight());
        assertEquals(Save.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedWriteSaysSoAndOpensNoSaveScreen() throws Exception {
        openEditor();
        // a plain file where the folder should be: the folder can't be made
        File folder = new File(Environment.getExternalStorageDirectory(), "Bokeh Effect");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        shadowOf(editor.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.ivSave).performClick();
        // A failed write leaves savedPath null, shows a toast and starts no screen.
        assertNull(CropResultActivity.savedPath);
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The blocking file is removed so it doesn't stay in the shared storage folder.
        folder.delete();
    }
}
