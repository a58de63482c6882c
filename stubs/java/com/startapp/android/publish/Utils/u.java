// Stand-in for the StartApp ad SDK (not rebuilt here): shows why an ad was not displayed, in debug mode, under the obfuscated
// name its code calls: logged here.
package com.startapp.android.publish.Utils;

import android.app.Activity;
import android.util.Log;

public class u {
    private static final u INSTANCE = new u();

    public static u a() {
        return INSTANCE;
    }

    public void a(Activity activity, String reason) {
        Logg.log(Log.DEBUG, "ad rules: " + reason);
    }
}
