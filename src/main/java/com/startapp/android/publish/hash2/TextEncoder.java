package com.startapp.android.publish.hash2;

public interface TextEncoder {
    /**
     * A single string transform; GzipHasher applies it to the BinaryEncoder text.
     */
    String encode(String str);
}
