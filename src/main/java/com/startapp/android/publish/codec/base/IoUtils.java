/*
 * Holds the platform's file and line separators, plus close helpers that accept null.
 */
package com.startapp.android.publish.codec.base;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class IoUtils {
    public static final char FILE_SEPARATOR = File.separatorChar;
    public static final String LINE_SEPARATOR;

    static {
        // The line separator is captured by printing one newline into an in-memory writer, so it
        // matches what println emits here.
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }

    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable) output);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // Exceptions from close are dropped, and null does nothing.
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
