/*
 * Builds the shared Prefs store from the application context when the process starts, before any
 * screen or helper reads or writes it.
 */
package com.valnovik.birdtattosdesign;

import android.app.Application;

import com.pixplicity.easyprefs.library.Prefs;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Prefs must be built once before any Prefs call.
        new Prefs.Builder().setContext(this).build();
    }
}
