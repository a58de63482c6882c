/*
 * Holds one server wallpaper's full detail, filled by the 22-argument constructor or left empty by
 * the one without arguments, and read through getters; it has no setters. All fields are
 * primitives, Strings or Booleans, so default serialization carries the whole object across an
 * Intent.
 */
package com.tallelio.wallpapers.hd.model;

import java.io.Serializable;

/**
 * The detail of one server wallpaper: image is its full-size URL, imageName its local file name.
 */
public class WallpaperInfo implements Serializable {
    private int id;
    private String name;
    private String description;
    private int category;
    private String tags;
    /**
     * The value the favourites grid loads through getPreview; image holds the full-size source.
     */
    private String preview;
    private int viewed;
    private String created;
    private String updated;
    private int downloads;
    private int size;
    /**
     * A double kept next to the five int counts rating1 to rating5. Nothing here computes one from
     * the others, so they match only if the builder made them match.
     */
    private double rating;
    private int rating1;
    private int rating2;
    private int rating3;
    private int rating4;
    private int rating5;
    private int recommended;
    /**
     * Boxed Booleans can be null; unboxing a null one into a boolean throws NullPointerException.
     */
    private Boolean moderated;
    private Boolean rejected;
    private String image;
    private String imageName;

    /**
     * Takes 22 positional arguments. Neighbours of the same type, such as created and updated or
     * image and imageName, compile when swapped, and the wrong value is stored without any error.
     */
    public WallpaperInfo(int id, String name, String description, int category, String tags, String preview, int viewed, String created, String updated, int downloads, int size, double rating, int rating1, int rating2, int rating3, int rating4, int rating5, int recommended, Boolean moderated, Boolean rejected, String image, String imageName) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.tags = tags;
        this.preview = preview;
        this.viewed = viewed;
        this.created = created;
        this.updated = updated;
        this.downloads = downloads;
        this.size = size;
        this.rating = rating;
        this.rating1 = rating1;
        this.rating2 = rating2;
        this.rating3 = rating3;
        this.rating4 = rating4;
        this.rating5 = rating5;
        this.recommended = recommended;
        this.moderated = moderated;
        this.rejected = rejected;
        this.image = image;
        this.imageName = imageName;
    }

    /**
     * Leaves every field at 0, 0.0 or null. With no setters, the fields stay at these defaults
     * unless something sets them through reflection.
     */
    public WallpaperInfo() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * An int, so a size above Integer.MAX_VALUE cannot be held.
     */
    public int getSize() {
        return size;
    }

    public double getRating() {
        return rating;
    }

    public int getViewed() {
        return viewed;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getImage() {
        return image;
    }

    public String getImageName() {
        return imageName;
    }

    public String getPreview() {
        return preview;
    }
}
