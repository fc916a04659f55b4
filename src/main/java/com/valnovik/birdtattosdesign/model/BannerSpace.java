package com.valnovik.birdtattosdesign.model;

/**
 * Marks a place in a list that is left empty for a banner.
 */
public class BannerSpace {
}
