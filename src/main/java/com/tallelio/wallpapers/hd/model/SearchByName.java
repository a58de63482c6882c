/*
 * Holds one app search result, with a subset of App's fields, set once through its constructor. It
 * declares no getters, so its fields are reachable from outside only through reflection.
 */
package com.tallelio.wallpapers.hd.model;

/**
 * One app of an app search.
 */
public class SearchByName {
    private int id;
    private String icon;
    private int rank;
    private int category;
    private String description;
    private String name;
    private int downloads;
    private boolean isFree;
    private double price;

    public SearchByName(int id, String icon, int rank, int category, String description, String name, int downloads, boolean isFree, double price) {
        this.id = id;
        this.icon = icon;
        this.rank = rank;
        this.category = category;
        this.description = description;
        this.name = name;
        this.downloads = downloads;
        this.isFree = isFree;
        this.price = price;
    }
}
