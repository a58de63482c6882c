/*
 * Holds one grid item, built by the nine-argument constructor or built empty and filled by
 * setters. Every field is an int, double, boolean or String, so default serialization carries the
 * whole object in an Intent extra.
 */
package com.tallelio.wallpapers.hd.model;

import java.io.Serializable;

/**
 * One wallpaper of the updated or downloads lists; travels in the launcher's intent.
 */
public class WallpaperUpdated implements Serializable {
    private int id;
    private String name;
    private String description;
    private int category;
    private String preview;
    private int viewed;
    private int downloads;
    private double rating;
    private int recommended;
    /**
     * Set only through setIsAd: the nine-argument constructor leaves it false and landingUrl null.
     */
    private boolean isAd;
    private String landingUrl;

    /**
     * Positional arguments: neighbouring ints such as viewed and downloads can be swapped and
     * still compile.
     */
    public WallpaperUpdated(int id, String name, String description, int category, String preview, int viewed, int downloads, double rating, int recommended) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.preview = preview;
        this.viewed = viewed;
        this.downloads = downloads;
        this.rating = rating;
        this.recommended = recommended;
    }

    /**
     * Fields not set afterwards keep 0, false or null. id has no setter, so an item built this way
     * always reports id 0.
     */
    public WallpaperUpdated() {
    }

    public int getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public boolean isAd() {
        return isAd;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
