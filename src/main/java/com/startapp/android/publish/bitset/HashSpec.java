/*
 * Writes a PagedBitSet as hex text. Its words go page by page as big-endian 8-byte longs, then get
 * hex-encoded, so each word becomes 16 hex characters. This headerless layout is the one
 * BitsetBuilder reads back when sizes agree.
 */
package com.startapp.android.publish.bitset;

import com.startapp.android.publish.hash.PagedBitSet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HashSpec {
    private final HexCodec hex = new HexCodec();

    public String serialize(PagedBitSet bits) {
        int wordCount = bits.getWordCount();
        int pages = bits.getPageCount();
        ByteArrayOutputStream bitsBytes = null;
        try {
            bitsBytes = new ByteArrayOutputStream();
            DataOutputStream byteOut = new DataOutputStream(bitsBytes);
            for (int x = 0; x < pages; x++) {
                long[] bitsPage = bits.getPage(x);
                for (int pageindex = 0; pageindex < 4096; pageindex++) {
                    // Only the first wordCount longs are written, so the last page may stop
                    // partway.
                    if (wordCount <= 0) {
                        break;
                    }
                    byteOut.writeLong(bitsPage[pageindex]);
                    wordCount--;
                }
            }
        } catch (Exception e) {
            // I/O failures surface as an unchecked exception rather than null.
            throw new RuntimeException("problem serializing bitSet", e);
        } finally {
            if (bitsBytes != null) {
                try {
                    bitsBytes.close();
                } catch (IOException e2) {
                }
            }
        }
        return this.hex.toHex(bitsBytes.toByteArray());
    }
}
