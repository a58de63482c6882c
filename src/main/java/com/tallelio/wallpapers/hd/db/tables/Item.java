/*
 * Maps a stored wallpaper reference to a table that has a generated id and a non-null integer
 * "url" column holding wallpaperId. Only those two fields carry @DatabaseField, so the name lives
 * only in memory.
 */
package com.tallelio.wallpapers.hd.db.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Item {
	public static final String NAME_FIELD_URL = "url";

	@DatabaseField(generatedId = true)
	private int Id;

	public Item() {
		this.wallpaperId = 0;
		this.wallpaperName = "";
	}

	public Item(int wallpaperId, String wallpaperName) {
		this.wallpaperId = wallpaperId;
		this.wallpaperName = wallpaperName;
	}

	@DatabaseField(columnName = NAME_FIELD_URL, canBeNull = false, dataType = DataType.INTEGER)
	private int wallpaperId;

	private String wallpaperName;

	public int getWallpaperId() {
		return wallpaperId;
	}

	public void setWallpaperId(int wallpaperId) {
		this.wallpaperId = wallpaperId;
	}

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }
}
