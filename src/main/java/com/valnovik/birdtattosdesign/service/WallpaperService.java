/*
 * Retrofit interface for wallpapers and categories, each addressed by publisher and by the app's
 * hyphenated package key.
 */
package com.valnovik.birdtattosdesign.service;

import com.valnovik.birdtattosdesign.model.Category;
import com.valnovik.birdtattosdesign.model.Wallpaper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WallpaperService {

    @GET("wallpapers/{publisher}/{package}")
    Call<List<Wallpaper>> getWallpapers(@Path("publisher") String publisher, @Path("package") String packageName);

    @GET("categories/{publisher}/{package}")
    Call<List<Category>> getCategories(@Path("publisher") String publisher, @Path("package") String packageName);

    /**
     * Returns one Category object, not a list, whose wallpapers field carries that category's
     * pictures.
     */
    @GET("categories/{publisher}/{package}/{category_id}")
    Call<Category> getWallpaperByCatID(@Path("publisher") String publisher, @Path("package") String packageName,
                                       @Path("category_id") String categoryId);
}
