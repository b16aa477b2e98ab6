/*
 * Holds static lists that the text editor reads by index, so a position in a picker is the
 * position in the matching array here. The drawable arrays reach the grids through idList. styles
 * is empty, so a lookup by tag finds nothing.
 */
package com.brirobex.photoboketcheffect.Textdemo;

import com.brirobex.photoboketcheffect.R;

import java.util.ArrayList;

/**
 * What the text editor offers: fonts (asset paths), text and shadow colours, gradient and
 * pattern fills, and saved styles picked by tag.
 */
public class TextResources {
    // Copies of Debian's DejaVu fonts.
    public static String[] fontPaths = {"fonts/font1.ttf", "fonts/font2.ttf", "fonts/font3.ttf",
            "fonts/font4.ttf", "fonts/font5.ttf"};
    /**
     * Each colour is an ARGB int with an alpha byte of FF, so every swatch is fully opaque.
     */
    public static int[] colors = {0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFFFEB3B, 0xFFFF9800, 0xFFFF5722, 0xFF795548};
    public static int[] gradientResIds = {R.drawable.gradient_1, R.drawable.gradient_2,
            R.drawable.gradient_3, R.drawable.gradient_4, R.drawable.gradient_5,
            R.drawable.gradient_6};
    public static int[] patternResIds = {R.drawable.pattern_1, R.drawable.pattern_2,
            R.drawable.pattern_3, R.drawable.pattern_4, R.drawable.pattern_5,
            R.drawable.pattern_6};
    // No caller passes a style tag yet, so there are no saved styles.
    public static TextStyle[] styles = {};

    // The grid adapters over drawable ids take a list.
    static ArrayList<Integer> idList(int[] ids) {
        // Boxes each id and keeps the array order; an empty array gives an empty list.
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }
}
