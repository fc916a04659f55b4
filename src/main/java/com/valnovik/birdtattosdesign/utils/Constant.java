/*
 * Shared keys and settings; the fields that are not final are changed at run time by the app and
 * by the tests.
 */
package com.valnovik.birdtattosdesign.utils;

public class Constant {

    // The publisher's backend; this points at the backend replacement on this machine (see
    // README), and tests point it at their own server.
    public static String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * Store links are this prefix plus a package name, used for opening another app, rating and
     * sharing.
     */
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static final String ADS_OPTION_ADMOB = "admob";
    public static final String ADS_OPTION_STARTAPP = "startapp";
    /**
     * Chooses which ad way the app takes; the tests set it to one option or the other before
     * starting screens.
     */
    public static String DEFAULT_ADS_TYPE = ADS_OPTION_ADMOB;

    /**
     * Starts empty and is replaced from the ads response's youtubeID, unless that value is empty,
     * as the tests expect.
     */
    public static String YOUTUBE_API_KEY = "";
    public static final String DEFAULT_PRIVACY_POLICY_URL = "";

    // Prefs keys.
    public static final String AppID = "app_id";
    public static final String Interstitial = "interstitial";
    public static final String Splash = "splash";
    public static final String Reward = "reward";
    public static final String Banner = "banner";
    /**
     * Each of these keys holds one field of Ads; the tests compare the stored names together as
     * one string.
     */
    public static final String AD_SHOW = "ad_show";
    public static final String PUBLISHER_EMAIL = "publisher_email";
    public static final String YOUTUBE_ID = "youtube_id";
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String ADMOB_PUBLISHER_ID = "admob_publisher_id";
    /**
     * Holds the favourites list as a JSON array, and Helper reads it with an empty array as the
     * default.
     */
    public static final String FAVORITES = "favorites";

    // Intent extras of CategoryActivity.
    public static final String STR_CATEGORY_ID = "category_id";
    public static final String STR_CATEGORY_NAME = "category_name";
}
