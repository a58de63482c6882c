/*
 * Shows WallpaperRating items in the shared preview grid by filling in the two hooks
 * PreviewGridAdapter declares: getPreview returns the item's preview string, and onClick passes a
 * tapped item to the listener given at construction.
 */
package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;

import com.tallelio.wallpapers.hd.model.WallpaperRating;

/**
 * Grid of a server category's or collection's wallpapers.
 */
public class WallpaperRatingAdapter extends PreviewGridAdapter<WallpaperRating> {

    private final OnClickListener onclick;

    public interface OnClickListener {
        void onClick(WallpaperRating item);
    }

    public WallpaperRatingAdapter(Context context, OnClickListener onclick) {
        super(context);
        this.onclick = onclick;
    }

    @Override
    protected String getPreview(WallpaperRating item) {
        return item.getPreview();
    }

    @Override
    protected void onClick(WallpaperRating item) {
        onclick.onClick(item);
    }
}
