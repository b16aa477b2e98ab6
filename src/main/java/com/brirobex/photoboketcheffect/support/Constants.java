/*
 * Shared string keys and paths: request and response field names, event paths, the server base URL
 * with its register path, and the preference key names.
 */
package com.brirobex.photoboketcheffect.support;

/**
 * Constant variables used in whole application
 */
public class Constants {
    public static String deviceNameKey = "device_name";
    public static String currentClickKey = "current_click";
    public static String maxClickKey = "max_click";

    /**
     * Each event name joins a category and an action with a slash.
     */
    public static String impressionViewEvent = "Impression/impression_view";
    public static String advertiseViewEvent = "Credit/advertise_view";
    public static String advertiseFackViewEvent = "Credit/advertise_fack_view";
    public static String adsDownloadApplication = "Application/AdsDownloadApplication";
    public static String adsPackageNameKey = "ads_package_name";
    public static String adsAppNameKey = "ads_app_name";

    public static String shayriIdKey = "shayri_id";
    public static String shayriKey = "shayri";
    public static String favouriteKey = "favourite";

    /**
     * Ends in a slash, and registerPath has no leading slash, so the two join directly into the
     * register URL.
     */
    public static String baseUrl = "http://api.example/";
    public static String registerPath = "app/register.php";

    /**
     * These hold the same strings as the literal keys AppPrefs uses, but AppPrefs does not read
     * these fields, so changing one here leaves the stored keys as they are.
     */
    public static String keyOne = "key1";
    public static String keyTwo = "key2";
    public static String keyThree = "key3";
    public static String keyFour = "key4";

    public static String flagKey = "flag";
    public static String versionKey = "version";
    public static String messageKey = "message";

    public static String dataKey = "data";
    public static String bannerKey = "banner";
    public static String fullscreenKey = "fullscreen";
    public static String minAdSecondKey = "min_ad_second";
    public static String maxAdSecondKey = "max_ad_second";
    /**
     * Together with device_name above, the mob_imei, mob_imei2, package_name, app_name, hardware,
     * serial, device_id and mac_address keys name the entries of the map AdHelper.getDeviceParams
     * builds.
     */
    public static String mobImeiKey = "mob_imei";
    public static String mobImei2Key = "mob_imei2";
    public static String paramKey = "key";
    public static String secondKey = "second";
    public static String packageNameKey = "package_name";
    public static String appNameKey = "app_name";
    public static String codeKey = "code";
    public static String advertisingIdKey = "advertising_id";
    public static String hardwareKey = "hardware";
    public static String serialKey = "serial";
    public static String deviceIdKey = "device_id";
    public static String macAddressKey = "mac_address";
}
