// Stand-in for the StartApp ad SDK (not rebuilt here): its static helpers, under the obfuscated names its code calls.
package com.startapp.android.publish.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.WindowManager;

import com.startapp.android.publish.model.AdPreferences;

public class x {

    /** Whether the activity class is declared in the app's manifest. */
    public static boolean isActivity(Context context, Class<?> activity) {
        return !context.getPackageManager().queryIntentActivities(new Intent(context, activity), 0).isEmpty();
    }

    /** Whether in-app ads are switched off: never, here. */
    public static boolean h(Context context) {
        return false;
    }

    public static void b() {
    }

    /** Keeps the developer and app ids. */
    public static void c(Context context, String devID, String appID) {
        context.getSharedPreferences("com.startapp.sdk", Context.MODE_PRIVATE).edit()
                .putString("devId", devID).putString("appId", appID).apply();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Fills ad preferences with the kept ids. */
    public static void a(Context context, AdPreferences adPreferences) {
        adPreferences.setPublisherId(context.getSharedPreferences("com.startapp.sdk", Context.MODE_PRIVATE).getString("devId", null));
    }

    public static void d(Context context) {
    }

    /** Reports an ad that was not displayed to its tracking addresses: logged here. */
    public static void a(Activity activity, String[] trackingUrls, String adTag, String reason) {
        Logg.log(Log.DEBUG, "not displayed: " + reason);
    }

    /** Whether the activity's window is full screen. */
    public static boolean a(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
