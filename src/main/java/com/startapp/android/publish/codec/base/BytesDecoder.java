/*
 * Turns bytes into a String using UTF-8, giving null for null input instead of throwing.
 */
package com.startapp.android.publish.codec.base;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BytesDecoder {
    private static String decodeWith(byte[] bytes, Charset charset) {
        return bytes == null ? null : new String(bytes, charset);
    }

    public static String toUtf8String(byte[] bytes) {
        return decodeWith(bytes, StandardCharsets.UTF_8);
    }
}
