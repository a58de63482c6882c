package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * The names directly in the app's assets folder at the given path, in the asset manager's order;
     * empty if the folder can't be read. An asset manager that lists whole sub-paths ("a/b.png") gives
     * each sub-folder's name once.
     */
    public static List<String> getAssetResourceList(Context context, String assetPath) {
        List<String> names = new ArrayList<String>();
        try {
            for (String name : context.getAssets().list(assetPath)) {
                // Keeps the part before the first slash, so "a/b.png" and "a/c.png" both give "a".
                String child = name.contains("/") ? name.substring(0, name.indexOf('/')) : name;
                // A linear lookup, which keeps the first-seen order of the names.
                if (!names.contains(child)) {
                    names.add(child);
                }
            }
        } catch (IOException e) {
            Log.getStackTraceString(e);
        }
        return names;
    }
}
