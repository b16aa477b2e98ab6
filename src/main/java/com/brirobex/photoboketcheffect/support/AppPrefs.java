/*
 * Reads and writes four string values in the app-private preferences file "ShayriApplication"
 * under the keys key1 to key4, returning "" when a key is unset. Each setter commits synchronously
 * before it returns.
 */
package com.brirobex.photoboketcheffect.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirobex.photoboketcheffect.ShayriApplication;

/**
 * This class stores application variables
 */
public class AppPrefs {


    public static String getKeyOne() {
        return getPreferences().getString("key1", "");
    }

    public static void setKeyOne(String keyOne) {
        // commit writes before returning, so a following getter sees the new value.
        getPreferences().edit().putString("key1", keyOne).commit();
    }

    public static String getKeyThree() {
        return getPreferences().getString("key3", "");
    }

    public static void setKeyTwo(String keyTwo) {
        getPreferences().edit().putString("key2", keyTwo).commit();
    }

    public static String getKeyFour() {
        return getPreferences().getString("key4", "");
    }

    public static void setKeyThree(String keyThree) {
        getPreferences().edit().putString("key3", keyThree).commit();
    }

    /**
     * Looked up again through the application instance on each call, so no Context has to be
     * passed in.
     */
    private static SharedPreferences getPreferences() {
        return ShayriApplication.getInstance().getSharedPreferences("ShayriApplication", Context.MODE_PRIVATE);
    }

    public static void setKeyFour(String keyFour) {
        getPreferences().edit().putString("key4", keyFour).commit();
    }
}
