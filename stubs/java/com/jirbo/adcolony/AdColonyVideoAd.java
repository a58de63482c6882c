// Stand-in for the AdColony SDK's AdColonyVideoAd (the ad network's SDK is not rebuilt; the adapter reaches it
// by reflection): showing it is a full-screen dialog that reports started, and finished when closed.
package com.jirbo.adcolony;

import android.app.Dialog;
import android.widget.TextView;

public class AdColonyVideoAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener adListener) {
        listener = adListener;
        return this;
    }

    /**
     * This stub shows a text dialog where AdColony plays a video.
     */
    public void show() {
        Dialog dialog = new Dialog(AdColony.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(AdColony.activity);
        video.setText("Video of zone " + zoneId);
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> listener.onAdColonyAdAttemptFinished(this));
        dialog.show();
        listener.onAdColonyAdStarted(this);
    }
}
