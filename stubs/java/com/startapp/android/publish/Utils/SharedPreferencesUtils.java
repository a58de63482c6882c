// Stand-in for the StartApp ad SDK (not rebuilt here): its preference values.
package com.startapp.android.publish.Utils;

import android.content.Context;

public class SharedPreferencesUtils {

    public static Integer get(Context context, String key, Integer defaultValue) {
        return context.getSharedPreferences("com.startapp.sdk", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void put(Context context, String key, int value) {
        context.getSharedPreferences("com.startapp.sdk", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
