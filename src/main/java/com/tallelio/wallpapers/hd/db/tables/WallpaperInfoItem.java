/*
 * Holds descriptive metadata for one wallpaper as a row in an ORMLite-mapped table: display name,
 * description, tags, created and updated strings, size, rating, view and download counts, and the
 * file name. Each persisted field takes its column name from the NAME_FIELD_* constant declared
 * just above it. WallpaperInfoDAO uses NAME_FIELD_NAME_FILE as the column it looks up and deletes
 * by. The class offers a no-arg constructor, which ORMLite uses when it builds objects from rows,
 * and a full constructor for callers that create rows themselves.
 */
package com.tallelio.wallpapers.hd.db.tables;

import com.j256.ormlite.field.DatabaseField;

public class WallpaperInfoItem {
    public static final String NAME_FIELD_NAME = "name";
    public static final String NAME_FIELD_DESC = "desc";
    public static final String NAME_FIELD_TAGS = "tags";
    public static final String NAME_FIELD_CREATED = "created";
    public static final String NAME_FIELD_UPDATED = "updated";
    public static final String NAME_FIELD_SIZE = "size";
    public static final String NAME_FIELD_RATING = "rating";
    public static final String NAME_FIELD_VIEWED = "viewed";
    public static final String NAME_FIELD_DOWNLOADS = "downloads";
    /**
     * This is the key WallpaperInfoDAO searches and deletes on. Renaming the constant's value
     * changes the column name and so changes the schema.
     */
    public static final String NAME_FIELD_NAME_FILE = "name_file";


    /**
     * The id is assigned by the database on insert. It stays 0 until then, and no getter exposes
     * it.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String wallpaperName;

    @DatabaseField(columnName = NAME_FIELD_DESC)
    private String wallpaperDesc;

    @DatabaseField(columnName = NAME_FIELD_TAGS)
    private String wallpaperTags;

    @DatabaseField(columnName = NAME_FIELD_CREATED)
    private String wallpaperCreated;

    @DatabaseField(columnName = NAME_FIELD_UPDATED)
    private String wallpaperUpdated;

    @DatabaseField(columnName = NAME_FIELD_SIZE)
    private int wallpaperSize;

    /**
     * Stored as a double, so fractional ratings such as 4.5 are kept exactly as set.
     */
    @DatabaseField(columnName = NAME_FIELD_RATING)
    private double wallpaperRating;

    @DatabaseField(columnName = NAME_FIELD_VIEWED)
    private int wallpaperViewed;

    @DatabaseField(columnName = NAME_FIELD_DOWNLOADS)
    private int wallpaperDownloads;

    @DatabaseField(columnName = NAME_FIELD_NAME_FILE)
    private String wallpaperNameFile;

    /**
     * Empties every field except wallpaperNameFile, which stays null. An object built this way and
     * saved before setWallpaperNameFile is called cannot be found through the DAO's name_file
     * lookups.
     */
    public WallpaperInfoItem() {
        this.wallpaperName = "";
        this.wallpaperDesc = "";
        this.wallpaperTags = "";
        this.wallpaperCreated = "";
        this.wallpaperUpdated = "";
        this.wallpaperSize = 0;
        this.wallpaperRating = 0;
        this.wallpaperViewed = 0;
        this.wallpaperDownloads = 0;
    }

    /**
     * The file name comes first and the display name second. Because both are Strings, passing
     * them in the wrong order still compiles but stores the display name in name_file, the column
     * the DAO searches on.
     */
    public WallpaperInfoItem(String wallpaperNameFile,String wallpaperName, String wallpaperDesc, String wallpaperTags, String wallpaperCreated, String wallpaperUpdated,
                  int wallpaperSize, double wallpaperRating,int wallpaperViewed, int wallpaperDownloads) {
        this.wallpaperNameFile = wallpaperNameFile;
        this.wallpaperName = wallpaperName;
        this.wallpaperDesc = wallpaperDesc;
        this.wallpaperTags = wallpaperTags;
        this.wallpaperCreated = wallpaperCreated;
        this.wallpaperUpdated = wallpaperUpdated;
        this.wallpaperSize = wallpaperSize;
        this.wallpaperRating = wallpaperRating;
        this.wallpaperViewed = wallpaperViewed;
        this.wallpaperDownloads = wallpaperDownloads;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    public String getWallpaperDesc() {
        return wallpaperDesc;
    }

    public void setWallpaperDesc(String wallpaperDesc) {
        this.wallpaperDesc = wallpaperDesc;
    }

    public String getWallpaperTags() {
        return wallpaperTags;
    }

    public void setWallpaperTags(String wallpaperTags) {
        this.wallpaperTags = wallpaperTags;
    }

    public String getWallpaperCreated() {
        return wallpaperCreated;
    }

    public void setWallpaperCreated(String wallpaperCreated) {
        this.wallpaperCreated = wallpaperCreated;
    }

    public String getWallpaperUpdated() {
        return wallpaperUpdated;
    }

    public void setWallpaperUpdated(String wallpaperUpdated) {
        this.wallpaperUpdated = wallpaperUpdated;
    }

    public int getWallpaperSize() {
        return wallpaperSize;
    }

    public void setWallpaperSize(int wallpaperSize) {
        this.wallpaperSize = wallpaperSize;
    }

    public double getWallpaperRating() {
        return wallpaperRating;
    }

    public void setWallpaperRating(double wallpaperRating) {
        this.wallpaperRating = wallpaperRating;
    }

    public String getWallpaperNameFile() {
        return wallpaperNameFile;
    }

    public void setWallpaperNameFile(String wallpaperNameFile) {
        this.wallpaperNameFile = wallpaperNameFile;
    }

    public int getWallpaperViewed() {
        return wallpaperViewed;
    }

    public void setWallpaperViewed(int wallpaperViewed) {
        this.wallpaperViewed = wallpaperViewed;
    }

    public int getWallpaperDownloads() {
        return wallpaperDownloads;
    }

    public void setWallpaperDownloads(int wallpaperDownloads) {
        this.wallpaperDownloads = wallpaperDownloads;
    }
}
