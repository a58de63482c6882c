/*
 * Holds one collection, filled either by the eight-argument constructor or built empty and filled
 * by its setters. Every field is an int, boolean or String, so default serialization carries the
 * whole object in an Intent extra.
 */
package com.tallelio.wallpapers.hd.model;

import java.io.Serializable;

/**
 * One collection of the server; travels in the launcher's intent.
 */
public class WallpaperCollection implements Serializable {
    private int id;
    private String name;
    private String description;
    private String icon;
    private int viewed;
    private int wallpapers;
    private int ringtones;
    private int total;
    /**
     * Set only through setters: the eight-argument constructor leaves isAd false and landingUrl
     * null.
     */
    private boolean isAd;
    private String landingUrl;

    public WallpaperCollection(int id, String name, String description, String icon, int viewed, int wallpapers, int ringtones, int total) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.viewed = viewed;
        this.wallpapers = wallpapers;
        this.ringtones = ringtones;
        this.total = total;
    }

    /**
     * Starts with every field at its default. Callers then set only what they need, such as name,
     * icon, isAd and landingUrl, and the rest stay 0 or null.
     */
    public WallpaperCollection() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
