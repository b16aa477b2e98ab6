/*
 * Applies the editor's image effects to an ImageView in one of two ways. Colour-matrix effects
 * build a 4x5 matrix with channels or mono and set it through filter, so each one replaces the
 * last and the bitmap itself is untouched. Pixel effects go through mapPixels, which reads the
 * view's current bitmap, asks a PixelMap for every output pixel and installs the new bitmap, so
 * they build on one another. A filter already set on the view stays over the new bitmap.
 * ChannelMap covers per-channel changes and Kernel covers 3x3 neighbourhood ones, and clamp keeps
 * both in 0..255.
 */
package com.brirobex.photoboketcheffect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Random;

/**
 * The editor's colour effects, each on what the view shows: the colour ones as a colour-matrix
 * filter on the view (it replaces the view's filter), the others as a new bitmap made from the
 * pixels of the view's bitmap (they add to the effects before them).
 */
public class ColorEffects {

    // hard black and white: the luminance stretched about mid grey
    public static void applyBlack(ImageView imageView) {
        // Each channel gets 2 × luminance − 128, clamped by the filter: luminance 64 gives 0, 128
        // stays 128, and 192 gives 256 and so 255.
        filter(imageView, mono(2, 2, 2, -128));
    }

    // the same stretched lower, so more of the photo turns black
    public static void applyBlackAlt(ImageView imageView) {
        // With −192, luminance up to 96 gives black, and only 224 and above reaches white.
        filter(imageView, mono(2, 2, 2, -192));
    }

    public static void applyBoost1(ImageView imageView) {
        // Only red is scaled by 1.5, so a red of 200 becomes 300 and is clamped to 255.
        filter(imageView, channels(1.5f, 1, 1, 0));
    }

    public static void applyBoost2(ImageView imageView) {
        filter(imageView, channels(1, 1.5f, 1, 0));
    }

    public static void applyBoost3(ImageView imageView) {
        filter(imageView, channels(1, 1, 1.5f, 0));
    }

    public static void applyBrightness(ImageView imageView) {
        // Adds 60 to each channel, so every value of 195 and above turns 255.
        filter(imageView, channels(1, 1, 1, 60));
    }

    // only the blue channel is kept
    public static void applyColorBlue(ImageView imageView) {
        filter(imageView, channels(0, 0, 1, 0));
    }

    public static void applyColorGreen(ImageView imageView) {
        filter(imageView, channels(0, 1, 0, 0));
    }

    public static void applyColorRed(ImageView imageView) {
        filter(imageView, channels(1, 0, 0, 0));
    }

    public static void applyColorDepth32(ImageView imageView) {
        reduceDepth(imageView, 32);
    }

    public static void applyColorDepth64(ImageView imageView) {
        reduceDepth(imageView, 64);
    }

    // stretched 1.5 times about mid grey
    public static void applyContrast(ImageView imageView) {
        // 1.5 × v − 64 keeps 128 at 128; 0 falls to −64 and is clamped to 0, and 240 rises to 296
        // and is clamped to 255.
        filter(imageView, channels(1.5f, 1.5f, 1.5f, -64));
    }

    // grain: each channel moved by up to 48 either way; the fixed seed gives a photo the same
    // grain every time
    public static void applyFlea(ImageView imageView) {
        mapPixels(imageView, new ChannelMap() {
            Random random = new Random(1);

            @Override
            int channel(int value) {
                // nextInt(97) returns 0..96, so the shift runs from −48 to 48: a value of 20 with
                // a draw of 10 gives −18, clamped to 0.
                return clamp(value + random.nextInt(97) - 48);
            }
        });
    }

    // gamma 1.8: the mid tones lighten, black and white stay
    public static void applyGamma(ImageView imageView) {
        mapPixels(imageView, new ChannelMap() {
            @Override
            int channel(int value) {
                // Math.round returns a long, hence the cast; 64 maps to about 118, while 0 and 255
                // map to themselves.
                return (int) Math.round(255 * Math.pow(value / 255.0, 1 / 1.8));
            }
        });
    }

    public static void applyGaussianBlur(ImageView imageView) {
        // The weights sum to 16, the divisor, so a flat area keeps its colour.
        mapPixels(imageView, new Kernel(new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16));
    }

    public static void applyGrayscale(ImageView imageView) {
        filter(imageView, mono(1, 1, 1, 0));
    }

