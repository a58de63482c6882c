// Stand-in for the StartApp ad SDK (not rebuilt here): binary data as Base64 text, the encoding its list format uses.
package com.startapp.android.publish.common.data.codec;

import android.util.Base64;

public class BinaryEncoder {

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
