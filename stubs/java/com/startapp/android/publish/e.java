// Stand-in for the StartApp ad SDK (not rebuilt here): its constants, under the obfuscated names its code calls: the
// address of each service call, and the debug flag.
package com.startapp.android.publish;

public class e {
    public enum ApiType {
        DOWNLOAD, HTML, GET_ADS
    }

    public static String a(ApiType type) {
        return "startapp:" + type.name().toLowerCase();
    }

    public static boolean isDebug() {
        return false;
    }
}
