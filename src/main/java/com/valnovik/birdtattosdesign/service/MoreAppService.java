/*
 * Retrofit interface that lists the publisher's apps by the publisher path segment, reading the
 * body as a JSON array.
 */
package com.valnovik.birdtattosdesign.service;

import com.valnovik.birdtattosdesign.model.MoreApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MoreAppService {

    @GET("apps/{publisher}")
    Call<List<MoreApp>> getApps(@Path("publisher") String publisher);
}
