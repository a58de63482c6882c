package com.tallelio.wallpapers.hd.model;

/**
 * The app's latest version and the link to the full version.
 */
public class VersionApp {
    private String version;
    private String link;

    /**
     * version is kept as text, so nothing here compares versions as numbers.
     */
    public VersionApp(String version, String link) {
        this.version = version;
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
