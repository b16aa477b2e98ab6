package com.brirobex.photoboketcheffect;

import android.widget.ImageView;

public class ColorEffects {

    public static void applyBlack(ImageView imageView) {
    }

    public static void applyBlackAlt(ImageView imageView) {
    }

    public static void applyBoost1(ImageView imageView) {
    }

    public static void applyBoost2(ImageView imageView) {
    }

    public static void applyBoost3(ImageView imageView) {
    }

    public static void applyBrightness(ImageView imageView) {
    }

    public static void applyColorBlue(ImageView imageView) {
    }

    public static void applyColorGreen(ImageView imageView) {
    }

    public static void applyColorRed(ImageView imageView) {
    }

    public static void applyColorDepth32(ImageView imageView) {
    }

    public static void applyColorDepth64(ImageView imageView) {
    }

    public static void applyContrast(ImageView imageView) {
    }

    public static void applyFlea(ImageView imageView) {
    }

    public static void applyGamma(ImageView imageView) {
    }

    public static void applyGaussianBlur(ImageView imageView) {
    }

    public static void applyGrayscale(ImageView imageView) {
    }

    public static void applyHue(ImageView imageView) {
    }

    public static void applyInvert(ImageView imageView) {
    }

    public static void applyMeanRemove(ImageView imageView) {
    }

    public static void applyRoundCorner(ImageView imageView) {
    }

    public static void applySepia(ImageView imageView) {
    }

    public static void applySepiaBlue(ImageView imageView) {
    }

    public static void applySepiaGreen(ImageView imageView) {
    }
}