    // the hue turned by 90 degrees about the luminance axis
    public static void applyHue(ImageView imageView) {
        filter(imageView, new float[]{
                0, 0, 1, 0, 0,
                0.356f, 0.855f, -0.211f, 0, 0,
                -0.574f, 1.43f, 0.144f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyInvert(ImageView imageView) {
        // Each channel becomes 255 − v, and alpha passes through unchanged.
        filter(imageView, channels(-1, -1, -1, 255));
    }

    // sharpens: each pixel less the mean of its neighbours
    public static void applyMeanRemove(ImageView imageView) {
        // The weights sum to 1, so flat areas stay the same; a centre of 100 among neighbours of
        // 90 gives 900 − 720 = 180.
        mapPixels(imageView, new Kernel(new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1));
    }

    // the corners outside a radius of a sixth of the shorter side turn transparent
    public static void applyRoundCorner(ImageView imageView) {
        mapPixels(imageView, new PixelMap() {
            @Override
            public int map(int[] pixels, int w, int h, int x, int y) {
                int r = Math.min(w, h) / 6;
                // dx is how far x lies past the inner band r..w−1−r; inside that band x equals its
                // clamp and dx is 0.
                int dx = x - Math.max(r, Math.min(w - 1 - r, x));
                int dy = y - Math.max(r, Math.min(h - 1 - r, y));
                // With w = h = 600, r is 100, and pixel (0, 0) has dx = dy = −100, so 20000 >
                // 10000 makes it transparent. When the shorter side is under 6 pixels, r is 0 and
                // no pixel changes.
                return dx * dx + dy * dy > r * r ? Color.TRANSPARENT : pixels[y * w + x];
            }
        });
    }

    // the sepia ones are the luminance in a tone: brown, blue, green
    public static void applySepia(ImageView imageView) {
        filter(imageView, mono(1.2f, 1, 0.8f, 0));
    }

    public static void applySepiaBlue(ImageView imageView) {
        filter(imageView, mono(0.8f, 0.95f, 1.2f, 0));
    }

    public static void applySepiaGreen(ImageView imageView) {
        filter(imageView, mono(0.85f, 1.15f, 0.8f, 0));
    }

    private static void filter(ImageView imageView, float[] matrix) {
        // The 20 floats are read row by row as the R, G, B and A outputs, each one the weighted R,
        // G, B and A inputs plus an offset.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // a 4x5 matrix that scales each channel and adds an offset
    private static float[] channels(float r, float g, float b, float offset) {
        return new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0};
    }

    // a 4x5 matrix that puts the luminance, scaled per channel, into every channel
    private static float[] mono(float r, float g, float b, float offset) {
        // The weights 0.299, 0.587 and 0.114 sum to 1, so a scale of 1 keeps a grey pixel at its
        // level.
        return new float[]{
                0.299f * r, 0.587f * r, 0.114f * r, 0, offset,
                0.299f * g, 0.587f * g, 0.114f * g, 0, offset,
                0.299f * b, 0.587f * b, 0.114f * b, 0, offset,
                0, 0, 0, 1, 0};
    }

    // each channel falls to a multiple of step: 32 leaves 8 levels, 64 leaves 4
    private static void reduceDepth(ImageView imageView, final int step) {
        mapPixels(imageView, new ChannelMap() {
            @Override
            int channel(int value) {
                // Integer division truncates, so with step 32 a value of 200 becomes 6 × 32 = 192.
                return value / step * step;
            }
        });
    }

    /**
     * One pixel of the new bitmap, at x, y, from the pixels of the old one (row by row, w wide).
     */
    private interface PixelMap {
        int map(int[] pixels, int w, int h, int x, int y);
    }

    private static void mapPixels(ImageView imageView, PixelMap map) {
        // The view must hold a BitmapDrawable, since the cast fails for any other drawable.
        Bitmap source = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        // A separate output array leaves pixels unchanged, so Kernel reads the original neighbours
        // and not ones already mapped.
        int[] mapped = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                mapped[y * w + x] = map.map(pixels, w, h, x, y);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The source bitmap is never written to; the view just gets the new one.
        result.setPixels(mapped, 0, w, 0, 0, w, h);
        imageView.setImageBitmap(result);
    }

    // the same change to red, green and blue; alpha stays
    private abstract static class ChannelMap implements PixelMap {
        abstract int channel(int value);

        @Override
        public int map(int[] pixels, int w, int h, int x, int y) {
            int c = pixels[y * w + x];
            // Java evaluates the arguments left to right, so channel runs on red, then green, then
            // blue, and this fixes the order in which applyFlea's random draws are used.
            return Color.argb(Color.alpha(c), channel(Color.red(c)), channel(Color.green(c)), channel(Color.blue(c)));
        }
    }

    // a 3x3 convolution, weights row by row; the edge pixels repeat past the border
    private static class Kernel implements PixelMap {
        private final int[] weights;
        private final int divisor;

        Kernel(int[] weights, int divisor) {
            this.weights = weights;
            this.divisor = divisor;
        }

        @Override
        public int map(int[] pixels, int w, int h, int x, int y) {
            int r = 0, g = 0, b = 0;
            for (int i = 0; i < 9; i++) {
                // i % 3 − 1 and i / 3 − 1 each run over −1..1: i = 0 is the upper-left neighbour,
                // 4 is the pixel itself and 8 is the lower right.
                int nx = Math.max(0, Math.min(w - 1, x + i % 3 - 1));
                int ny = Math.max(0, Math.min(h - 1, y + i / 3 - 1));
                int c = pixels[ny * w + nx];
                r += weights[i] * Color.red(c);
                g += weights[i] * Color.green(c);
                b += weights[i] * Color.blue(c);
            }
            // Alpha comes from the centre pixel alone, and a negative sum divides toward zero and
            // is then clamped to 0.
            return Color.argb(Color.alpha(pixels[y * w + x]), clamp(r / divisor), clamp(g / divisor), clamp(b / divisor));
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
