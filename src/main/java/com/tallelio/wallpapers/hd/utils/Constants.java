package com.tallelio.wallpapers.hd.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Settings shared by the screens: the image loader's display options and the tab titles.
 */
public class Constants {

    /**
     * Shared by every image-loader display call. RGB_565 takes two bytes a pixel, half of
     * ARGB_8888, and has no transparency.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    // One title per HomeTypeBlock value, in its order.
    public static final String[] HOME_BLOCK_LIST = {"Categories", "Featured", "Collection"};
    /**
     * Must keep the length and order of HOME_BLOCK_LIST.
     */
    public static final String[] HOME_BLOCK_LIST_RU = {"Категории", "Избранное", "Коллекция"};

    // One title per ImageInfoTypeBlock value, in its order.
    public static final String[] IMAGE_INFO_BLOCK_LIST = {"Preview", "Information"};
    /**
     * Must keep the length and order of IMAGE_INFO_BLOCK_LIST.
     */
    public static final String[] IMAGE_INFO_BLOCK_LIST_RU = {"Просмотр", "Информация"};
}
