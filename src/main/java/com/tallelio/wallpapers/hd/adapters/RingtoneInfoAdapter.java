package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;

import java.util.Map;

/**
 * Read-only list of a ringtone's information: one label and value row per map entry.
 */
public class RingtoneInfoAdapter extends WallpaperImageInfoAdapter {

    /**
     * Rows come only from the map given here; no listener is set, so a tap on a row does nothing.
     */
    public RingtoneInfoAdapter(Context context, Map<String, String> info) {
        super(context, info);
    }
}
