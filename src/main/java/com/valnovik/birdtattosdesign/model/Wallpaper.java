package com.valnovik.birdtattosdesign.model;

/**
 * One tattoo picture. Two wallpapers with the same id are the same, which is how favourites are
 * found again.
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
        return other instanceof Wallpaper && id.equals(((Wallpaper) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
