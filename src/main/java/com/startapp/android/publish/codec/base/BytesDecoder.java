package com.startapp.android.publish.codec.base;

import java.nio.charset.Charset;

public class BytesDecoder {
    private static String decodeWith(byte[] a, Charset charset) {
        // Null input gives null rather than an exception.
        return a == null ? null : new String(a, charset);
    }

    public static String toUtf8String(byte[] a) {
        return decodeWith(a, CharsetConstants.UTF_8);
    }
}
