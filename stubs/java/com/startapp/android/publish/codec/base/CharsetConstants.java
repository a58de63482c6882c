// Stand-in for the StartApp ad SDK (not rebuilt here): its charset constants.
package com.startapp.android.publish.codec.base;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetConstants {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
