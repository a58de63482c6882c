// Stand-in for the AdColony SDK's AdColony (the ad network's SDK is not rebuilt; the adapter reaches it by
// reflection): the zones it is configured with become available, and each listener hears so.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {
    private static final List<String> zones = new ArrayList<String>();
    private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<AdColonyAdAvailabilityListener>();
    static Activity activity;

    public static void configure(Activity current, String clientOptions, String appId, String... zoneIds) {
        activity = current;
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String zone : zones) {
                for (AdColonyAdAvailabilityListener listener : new ArrayList<AdColonyAdAvailabilityListener>(listeners)) {
                    listener.onAdColonyAdAvailabilityChange(true, zone);
                }
            }
        });
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        listeners.add(listener);
    }

    public static String statusForZone(String zoneId) {
        return zones.contains(zoneId) ? "active" : "unknown";
    }

    public static void resume(Activity current) {
        activity = current;
    }

    public static void pause() {
    }
}
