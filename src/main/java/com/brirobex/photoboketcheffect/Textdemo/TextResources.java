package com.brirobex.photoboketcheffect.Textdemo;

import android.graphics.Color;

import com.brirobex.photoboketcheffect.R;

public class TextResources {
    public static String[] fontPaths = {"fonts/font1.ttf"};
    public static int[] colors = {Color.WHITE, Color.BLACK};
    public static int[] gradientResIds = {R.drawable.effect_back};
    public static int[] patternResIds = {R.drawable.effect_back};
    public static TextStyle[] styles = {};
}
