/*
 * Shows WallpaperSearch items in the shared preview grid by filling in the two hooks
 * PreviewGridAdapter declares: getPreview returns the item's preview string, and onClick hands a
 * tapped item to the listener given at construction.
 */
package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;

import com.tallelio.wallpapers.hd.model.WallpaperSearch;

/**
 * Grid of the wallpapers a search found.
 */
public class WallpaperSearchAdapter extends PreviewGridAdapter<WallpaperSearch> {

    private final OnClickListener onclick;

    public interface OnClickListener {
        void onClick(WallpaperSearch item);
    }

    public WallpaperSearchAdapter(Context context, OnClickListener onclick) {
        super(context);
        this.onclick = onclick;
    }

    @Override
    protected String getPreview(WallpaperSearch item) {
        return item.getPreview();
    }

    @Override
    protected void onClick(WallpaperSearch item) {
        onclick.onClick(item);
    }
}
