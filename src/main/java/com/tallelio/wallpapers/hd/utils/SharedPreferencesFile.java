package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small persisted settings. Every instance reads and writes the same preferences file, so
 * a value written through one instance is seen by the next.
 */
public class SharedPreferencesFile {
    private static final String PREFERENCES_NAME = "wallpapers_settings";
    private static final String COUNT_CLICK = "count_click";
    private static final String FULL_SCREEN_ACTIVITY = "full_screen_activity";
    private static final String PACKAGE_NAME_INSTALL_OFFER = "package_name_install_offer";

    // The static accessors below have no context of their own: they use the one last constructed.
    private static SharedPreferences preferences;

    /**
     * Replaces the shared static handle. The application context is used so that the handle holds
     * no activity.
     */
    public SharedPreferencesFile(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getCountClick() {
        // 0 until a count has been stored.
        return preferences.getInt(COUNT_CLICK, 0);
    }

    public void setCountClick(int countClick) {
        // apply() writes to disk in the background, but reads see the new value at once.
        preferences.edit().putInt(COUNT_CLICK, countClick).apply();
    }

    public boolean isFullScreenActivity() {
        return preferences.getBoolean(FULL_SCREEN_ACTIVITY, false);
    }

    public void setFullScreenActivity(boolean fullScreenActivity) {
        preferences.edit().putBoolean(FULL_SCREEN_ACTIVITY, fullScreenActivity).apply();
    }

    /**
     * Needs an instance constructed first, since only the constructor sets preferences.
     */
    public static String getPackageNameInstallOffer() {
        return preferences.getString(PACKAGE_NAME_INSTALL_OFFER, "");
    }

    public static void setPackageNameInstallOffer(String packageNames) {
        preferences.edit().putString(PACKAGE_NAME_INSTALL_OFFER, packageNames).apply();
    }
}
