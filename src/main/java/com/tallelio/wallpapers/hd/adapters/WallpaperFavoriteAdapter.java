package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;

import com.tallelio.wallpapers.hd.model.WallpaperInfo;

import java.util.List;

/**
 * Grid of the favourite wallpapers.
 */
public class WallpaperFavoriteAdapter extends PreviewGridAdapter<WallpaperInfo> {

    /**
     * Every tap calls it, so it must not be null.
     */
    private final OnClickListener onclick;

    public interface OnClickListener {
        void onClick(WallpaperInfo item);
    }

    public WallpaperFavoriteAdapter(Context context, OnClickListener onclick) {
        super(context);
        this.onclick = onclick;
    }

    /**
     * Replaces the items shown: the screen hands over its whole list after each answer.
     */
    @Override
    public void setLists(List<WallpaperInfo> list) {
        // Cleared first so that each whole list replaces what is shown rather than adding to it.
        itemsList.clear();
        super.setLists(list);
    }

    @Override
    protected String getPreview(WallpaperInfo item) {
        return item.getPreview();
    }

    @Override
    protected void onClick(WallpaperInfo item) {
        onclick.onClick(item);
    }
}
