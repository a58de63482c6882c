/*
 * Holds one sub-category's id, icon, description and name, all set once in the constructor, with
 * no accessors.
 */
package com.tallelio.wallpapers.hd.model;

/**
 * One sub-category.
 */
public class CategoriesData {
    private int id;
    private String icon;
    private String description;
    private String name;

    public CategoriesData(int id, String icon, String description, String name) {
        this.id = id;
        this.icon = icon;
        this.description = description;
        this.name = name;
    }
}
