package com.tallelio.wallpapers.hd.appwall;

import java.io.Closeable;
import java.io.IOException;

public class Close {

    /**
     * Closes the stream, if there is one, ignoring a failure to close.
     */
    public static void safeClose(Closeable closeable) {
        // A null stream is allowed, so callers need not check before closing.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
