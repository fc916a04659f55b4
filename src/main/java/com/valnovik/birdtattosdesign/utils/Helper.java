/*
 * Static helpers for opening the store, rating and sharing the app, and keeping the favourites in
 * Prefs.
 */
package com.valnovik.birdtattosdesign.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;
import com.valnovik.birdtattosdesign.R;
import com.valnovik.birdtattosdesign.model.Wallpaper;

import java.util.List;

public class Helper {

    public static void openStore(Context context, String packageName) {
        // ACTION_VIEW on the store link, so the system picks the app that opens it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.STORE_URL + packageName)));
    }

    public static void rateApp(Context context) {
        openStore(context, context.getPackageName());
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // text/plain lets any text app take the share, and createChooser always asks which one to
        // use.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
                + Constant.STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)));
    }

    /**
     * The favourites are kept whole in Prefs, as JSON, so that the favourite page needs no call.
     */
    public static List<Wallpaper> getFavorites() {
        // An unset key gives an empty list; each read parses a fresh list, so changing it touches
        // the store only after setFavorite writes it back.
        return new Gson().fromJson(Prefs.getString(Constant.FAVORITES, "[]"),
                new TypeToken<List<Wallpaper>>() {
                }.getType());
    }

    public static void setFavorite(Wallpaper wallpaper, boolean favorite) {
        List<Wallpaper> favorites = getFavorites();
        // Removing first, matched by id, means adding again leaves a single entry, while turning
        // off a wallpaper that is not stored just writes the same list back.
        favorites.remove(wallpaper);
        if (favorite) favorites.add(wallpaper);
        Prefs.putString(Constant.FAVORITES, new Gson().toJson(favorites));
    }
}
