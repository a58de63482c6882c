package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;

import java.util.Map;

/**
 * Read-only list of a wallpaper's information: one label and value row per map entry.
 */
public class WallpaperImageInfoAdapter extends SettingsAdapter {

    public WallpaperImageInfoAdapter(Context context, Map<String, String> info) {
        // No listener: the rows only show information, and taps do nothing.
        super(context, null);
        setLists(info);
    }
}
