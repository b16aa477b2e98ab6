package com.crashlytics.android.a;

import android.util.Log;

/**
 * Stand-in for the Crashlytics answers client (the real library cannot be had here): it logs
 * each event instead of sending it.
 */
public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 c() {
        return instance;
    }

    public void a(m event) {
        Log.i("Answers", "content view: " + event);
    }
}
