/*
 * Converts between byte arrays and lowercase hex text, two characters per byte.
 */
package com.startapp.android.publish.bitset;

class HexCodec {
    HexCodec() {
    }

    byte[] fromHex(String s) {
        // Callers such as BitSetReader then fail when they wrap the null.
        if (isOddLength(s)) {
            return null;
        }
        byte[] raw = new byte[(s.length() / 2)];
        char[] chars = s.toCharArray();
        int x = 0;
        while (x < chars.length) {
            StringBuilder builder = new StringBuilder(2);
            builder.append(chars[x]).append(chars[x + 1]);
            // Each pair parses to 0–255 and the cast keeps the low 8 bits, so "ff" gives -1.
            raw[x / 2] = (byte) Integer.parseInt(builder.toString(), 16);
            x += 2;
        }
        return raw;
    }

    private boolean isOddLength(String s) {
        return s.length() % 2 != 0;
    }

    String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns -1 into 255, printed as ff.
            builder.append(String.format("%02x", b & 255));
        }
        return builder.toString();
    }
}
