/*
 * Holds one wallpaper row of a search page, set once through its nine-argument constructor. Only
 * id and preview can be read; the other fields stay inside the object.
 */
package com.tallelio.wallpapers.hd.model;

/**
 * One wallpaper of a search page.
 */
public class WallpaperSearch {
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
     * Positional arguments: neighbouring ints (viewed, downloads) and Strings (name, description)
     * can be swapped and still compile.
     */
    public WallpaperSearch(int id, String name, String description, int category, String preview, int viewed, int downloads, double rating, int recommended) {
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

    public int getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }
}
