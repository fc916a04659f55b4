/*
 * Retrofit interface for the ad settings: one request by publisher alone, the other by publisher
 * and package key.
 */
package com.valnovik.birdtattosdesign.service;

import com.valnovik.birdtattosdesign.model.Ads;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AdsService {

    @GET("ads/{publisher}/{ads_index}")
    Call<Ads> getAds(@Path("publisher") String publisher, @Path("ads_index") String adsIndex);

    /**
     * The package segment is the hyphenated key built from the app's package name, as the paths in
     * the tests show.
     */
    @GET("ads/{publisher}/{package}/{ads_index}")
    Call<Ads> getAdsByPackage(@Path("publisher") String publisher, @Path("package") String packageName,
                              @Path("ads_index") String adsIndex);
}
