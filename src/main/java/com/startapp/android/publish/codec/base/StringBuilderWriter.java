/*
 * A Writer that collects all output in a StringBuilder, whose text toString returns at any time.
 * close and flush do nothing, so writes after close still land and the text stays readable.
 */
package com.startapp.android.publish.codec.base;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private static final long serialVersionUID = -8956169446715407818L;
    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(String value) {
        // Null is skipped here. append(CharSequence) instead hands null to StringBuilder, which
        // adds the text "null".
        if (value != null) {
            this.builder.append(value);
        }
    }

    @Override
    public void write(char[] value, int offset, int length) {
        if (value != null) {
            // StringBuilder checks offset and length against the array.
            this.builder.append(value, offset, length);
        }
    }

    @Override
    public String toString() {
        return this.builder.toString();
    }

    @Override
    public Writer append(char value) {
        this.builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value) {
        this.builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end) {
        // start and end are positions in value, not a length.
        this.builder.append(value, start, end);
        return this;
    }
}
