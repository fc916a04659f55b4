/*
 * Creates the Retrofit service interfaces, each from a new client with a Gson converter and the
 * current base URL. Nothing is cached, so every call to a service method builds its own client.
 */
package com.valnovik.birdtattosdesign.utils;

import com.valnovik.birdtattosdesign.service.AdsService;
import com.valnovik.birdtattosdesign.service.MoreAppService;
import com.valnovik.birdtattosdesign.service.WallpaperService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Injector {

    // Built for each call, so that it takes Constant.BASE_URL as it is at that time.
    private static Retrofit retrofit() {
        // Retrofit rejects a base URL that does not end in a slash, and the services' relative
        // paths resolve under it.
        return new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static AdsService adsService() {
        return retrofit().create(AdsService.class);
    }

    public static WallpaperService wallpaperService() {
        return retrofit().create(WallpaperService.class);
    }

    public static MoreAppService moreAppService() {
        return retrofit().create(MoreAppService.class);
    }
}
