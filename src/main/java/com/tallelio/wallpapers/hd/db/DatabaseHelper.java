/*
 * Opens the app's SQLite file through ORMLite, creates both tables the first time the file is
 * made, and hands out one DAO per table, each built on its first request and reused after that.
 * HelperFactory keeps the single instance. Callers reach the tables through getItemDAO and
 * getWallpaperInfoDAO, and onClear empties only the favourites table.
 */
package com.tallelio.wallpapers.hd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tallelio.wallpapers.hd.db.dao.ItemDAO;
import com.tallelio.wallpapers.hd.db.dao.WallpaperInfoDAO;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;

import java.sql.SQLException;

/**
 * The app's database: the favourites (Item) and the information of downloaded files (WallpaperInfoItem).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "wallpapers.db";
    /**
     * Raising this number makes the open helper call onUpgrade with the old and new numbers the
     * next time the database is opened.
     */
    private static final int DATABASE_VERSION = 1;

    private ItemDAO itemDAO;
    private WallpaperInfoDAO wallpaperInfoDAO;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file does not exist yet. A failure is rethrown unchecked
            // because this override cannot declare SQLException.
            TableUtils.createTable(connectionSource, Item.class);
            TableUtils.createTable(connectionSource, WallpaperInfoItem.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Built on the first call and kept in the field, so every later call returns the same DAO on
     * the same connection source.
     */
    public ItemDAO getItemDAO() throws SQLException {
        if (itemDAO == null) {
            itemDAO = new ItemDAO(getConnectionSource(), Item.class);
        }
        return itemDAO;
    }

    public WallpaperInfoDAO getWallpaperInfoDAO() throws SQLException {
        if (wallpaperInfoDAO == null) {
            wallpaperInfoDAO = new WallpaperInfoDAO(getConnectionSource(), WallpaperInfoItem.class);
        }
        return wallpaperInfoDAO;
    }

    /**
     * Empties the favourites. The rows of downloaded files stay: their screens still read them.
     */
    public void onClear() {
        try {
            TableUtils.clearTable(getConnectionSource(), Item.class);
        } catch (SQLException e) {
            Log.getStackTraceString(e);
        }
    }
}
