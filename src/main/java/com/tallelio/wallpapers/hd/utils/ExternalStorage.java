package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ExternalStorage {

    /**
     * The context is not used. This is true for anything at the path, file or directory.
     */
    public static boolean fileExist(Context context, String path) {
        return new File(path).exists();
    }

    /**
     * Decodes the image file at the given path; null if it can't be decoded.
     */
    public static Bitmap readFileFromInternalStorage(Context context, String path) {
        // Decodes at full size, with no sampling.
        return BitmapFactory.decodeFile(path);
    }
}
