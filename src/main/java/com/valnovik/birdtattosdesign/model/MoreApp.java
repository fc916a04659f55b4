/*
 * Filled by Gson; icon is what Picasso loads into the card, and packageName is appended to the
 * store link.
 */
package com.valnovik.birdtattosdesign.model;

/**
 * Another app of the same publisher, found in the store by its package name.
 */
public class MoreApp {

    private String name;
    private String icon;
    private String packageName;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
