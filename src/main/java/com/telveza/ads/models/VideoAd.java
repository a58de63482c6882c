/*
 * Mutable holder filled through its setters: each field stays null, 0 or 0.0 until set, and no
 * value is checked. Being Serializable, it can be written whole only if the list given to
 * setBeacons is itself serializable.
 */
package com.telveza.ads.models;

import java.io.Serializable;
import java.util.List;

/**
 * One video ad of the ad service's video list: what the player shows, the link it opens and the
 * reward it gives.
 */
public class VideoAd implements Serializable {
    private String icon;
    private String title;
    /**
     * Whole-number reward, kept apart from payout, which is a double.
     */
    private int coins;
    private String description;
    private String packageName;
    private String url;
    private String videoUrl;
    private double payout;
    /**
     * Holds the very list passed to setBeacons, not a copy, so later changes to that list show
     * here.
     */
    private List<String> beacons;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public double getPayout() {
        return payout;
    }

    public void setPayout(double payout) {
        this.payout = payout;
    }

    public void setBeacons(List<String> beacons) {
        this.beacons = beacons;
    }
}
