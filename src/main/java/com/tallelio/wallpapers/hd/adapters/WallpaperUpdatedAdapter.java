/*
 * Shows WallpaperUpdated items in the shared preview grid by filling in the two hooks
 * PreviewGridAdapter declares: getPreview returns the item's preview string, and onClick hands a
 * tapped item to the listener given at construction.
 */
package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;

import com.tallelio.wallpapers.hd.model.WallpaperUpdated;

/**
 * Grid of the popular or updated wallpapers.
 */
public class WallpaperUpdatedAdapter extends PreviewGridAdapter<WallpaperUpdated> {

    private final OnClickListener onclick;

    public interface OnClickListener {
        void onClick(WallpaperUpdated item);
    }

    public WallpaperUpdatedAdapter(Context context, OnClickListener onclick) {
        super(context);
        this.onclick = onclick;
    }

    @Override
    protected String getPreview(WallpaperUpdated item) {
        return item.getPreview();
    }

    @Override
    protected void onClick(WallpaperUpdated item) {
        onclick.onClick(item);
    }
}
