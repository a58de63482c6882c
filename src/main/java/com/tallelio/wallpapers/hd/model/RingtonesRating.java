/*
 * Holds one ringtone row of a server page, set through its eleven-argument constructor. Only id
 * and name can be read through getters; the other fields stay inside the object.
 */
package com.tallelio.wallpapers.hd.model;

/**
 * One ringtone of a server page.
 */
public class RingtonesRating {
    private int id;
    private String name;
    private String description;
    private int category;
    private int duration;
    private int viewed;
    private int downloads;
    private double rating;
    private int recommended;
    /**
     * A primitive boolean, so it cannot be null, unlike the Boolean flags in RingtoneInfo.
     */
    private boolean adult;
    private String file;

    /**
     * Positional arguments: neighbouring ints such as viewed and downloads can be swapped without
     * a compile error.
     */
    public RingtonesRating(int id, String name, String description, int category, int duration, int viewed, int downloads, double rating, int recommended, boolean adult, String file) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.duration = duration;
        this.viewed = viewed;
        this.downloads = downloads;
        this.rating = rating;
        this.recommended = recommended;
        this.adult = adult;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
