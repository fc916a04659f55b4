/*
 * Holds the ad ids, show setting and publisher details fetched from the backend, all as strings
 * with read-only getters; nothing but Gson sets the fields.
 */
package com.valnovik.birdtattosdesign.model;

/**
 * Ad and publisher settings as the backend sends them; Gson fills the fields by their names.
 */
public class Ads {

    private String appId;
    private String interstitial;
    private String splash;
    private String reward;
    private String banner;
    /**
     * Arrives as a string; the tests expect it stored as an int, and an empty value to leave the
     * stored one unchanged.
     */
    private String adShow;
    private String publisherEmail;
    /**
     * The tests expect an empty value to be stored as empty while leaving Constant.YOUTUBE_API_KEY
     * as it was.
     */
    private String youtubeID;
    private String privacyPolicy;
    private String privacyPolicyUrl;
    private String admobPublisherId;

    public String getAppId() {
        return appId;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getSplash() {
        return splash;
    }

    public String getReward() {
        return reward;
    }

    public String getBanner() {
        return banner;
    }

    public String getAdShow() {
        return adShow;
    }

    public String getPublisherEmail() {
        return publisherEmail;
    }

    public String getYoutubeID() {
        return youtubeID;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getAdmobPublisherId() {
        return admobPublisherId;
    }
}
