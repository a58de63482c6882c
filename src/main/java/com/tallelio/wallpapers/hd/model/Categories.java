/*
 * Holds a category's id, description, name and sub-category list, all set once in the constructor;
 * the list is stored as passed, without a copy.
 */
package com.tallelio.wallpapers.hd.model;

import java.util.List;

/**
 * A category with its sub-categories.
 */
public class Categories {
    private int id;
    private String description;
    private String name;
    private List<CategoriesData> categories;

    public Categories(int id, String description, String name, List<CategoriesData> categories) {
        this.id = id;
        this.description = description;
        this.name = name;
        this.categories = categories;
    }
}
