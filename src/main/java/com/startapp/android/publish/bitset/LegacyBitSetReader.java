/*
 * Reads the older bit-set layout: an int that is skipped, then an int word count, then that many
 * longs. Overriding createInput makes the skip happen before readBitSet sees the stream.
 */
package com.startapp.android.publish.bitset;

import com.startapp.android.publish.hash.PagedBitSet;

import java.io.DataInput;
import java.io.IOException;

public class LegacyBitSetReader extends BitSetReader {
    @Override
    protected DataInput createInput(byte[] bytes) {
        DataInput input = super.createInput(bytes);
        skipLegacyHeader(input);
        return input;
    }

    @Override
    protected PagedBitSet readBitSet(DataInput input) throws IOException {
        long wordCount = input.readInt();
        // Shifting by 6 gives 64 bits per word, so 3 words make 192 bits.
        PagedBitSet bitSet = new PagedBitSet(wordCount << 6);
        readLongs(input, bitSet, wordCount);
        return bitSet;
    }

    // Consumes the leading int that precedes the word count in this format.
    private void skipLegacyHeader(DataInput input) {
        try {
            input.readInt();
        } catch (IOException e) {
            // This runs inside read's try block, so a too-short input still ends as null.
            throw new RuntimeException("problem incrementInputStreamForBackwordCompatability", e);
        }
    }
}
