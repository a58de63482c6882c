/*
 * Reports whether the device has a usable network by asking the ConnectivityManager for its active
 * network.
 */
package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {

    /**
     * True when the active network is connected and available.
     */
    public static boolean isOnline(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
}
