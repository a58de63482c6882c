/*
 * Writes markup to ad.html in the cache folder; init must run first.
 */
package com.telveza.ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the markup of the last ad shown in the app's cache folder.
 */
public class WebCache {
    private static File file;

    public static void init(Context context) {
        file = new File(context.getCacheDir(), "ad.html");
    }

    public static void store(String html) {
        // Before init, or for null markup, store does nothing.
        if (file == null || html == null) {
            return;
        }
        try {
            // Opening without append truncates, so each store replaces the previous markup.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(html.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A write failure is only logged; the caller never hears of it.
            Logger.log("WebCache", e);
        }
    }
}
