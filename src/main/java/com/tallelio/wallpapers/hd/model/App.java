/*
 * A value holder for one app-store entry, filled all at once by the full constructor or left at
 * Java defaults by the empty one. It declares no getters or setters, so code outside this class
 * can reach its fields only through reflection.
 */
package com.tallelio.wallpapers.hd.model;

/**
 * One app-store item.
 */
public class App {
    private int id;
    private String icon;
    private int rank;
    private int category;
    private String description;
    private String name;
    private int downloads;
    private boolean isFree;
    private double price;
    private String apkFile;
    private String apkSize;
    private String apkVersion;
    private String company;
    private String publisher;
    private int androidVersionMin;
    private int androidVersionMax;
    private String created;
    private String lastUpdated;
    private String packageName;

    /**
     * Leaves every field at its default (0, false, 0.0 or null), for code that creates the object
     * without arguments.
     */
    public App() {
    }

    /**
     * Copies each argument into the field of the same name without checks. The arguments are
     * positional, so swapping two neighbours of the same type, such as rank and category or
     * apkSize and apkVersion, still compiles.
     */
    public App(int id, String icon, int rank, int category, String description, String name, int downloads, boolean isFree, double price, String apkFile, String apkSize, String apkVersion, String company, String publisher, int androidVersionMin, int androidVersionMax, String created, String lastUpdated, String packageName) {
        this.id = id;
        this.icon = icon;
        this.rank = rank;
        this.category = category;
        this.description = description;
        this.name = name;
        this.downloads = downloads;
        this.isFree = isFree;
        this.price = price;
        this.apkFile = apkFile;
        this.apkSize = apkSize;
        this.apkVersion = apkVersion;
        this.company = company;
        this.publisher = publisher;
        this.androidVersionMin = androidVersionMin;
        this.androidVersionMax = androidVersionMax;
        this.created = created;
        this.lastUpdated = lastUpdated;
        this.packageName = packageName;
    }
}
