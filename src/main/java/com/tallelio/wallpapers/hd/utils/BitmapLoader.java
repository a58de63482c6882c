package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class BitmapLoader {

    /**
     * Decodes the image file at the given path, scaled down by powers of two while it is more than
     * twice the screen's size, so that a large wallpaper does not run out of memory.
     */
    public static Bitmap getBitmap(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // The sample size doubles while both halved sides stay at least twice the screen's. For
        // example, a 4320x7680 image on a 1080x1920 screen gets 2 and decodes at 2160x3840.
        while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels * 2
                && options.outHeight / (sampleSize * 2) >= metrics.heightPixels * 2) {
            sampleSize *= 2;
        }
        // This must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
