/*
 * Static helpers that request AdMob ads and gather device details. A fullscreen interstitial is
 * requested and then shown as soon as it finishes loading. A smart banner is created and attached
 * to a caller's LinearLayout, and that layout is shown or hidden by the banner's load, fail and
 * close callbacks. A connectivity check reports whether the mobile or Wi-Fi network is connected
 * or connecting. getDeviceParams builds a string map from the static imei fields, build
 * properties, the Wi-Fi MAC and the device name, keyed by names from Constants.
 */
package com.brirobex.photoboketcheffect.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.brirobex.photoboketcheffect.R;
import com.brirobex.photoboketcheffect.ShayriApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

/**
 * This class provide functionality to show 'ADMOB' 'Banner AD' and 'Full Screen AD'
 * Also Provide: Network State check function
 * Provide: device related information
 */
public class AdHelper {

    /**
     * Replaced on every loadFullscreenAd call, and the load callback reads this shared field, not
     * a local, when it decides whether to show.
     */
    private static InterstitialAd fullscreenAd;
    public static String adId = "";
    static Boolean adLoadingFlag = false;
    public static int appId = 500716;
    public static String adPlacement = "";
    public static int defaultAdCount = 1;
    public static boolean bannerEnabled = true;
    public static boolean adDisabled = false;
    public static int bannerWidth = 35;
    public static int bannerHeight = 35;
    public static String appVersion = "";
    public static String colorCodeKey = "color_code";
    public static String statusKey = "status";
    public static String adTag = "";
    public static int adRequestCount = 0;
    public static LinearLayout bannerContainer = null;
    public static boolean debugMode;
    public static boolean fullscreenLoaded;
    public static boolean adShown;

    public static String englishCode = "en";
    public static String hindiCode = "hi";
    /**
     * getDeviceParams sends these as the mob_imei and mob_imei2 values; nothing in this file
     * assigns them, so until they are set they go out as empty strings.
     */
    public static String imei = "";
    public static String imei2 = "";

    /**
     * Returns Device Name
     */
    public static String getDeviceName() {
        // The prefix test is case-sensitive. For manufacturer "acme" and model "acme X1" only the
        // model is used, giving "Acme X1", so the brand is not doubled; for model "X1" the result
        // is "Acme X1" built from manufacturer, space and model.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as is; null or empty gives "", and a
     * string that already starts in uppercase is returned unchanged.
     */
    private static String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Requests for fullscreen AD and is loaded on screen
     */
    public static void loadFullscreenAd(final Context context, String fullscreenAdId) {
        try {
            // A new interstitial is built on each call, so an earlier ad is never reused.
            fullscreenAd = new InterstitialAd(context);
            fullscreenAd.setAdUnitId(fullscreenAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            fullscreenAd.loadAd(adRequest);

            fullscreenAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d("FULLSCREEN", "LOAD");
                    // Showing right inside the load callback means one call to this method both
                    // loads and displays the ad; isLoaded keeps show from running on an ad that is
                    // not ready.
                    if (fullscreenAd.isLoaded()) {
                        fullscreenAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    Log.d("FULLSCREEN", "FAILED");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal that no ad will appear.
            e.printStackTrace();
        }
    }

    /**
     * Requests for Ad banner and adds it to the given container layout
     */
    public static void loadBannerAd(final LinearLayout container, final Context context, String adUnitId) {
        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            final AdListener adListener = new AdListener() {
                // The container is revealed only when a banner actually arrives and is hidden
                // again on failure or close, so callers can leave it hidden at first.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    container.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                    container.setVisibility(View.GONE);
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };

            // Each call adds a fresh AdView to the container, so repeated calls put several
            // banners into the same layout.
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);
            container.addView(adView);
            // With an empty unit id no request is made, the view still stays in the container, and
            // no callback fires, so visibility stays as the caller set it.
            if (!adView.getAdUnitId().equals(""))
                adView.loadAd(adRequest);

            adView.setAdListener(adListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return true if Network is available otherwise returns false
     */
    public static boolean isNetworkAvailable(Activity context, boolean isToast) {
        // Returns true only if at least one of the two networks is available and mobile or Wi-Fi
        // reports connected or connecting; a null activity or a missing ConnectivityManager gives
        // false.
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connec != null) {
                NetworkInfo mobilenetwork = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifinetwork = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobileCon = false;
                boolean wifiCon = false;
                if ((wifinetwork != null && wifinetwork.isAvailable()) || (mobilenetwork != null && mobilenetwork.isAvailable())) {
                    mobileCon = mobilenetwork != null && mobilenetwork.isConnectedOrConnecting();
                    wifiCon = wifinetwork != null && wifinetwork.isConnectedOrConnecting();
                }
                if (mobileCon || wifiCon) {
                    connected = true;
                }
            }
            if (!connected && isToast) {
                Log.v("TAG", "context : " + context.toString());
                if (context instanceof Activity) {
                    (context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }

                    });
                }
            }
        }
        return connected;
    }

    /**
     * Reads the MAC from the application's Wi-Fi connection info and strips the colons, so
     * "aa:bb:..." becomes "aabb..."; a null MAC is replaced by a fixed twelve-zero string.
     */
    public static String getMacAddress() {
        WifiManager manager = (WifiManager) ShayriApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String macString = info.getMacAddress();
        if (macString == null) {
            macString = "000000000000";
        } else {
            macString = macString.replace(":", "");
        }
        Log.d("Mac Address==>", "==>" + macString);
        return macString;
    }

    /**
     * Every value in the map is a string, keyed by the Constants names, and the device name comes
     * from getDeviceName.
     */
    public static HashMap<String, String> getDeviceParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.mobImeiKey, imei);
        params.put(Constants.mobImei2Key, imei2);
        // Spaces are removed from the app label, so a label "My App" is sent as "MyApp".
        String appName = ShayriApplication.getInstance().getString(R.string.app_name).replace(" ", "");
        params.put(Constants.appNameKey, appName);
        params.put(Constants.packageNameKey, ShayriApplication.getInstance().getPackageName());
        params.put(Constants.hardwareKey, Build.HARDWARE);
        params.put(Constants.serialKey, Build.SERIAL);
        params.put(Constants.deviceIdKey, Build.ID);
        params.put(Constants.macAddressKey, getMacAddress());
        params.put(Constants.deviceNameKey, AdHelper.getDeviceName());
        return params;


    }
}
