// Stand-in for the StartApp ad SDK (not rebuilt here): a set-up step, under the obfuscated name its code calls.
package com.startapp.android.publish.Utils;

import android.content.Context;

public class p {
    public static void a(Context context) {
    }
}
