/*
 * Collects the paths of saved images into one shared static list that other code reads.
 */
package com.brirobex.photoboketcheffect.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved images that My Creation lists.
 */
public class CreationStore {
    /**
     * Each loadImages call appends to this list and this class never clears it, so loading the
     * same folder twice lists every image twice.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();

    // adds the paths of the image files in dir; a missing folder adds none
    public static void loadImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // by name, which for the timestamped saves is the order they were made
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The test ignores case because the name was lowercased, so IMG.JPG is kept; folders
            // are skipped.
            if (file.isFile() && (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png"))) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }
}
