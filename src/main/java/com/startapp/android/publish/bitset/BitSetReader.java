/*
 * Turns hex text back into a PagedBitSet: read decodes the hex, wraps the bytes via createInput
 * and hands them to the subclass's readBitSet. Subclasses may override createInput to consume a
 * header first, and use readLongs to fill pages.
 */
package com.startapp.android.publish.bitset;

import com.startapp.android.publish.hash.PagedBitSet;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class BitSetReader {
    private final HexCodec hex = new HexCodec();

    protected abstract PagedBitSet readBitSet(DataInput dataInput) throws IOException;

    public PagedBitSet read(String data) {
        try {
            return readBitSet(createInput(this.hex.fromHex(data)));
        } catch (Exception e) {
            return null;
        }
    }

    protected void readLongs(DataInput dat, PagedBitSet bitSet, long wordCount) throws IOException {
        int pages = bitSet.getPageCount();
        for (int x = 0; x < pages; x++) {
            long[] bitsPage = bitSet.getPage(x);
            // Each page holds 4096 longs and filling stops after wordCount longs, so 5000 words
            // fill page 0 and 904 slots of page 1.
            for (int pageindex = 0; pageindex < 4096; pageindex++) {
                if (wordCount <= 0) {
                    break;
                }
                bitsPage[pageindex] = dat.readLong();
                wordCount--;
            }
        }
    }

    protected DataInput createInput(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }
}
