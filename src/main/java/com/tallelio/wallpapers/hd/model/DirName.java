package com.tallelio.wallpapers.hd.model;

/**
 * One entry of assets/wp.json: an asset folder and its display name.
 */
public class DirName {
    private String name;
    private String description;

    /**
     * name is the asset folder; description is what is shown for it.
     */
    public DirName(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
