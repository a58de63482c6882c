// Stand-in for the StartApp ad SDK (not rebuilt here): an optional background/foreground hook, under the obfuscated name its
// code calls; there is none here.
package com.startapp.android.publish.Utils;

import android.app.Activity;

public class o {
    public static o a() {
        return null;
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }
}
