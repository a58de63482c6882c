package com.tallelio.wallpapers.hd.adapters;

import com.tallelio.wallpapers.hd.model.WallpaperCollection;

/**
 * The collections list's click listener; the Collection tab lists none yet.
 */
public class WallpaperCollectionAdapter {

    /**
     * The collection handed over is Serializable and can go into an intent as it is.
     */
    public interface OnClickListener {
        void onClick(WallpaperCollection item);
    }
}
