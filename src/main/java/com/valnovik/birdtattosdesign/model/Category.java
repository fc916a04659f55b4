/*
 * A category as the backend sends it: id and name for the list rows, and its wallpapers when it is
 * fetched by id.
 */
package com.valnovik.birdtattosdesign.model;

import java.util.List;

public class Category {

    private String id;
    private String name;
    private List<Wallpaper> wallpapers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
