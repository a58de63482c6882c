/*
 * Sends an APP_PRESENCE tracking event for each package name gathered from a list of ads, off the
 * calling thread. start() spawns a background-priority thread that runs doInBackground, which
 * calls sendPresence; sendPresence hands the ads and the packageNames list to
 * AdUtil.collectPackageNames and then sends one event per non-empty name in that list.
 */
package com.startapp.android.publish.inapp;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.AdDetails;
import com.startapp.android.publish.Utils.AdUtil;
import com.startapp.android.publish.Utils.Logg;
import com.startapp.android.publish.Utils.TrackingParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports app presence for the given ads on a background thread.
 *
 */
public class AppPresenceSender {

    private Context context;
    private List<AdDetails> ads;
    /**
     * Instance list given to AdUtil.collectPackageNames and then read back entry by entry in
     * sendPresence.
     */
    private List<String> packageNames = new ArrayList<String>();

    public AppPresenceSender(Context context, List<AdDetails> ads) {
        this.ads = ads;
        this.context = context;
    }

    public void start() {
        new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                       doInBackground();                        
                    }
                }).start();
    }
    
    protected Boolean doInBackground() {
        Logg.log(Log.DEBUG, "in doInBackground handler");
        sendPresence();
        return true;
    }

    private void sendPresence() {     
        AdUtil.collectPackageNames(ads, packageNames);
        
        for(int i = 0; i < packageNames.size(); i++) {
            String pkg = packageNames.get(i);
            // Empty names get no event; e.g. names ["a", ""] send a single event, for "a".
            if(pkg.length() != 0) {
                AdUtil.sendTrackingEvent(context, pkg, new TrackingParams().setNonImpressionReason("APP_PRESENCE"));
            }
        }
    }
}
