/*
 * Holds the name of the folder that saved edits go into.
 */
package com.brirobex.photoboketcheffect.storage;

/**
 * Where the edits are saved, below the external storage directory.
 */
public class AppPaths {
    public static String folderName = "Bokeh Effect";
}
