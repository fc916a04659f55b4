/*
 * One picture with its counts, all kept as the strings Gson reads.
 */
package com.valnovik.birdtattosdesign.model;

/**
 * One tattoo picture; the id tells whether it is among the favourites.
 */
public class Wallpaper {

    private String id;
    private String image;
    private String totalLikes;
    private String totalViews;

    public String getImage() {
        return image;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public String getTotalViews() {
        return totalViews;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash use only id, so remove and contains on the favourites match a
        // wallpaper fetched again with new counts; every compared wallpaper must have an id.
        return other instanceof Wallpaper && id.equals(((Wallpaper) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
