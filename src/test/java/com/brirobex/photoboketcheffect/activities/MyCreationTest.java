/*
 * Covers the saved-images gallery, the full-screen viewer and the share screen. save() writes
 * JPEGs into the external folder that the gallery lists. The first test then runs Splash,
 * MyCreation and FullScreenViewActivity in turn, with WallpaperShadow recording the bitmap that
 * the viewer sets. The second test fills CropResultActivity's static result bitmap and saved path
 * before building Save, because Save reads them on create. It then checks sharing to one named
 * package and through the system chooser.
 */
package com.brirobex.photoboketcheffect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.storage.CreationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * Writes an empty width x 300 JPEG into the "Bokeh Effect" folder under external storage,
     * creating the folder if needed. The widths 200 and 400 let the two files be told apart by
     * their decoded size.
     */
    private static File save(String name, int width) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Bokeh Effect");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Stand-in for Robolectric 4.18.1's ShadowWallpaperManager, which names an SDK 36 class and fails on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Holds the last bitmap passed to setBitmap so the test can read its width.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void myCreationListsSavesAndViewerSetsWallpaperAndDeletes() throws Exception {
        File first = save("20240101_100000.jpeg", 200);
        File second = save("20240101_100001.jpeg", 400);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The my-creation button on Splash starts MyCreation, and that intent is passed to
        // buildActivity.
        splash.findViewById(R.id.iv_my_creation).performClick();
        ActivityController<MyCreation> home =
                Robolectric.buildActivity(MyCreation.class, shadowOf(splash).getNextStartedActivity()).setup();
        GridView grid = (GridView) home.get().findViewById(R.id.gridSavedGallary);
        // Both saved files are listed.
        assertEquals(2, grid.getAdapter().getCount());
        // the 400x300 save, decoded near the 100 px cell
        assertEquals(100, ((ImageView) grid.getChildAt(1)).getDrawable().getIntrinsicWidth());

        // Position 1 and id 1 select the second file, the 400 px one.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), open.getComponent().getClassName());
        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, open).setup().get();
        // The viewer decodes the file at full size, unlike the grid cell.
        assertEquals(400, ((ImageView) viewer.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth());

        viewer.findViewById(R.id.btnSetWallpaper).performClick();
        // The wallpaper is the full 400 px image.
        assertEquals(400, WallpaperShadow.wallpaper.getWidth());
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());

        // the share carries the file's own uri, which other apps can open
        viewer.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Uri.fromFile(second), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.btnDelete).performClick();
        // Delete removes the file and drops its path from CreationStore.imagePaths, leaving only
        // the first file.
        assertFalse(second.exists());
        assertEquals(Arrays.asList(first.getAbsolutePath()), CreationStore.imagePaths);
        assertTrue(viewer.isFinishing());
        // Pausing and resuming the gallery reloads its list, so the adapter now counts one file.
        home.pause().resume();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void saveSharesToTheNamedAppOrToastsItsAbsenceAndShareMoreOpensChooser() throws Exception {
        // Save must show this very bitmap and share the file at savedPath.
        CropResultActivity.resultBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        CropResultActivity.savedPath = "/saved/1.jpeg";
        Save save = Robolectric.buildActivity(Save.class).setup().get();
        Uri stream = Uri.fromFile(new File("/saved/1.jpeg"));
        assertSame(CropResultActivity.resultBitmap,
                ((BitmapDrawable) ((ImageView) save.findViewById(R.id.iv_Show_Image)).getDrawable()).getBitmap());

        save.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(stream, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on, startActivity fails unless an installed activity matches. With nothing
        // installed, the named-app button ends in a toast and starts nothing.
        shadowOf(save.getApplication()).checkActivities(true);
        save.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(save.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(save.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        save.findViewById(R.id.iv_whatsapp).performClick();
        Intent shared = shadowOf(save).getNextStartedActivity();
        // The share is aimed at that one package and carries the same file uri.
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(stream, shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
