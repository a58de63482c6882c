/*
 * Opens a URL with an ACTION_VIEW intent; if no app handles it, startActivity's
 * ActivityNotFoundException reaches the caller.
 */
package com.telveza.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserLauncher {

    /**
     * Opens the URL in the device's browser.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
