/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until the application has been created.
 */
package com.brirobex.photoboketcheffect;

import android.app.Application;

/**
 * The application; AdHelper and AppPrefs reach the context through getInstance().
 */
public class ShayriApplication extends Application {
    private static ShayriApplication instance;

    public static ShayriApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
