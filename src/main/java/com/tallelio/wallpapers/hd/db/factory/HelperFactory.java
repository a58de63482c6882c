package com.tallelio.wallpapers.hd.db.factory;

import android.content.Context;

import com.tallelio.wallpapers.hd.db.DatabaseHelper;

/**
 * Holds the process's one database helper, set when the application starts.
 */
public class HelperFactory {
    private static DatabaseHelper databaseHelper;

    /**
     * Null until setHelper runs.
     */
    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        // Each call replaces the helper; references taken earlier keep the old one.
        databaseHelper = new DatabaseHelper(context);
    }
}
