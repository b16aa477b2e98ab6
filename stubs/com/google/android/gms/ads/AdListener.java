package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (the real SDK cannot be had here). Keeps the
 * obfuscated callback names the app overrides: a() loaded, b() closed, c() opened, d() left app.
 */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
