/*
 * A plain holder for one text style's settings, with public fields and no behaviour.
 */
package com.brirobex.photoboketcheffect.Textdemo;

/**
 * A saved text style, picked by its tag when TextActivity starts.
 */
public class TextStyle {
    public String tag;
    public int color;
    public int backupColor;
    public String text;
    public int shadowColor;
    public float opacity;
    public float shadowRadius;
    public int styleIndex;
}
