package com.startapp.android.publish.hash2;

import android.util.Log;

import com.startapp.android.publish.common.data.codec.BinaryEncoder;
import com.startapp.android.publish.codec.base.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipHasher implements HashList {
    private final TextEncoder encoder;

    public GzipHasher(TextEncoder encoder2) {
        this.encoder = encoder2;
    }

    @Override
    public String hashList(String list) {
        FilterOutputStream gout = null;
        try {
            Log.d("hash", list);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(buffer);
            // getBytes() uses the platform default charset.
            gout.write(list.getBytes());
            // Closing before toByteArray writes the gzip trailer; the second close in finally then
            // has nothing to do.
            IoUtils.closeQuietly(gout);
            return this.encoder.encode(BinaryEncoder.encodeToString(buffer.toByteArray()));
        } catch (Exception e) {
            // Any failure, including a null list, yields an empty string.
            return "";
        } finally {
            IoUtils.closeQuietly(gout);
        }
    }
}
