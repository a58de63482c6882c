package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * The names in the app's assets folder at the given path, in the asset manager's order; empty
     * if the folder can't be read.
     */
    public static List<String> getAssesResourceList(Context context, String assetPath) {
        List<String> names = new ArrayList<String>();
        try {
            names.addAll(Arrays.asList(context.getAssets().list(assetPath)));
        } catch (IOException e) {
            Log.getStackTraceString(e);
        }
        return names;
    }
}
