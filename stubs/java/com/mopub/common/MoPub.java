// Stand-in for the MoPub SDK's MoPub lifecycle calls (the ad network's SDK is not rebuilt): it keeps the
// activity that is showing.
package com.mopub.common;

import android.app.Activity;

public class MoPub {
    static Activity activity;

    public static void onCreate(Activity current) {
        activity = current;
    }

    public static void onResume(Activity current) {
        activity = current;
    }

    public static void onPause(Activity current) {
    }

    public static Activity getActivity() {
        return activity;
    }
}
