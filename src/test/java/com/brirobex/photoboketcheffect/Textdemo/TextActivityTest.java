/*
 * Exercises TextActivity under Robolectric: entering and confirming text, the panels behind its
 * tabs, the fill modes on the preview and the result it finishes with. The helpers share one flow.
 * start builds a fully set-up activity, confirm types into the input and taps the tick, and panel
 * opens a tab and idles the main looper so the grid has laid out its cells before they are
 * clicked. drawn counts non-zero pixels, which is how the trimmed result bitmap is checked against
 * a full drawing of the text frame. TextActivity.resultBitmap and previewText are read directly as
 * the activity's outputs.
 */
package com.brirobex.photoboketcheffect.Textdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brirobex.photoboketcheffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private TextActivity start() {
        return Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    private void confirm(TextActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.text_preview)).setText(text);
        activity.findViewById(R.id.iv_done).performClick();
        // Idling runs whatever the tick posted to the main looper, so the preview and panel
        // visibility are settled before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    // Opens a panel through its tab and lets the grid lay out its cells.
    private GridView panel(TextActivity activity, int tab, int grid) {
        activity.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return (GridView) activity.findViewById(grid);
    }

    /**
     * Counts the pixels in the half-open box x0..x1 by y0..y1 whose ARGB value is not 0; e.g.
     * drawn(b, 0, 0, w, 1) counts only the top row.
     */
    private static int drawn(Bitmap bitmap, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (bitmap.getPixel(x, y) != 0) n++;
            }
        }
        return n;
    }

    @Test
    public void confirmedTextIsReturnedTrimmedToItsPixels() {
        TextActivity activity = start();
        confirm(activity, "Two words");
        assertEquals("Two words", activity.previewText.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.CV_TEXT).getVisibility());

        activity.findViewById(R.id.text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        Bitmap result = TextActivity.resultBitmap;
        View frame = activity.findViewById(R.id.FLText);
        int w = result.getWidth(), h = result.getHeight();
        // Trimmed means strictly smaller than the frame in both directions.
        assertTrue(w < frame.getWidth() && h < frame.getHeight());
        // no empty border row or column is left ...
        assertTrue(drawn(result, 0, 0, w, 1) > 0 && drawn(result, 0, h - 1, w, h) > 0);
        assertTrue(drawn(result, 0, 0, 1, h) > 0 && drawn(result, w - 1, 0, w, h) > 0);
        // ... and no drawn pixel is cut away
        Bitmap full = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),
                Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(full));
        // Equal counts show that trimming removed only empty pixels, provided the result is an
        // exact crop of what the frame draws.
        assertEquals(drawn(full, 0, 0, full.getWidth(), full.getHeight()), drawn(result, 0, 0, w, h));
    }

    @Test
    public void textThatDrawsNothingIsReturnedWhole() {
        TextActivity activity = start();
        // Spaces alone draw no pixels, so there is nothing to trim to and the frame's full width
        // comes back.
        confirm(activity, "   ");
        activity.findViewById(R.id.text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.findViewById(R.id.FLText).getWidth(), TextActivity.resultBitmap.getWidth());
    }

    @Test
    public void emptyInputIsRefusedAndDoneWithoutConfirmedTextShowsSnackbar() {
        TextActivity activity = start();
        EditText input = (EditText) activity.findViewById(R.id.text_preview);
        activity.findViewById(R.id.iv_done).performClick();
        // The tick on an empty field sets an error on the input and leaves the preview empty and
        // the input card visible.
        assertEquals("Please Enter Text", input.getError().toString());
        assertEquals("", activity.previewText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.CV_TEXT).getVisibility());

        // typed but not confirmed counts as no text
        input.setText("draft");
        activity.findViewById(R.id.text_done).performClick();
        ShadowLooper.idleMainLooper();
        TextView snack = (TextView) activity.findViewById(R.id.snackbar_text);
        assertEquals("Text Is Not Found, Please Insert Text First.", snack.getText().toString());
        // When text was never confirmed, done sets no result and the activity stays open.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void eachFillModeChangesThePreviewPaint() {
        TextActivity activity = start();
        confirm(activity, "Fill");
        TextView preview = activity.previewText;

        GridView colors = panel(activity, R.id.text_color, R.id.grid_colors);
        // Colour cells are clicked through their inner box view, while gradient and pattern cells
        // go through performItemClick on the grid.
        colors.getChildAt(3).findViewById(R.id.img_color_box).performClick();
        assertEquals(TextResources.colors[3], preview.getCurrentTextColor());
        // A plain colour leaves the paint with no shader.
        assertNull(preview.getPaint().getShader());

        GridView gradients = panel(activity, R.id.text_design, R.id.grid_text_gradient);
        gradients.performItemClick(gradients.getChildAt(2), 2, 2);
        Shader gradient = preview.getPaint().getShader();
        assertTrue(gradient instanceof BitmapShader);

        GridView patterns = panel(activity, R.id.text_pattern, R.id.text_pattern_grid);
        // Opening the pattern panel hides the gradient grid, so only one fill panel shows at a
        // time.
        assertEquals(View.GONE, gradients.getVisibility());
        patterns.performItemClick(patterns.getChildAt(1), 1, 1);
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
        // assertNotSame shows that the pattern set a new shader rather than keeping the
        // gradient's.
        assertNotSame(gradient, preview.getPaint().getShader());

        // a colour picked after a fill brings the plain colour back
        panel(activity, R.id.text_design, R.id.grid_text_gradient);
        assertEquals(View.GONE, patterns.getVisibility());
        colors = panel(activity, R.id.text_color, R.id.grid_colors);
        colors.getChildAt(5).findViewById(R.id.img_color_box).performClick();
        assertEquals(TextResources.colors[5], preview.getCurrentTextColor());
        assertNull(preview.getPaint().getShader());
    }

    @Test
    public void tabsShowTheirPanelAndKeepTheChosenTabSelected() {
        TextActivity activity = start();
        confirm(activity, "Tabs");
        View keyboard = activity.findViewById(R.id.text_keyboard);
        keyboard.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.CV_TEXT).getVisibility());
        assertTrue(keyboard.isSelected());

        View shadow = activity.findViewById(R.id.text_shadow);
        shadow.performClick();
        // A second tap on the shadow tab leaves it selected, so a repeated tap does not toggle it
        // off.
        shadow.performClick();
        assertTrue(shadow.isSelected());
        assertFalse(keyboard.isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_text_shadow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.CV_TEXT).getVisibility());

        GridView fonts = panel(activity, R.id.text_style, R.id.text_grid);
        assertFalse(shadow.isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_text_shadow).getVisibility());
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // every font cell loads its asset; a tap puts that font on the preview
        assertEquals(TextResources.fontPaths.length, fonts.getChildCount());
        Typeface before = activity.previewText.getTypeface();
        // Only object identity is compared, so any different Typeface object passes.
        fonts.getChildAt(4).findViewById(R.id.grid_text).performClick();
        assertNotSame(before, activity.previewText.getTypeface());
    }

    @Test
    public void backAndTextBackReturnCodeTwo() {
        TextActivity pressed = start();
        pressed.onBackPressed();
        TextActivity tapped = start();
        tapped.findViewById(R.id.text_back).performClick();
        for (TextActivity activity : new TextActivity[]{pressed, tapped}) {
            assertEquals(2, shadowOf(activity).getResultCode());
            // The default of true in getBooleanExtra makes this fail when the extra is missing,
            // not only when it is true.
            assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isSave", true));
            assertTrue(activity.isFinishing());
        }
    }
}
