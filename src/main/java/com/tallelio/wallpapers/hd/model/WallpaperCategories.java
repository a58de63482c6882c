/*
 * Holds one category, set once in the constructor and read through getters. Every field is an int
 * or a String, so default serialization carries the whole object into an Intent extra, and the
 * receiver gets a copy.
 */
package com.tallelio.wallpapers.hd.model;

import java.io.Serializable;

/**
 * One category: of the server (type 1 wallpapers, 2 ringtones) or a bundled asset folder; travels in the launcher's intent.
 */
public class WallpaperCategories implements Serializable {
    private int id;
    /**
     * Stored as given; nothing here limits it to 1 or 2.
     */
    private int type;
    private String name;
    private String icon;
    private String description;
    /**
     * The count the categories list shows on each row's value line.
     */
    private int elements;

    public WallpaperCategories(int id, int type, String name, String icon, String description, int elements) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.elements = elements;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getElements() {
        return elements;
    }
}
