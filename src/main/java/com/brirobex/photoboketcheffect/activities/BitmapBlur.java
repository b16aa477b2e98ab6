/*
 * Blurs a bitmap in two passes of boxBlur, one along the rows and one along the columns. Each pass
 * keeps a running sum per channel, so the cost per pixel does not grow with the radius. The two
 * int arrays swap roles between the passes.
 */
package com.brirobex.photoboketcheffect.activities;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * Blurs in plain Java: a box blur of the given radius along the rows, then along the columns.
 */
public class BitmapBlur {

    // a new bitmap; the source is only read
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows pass: lines of w pixels one apart, h lines w apart, with the result written into
        // rows.
        boxBlur(pixels, rows, w, h, 1, w, radius);
        // Columns pass: lines of h pixels w apart, w lines one apart, with the result written back
        // into pixels.
        boxBlur(rows, pixels, h, w, w, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    // averages each pixel with the radius pixels on either side along its line; a line has length
    // pixels step apart, lines start lineStep apart, and the end pixels repeat past the edge
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        // Radius 2 gives a window of 5; radius 0 gives 1, which copies the line unchanged.
        int window = 2 * radius + 1;
        int[] sums = new int[4];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            Arrays.fill(sums, 0);
            for (int i = -radius; i <= radius; i++) {
                // Indexes below 0 clamp to the first pixel, so with radius 2 the first sum holds
                // pixel 0 three times plus pixels 1 and 2.
                add(sums, in[start + Math.max(0, Math.min(length - 1, i)) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Each average is truncated by integer division and packed back as alpha, red,
                // green and blue.
                out[start + i * step] = (sums[0] / window) << 24 | (sums[1] / window) << 16
                        | (sums[2] / window) << 8 | sums[3] / window;
                // slide the window one pixel on
                add(sums, in[start + Math.min(length - 1, i + radius + 1) * step], 1);
                // After pixel i the window must cover i−radius+1..i+radius+1, so the far pixel is
                // added and pixel i−radius is dropped; both indexes clamp to the ends of the line.
                add(sums, in[start + Math.max(0, i - radius) * step], -1);
            }
        }
    }

    private static void add(int[] sums, int color, int sign) {
        // The unsigned shift keeps alpha non-negative; the other channels are masked after their
        // shift.
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * ((color >> 16) & 0xff);
        sums[2] += sign * ((color >> 8) & 0xff);
        sums[3] += sign * (color & 0xff);
    }
}
