package com.startapp.android.publish.hash2;

public interface TextEncoder {
    /**
     * A single string transform; GzipHasher applies it to the Base64 text.
     */
    String encode(String str);
}
