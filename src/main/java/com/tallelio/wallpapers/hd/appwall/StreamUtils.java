/*
 * Drains a stream into memory in 4096-byte chunks and decodes the bytes as UTF-8; the stream is
 * left open for the caller to close.
 */
package com.tallelio.wallpapers.hd.appwall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Reads the whole stream as UTF-8 text.
     */
    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Only the count read returns is copied, because a short read leaves stale bytes at
            // the buffer's tail.
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }
}
