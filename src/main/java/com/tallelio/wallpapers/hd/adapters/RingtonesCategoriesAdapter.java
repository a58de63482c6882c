package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;

/**
 * List of ringtone categories, shown as the wallpaper categories are.
 */
public class RingtonesCategoriesAdapter extends WallpaperCategoriesAdapter {

    /**
     * Any implementation is also a WallpaperCategoriesAdapter listener, so the base adapter calls
     * it directly.
     */
    public interface OnClickListener extends WallpaperCategoriesAdapter.OnClickListener {
    }

    public RingtonesCategoriesAdapter(Context context, OnClickListener onclick) {
        super(context, onclick);
    }
}
