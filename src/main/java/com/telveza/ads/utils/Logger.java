/*
 * Thin wrappers over android.util.Log: both string forms log at debug level, and both throwable
 * forms log at error level with the stack trace.
 */
package com.telveza.ads.utils;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, Throwable error) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }

    public static void error(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
