/*
 * Reads a headerless bit set whose size is fixed in advance as count times length bits. It reads
 * as many longs as PagedBitSet reports words for that size.
 */
package com.startapp.android.publish.bitset;

import com.startapp.android.publish.hash.PagedBitSet;

import java.io.DataInput;
import java.io.IOException;

public class BitsetBuilder extends BitSetReader {
    private final int count;
    private final int length;

    public BitsetBuilder(int count, int length) {
        this.count = count;
        this.length = length;
    }

    @Override
    protected PagedBitSet readBitSet(DataInput input) throws IOException {
        PagedBitSet bitSet = new PagedBitSet(this.count * this.length);
        readLongs(input, bitSet, bitSet.getWordCount());
        return bitSet;
    }
}
