// Stand-in for the StartApp ad SDK (not rebuilt here): ad helpers. Tracking events go to the ad service, which can't be had:
// they are dropped.
package com.startapp.android.publish.Utils;

import android.content.Context;

import com.startapp.android.publish.AdDetails;

import java.util.List;

public class AdUtil {
    public static void collectPackageNames(List<AdDetails> ads, List<String> packageNames) {
        for (AdDetails ad : ads) {
            packageNames.add(ad.getPackageName());
        }
    }

    public static void sendTrackingEvent(Context context, String packageName, TrackingParams params) {
    }

    public static String getRequestOption(Context context) {
        return "default";
    }
}
