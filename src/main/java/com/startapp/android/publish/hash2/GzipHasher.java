/*
 * Compresses a string with GZIP, Base64-encodes the bytes without line breaks, and passes that
 * text through the injected TextEncoder. Any exception yields an empty string.
 */
package com.startapp.android.publish.hash2;

import android.util.Base64;
import android.util.Log;

import com.startapp.android.publish.codec.base.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipHasher implements HashList {
    private final TextEncoder encoder;

    public GzipHasher(TextEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public String hashList(String list) {
        FilterOutputStream gout = null;
        try {
            // The whole input is logged at debug level under tag "hash".
            Log.d("hash", list);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(buffer);
            // getBytes uses the platform default charset.
            gout.write(list.getBytes());
            // The stream must be closed before the buffer is read so GZIP writes its trailer; the
            // finally close covers the failure path.
            IoUtils.closeQuietly(gout);
            return this.encoder.encode(Base64.encodeToString(buffer.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeQuietly(gout);
        }
    }
}
