/*
 * Shared buffering for a chunked text codec. A subclass's process writes output into a growable
 * buffer held in a CodecContext. decode drives one pass over the data, then an end-of-input pass,
 * then copies out what was buffered. All per-call state lives in the context, so a codec instance
 * holds no mutable state between calls.
 */
package com.startapp.android.publish.codec.base;

import java.util.Arrays;

public abstract class BufferedCodec {
    protected final byte padByte = '=';
    /**
     * Zero means no chunking; otherwise it is a multiple of encodedUnitLength.
     */
    protected final int chunkSize;
    private final int chunkSeparatorLength;
    private final int encodedUnitLength;
    private final int unitLength;

    /**
     * pos is where process writes next and readPos where readBuffered reads next. A null buffer
     * means nothing is held.
     */
    static class CodecContext {
        byte[] buffer;
        int currentLinePos;
        boolean eof;
        int intWorkArea;
        long longWorkArea;
        int modulus;
        int pos;
        int readPos;

        CodecContext() {
        }

        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(), Arrays.toString(this.buffer), this.currentLinePos, this.eof, this.intWorkArea, this.longWorkArea, this.modulus, this.pos, this.readPos);
        }
    }

    abstract void process(byte[] input, int offset, int length, CodecContext context);

    protected abstract boolean isAlphabet(byte b);

    protected BufferedCodec(int unitLength, int encodedUnitLength, int chunkSize, int chunkSeparatorLength) {
        this.unitLength = unitLength;
        this.encodedUnitLength = encodedUnitLength;
        // Chunking stays off unless both sizes are positive. A chunkSize of 76 with unit 4 stays
        // 76, but 10 rounds down to 8.
        this.chunkSize = (chunkSeparatorLength <= 0 || chunkSize <= 0) ? 0 : (chunkSize / encodedUnitLength) * encodedUnitLength;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    int available(CodecContext context) {
        if (context.buffer != null) {
            return context.pos - context.readPos;
        }
        return 0;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    private byte[] growBuffer(CodecContext context) {
        if (context.buffer == null) {
            // A fresh buffer starts with 8192 bytes, and both positions reset to 0.
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            // Contents keep their offsets when doubled, so pos and readPos stay valid.
            byte[] b = new byte[(context.buffer.length * 2)];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    protected byte[] ensureBufferSpace(int size, CodecContext context) {
        // The buffer grows only when pos + size exceeds its current length.
        return (context.buffer == null || context.buffer.length < context.pos + size) ? growBuffer(context) : context.buffer;
    }

    int readBuffered(byte[] b, int bPos, int len, CodecContext context) {
        if (context.buffer == null) {
            // -1 signals end of data only once eof is set; otherwise 0 means nothing is buffered
            // yet.
            return context.eof ? -1 : 0;
        }
        int read = Math.min(available(context), len);
        System.arraycopy(context.buffer, context.readPos, b, bPos, read);
        context.readPos += read;
        if (context.readPos >= context.pos) {
            // Dropping a fully read buffer lets the next ensureBufferSpace start over at position
            // 0.
            context.buffer = null;
        }
        return read;
    }

    public byte[] decode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            // Null and empty input come back as is, and process is never called.
            return pArray;
        }
        CodecContext context = new CodecContext();
        process(pArray, 0, pArray.length, context);
        // A negative length marks the end of input, and process must receive it after the data.
        process(pArray, 0, -1, context);
        // If process buffered nothing, both positions are 0 and an empty array is returned.
        byte[] result = new byte[(context.pos - context.readPos)];
        readBuffered(result, 0, result.length, context);
        return result;
    }

    protected boolean containsAlphabet(byte[] arrayOctet) {
        if (arrayOctet != null) {
            for (byte octet : arrayOctet) {
                // Padding alone counts as alphabet content.
                if (padByte == octet || isAlphabet(octet)) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getEncodedLength(byte[] pArray) {
        // Rounds up to whole units. Four bytes with unit 3 and encoded unit 4 take 2 units, which
        // is 8. With chunkSize 76 and separator length 2, one separator is added, giving 10.
        long len = (pArray.length + this.unitLength - 1) / this.unitLength * this.encodedUnitLength;
        if (this.chunkSize > 0) {
            return len + ((this.chunkSize + len - 1) / this.chunkSize) * this.chunkSeparatorLength;
        }
        return len;
    }
}
