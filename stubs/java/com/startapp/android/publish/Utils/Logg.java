// Stand-in for the StartApp ad SDK (not rebuilt here): its log.
package com.startapp.android.publish.Utils;

import android.util.Log;

public class Logg {

    public static void log(String tag, int level, String message) {
        Log.println(level, tag, message);
    }

    public static void log(int level, String message) {
        Log.println(level, "startapp", message);
    }

    public static void log(int level, String message, Throwable error) {
        Log.println(level, "startapp", message + "\n" + Log.getStackTraceString(error));
    }
}
