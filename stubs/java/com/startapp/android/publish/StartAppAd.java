// Stand-in for the StartApp ad SDK (not rebuilt here): an interstitial. Its load goes through the SDK's full-screen HTML
// service; its show opens OverlayActivity on the loaded HTML, which reports display and hiding to the listener.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.startapp.android.publish.ads.HtmlAd;
import com.startapp.android.publish.inapp.InAppFullScreenHtmlService;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.SodaPreferences;
import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
    static AdDisplayListener displayListener;
    static HtmlAd shown;

    private final Activity activity;
    private HtmlAd htmlAd;

    public StartAppAd(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(AdEventListener listener) {
        htmlAd = new HtmlAd(activity);
        new InAppFullScreenHtmlService(activity, htmlAd, new AdPreferences(), new SodaPreferences(), listener).startLoading();
    }

    public boolean showAd(AdDisplayListener listener) {
        if (htmlAd == null || !htmlAd.isReady()) {
            listener.adNotDisplayed(htmlAd);
            return false;
        }
        displayListener = listener;
        shown = htmlAd;
        htmlAd = null;
        activity.startActivity(new Intent(activity, OverlayActivity.class));
        return true;
    }

    public void onPause() {
    }

    /** A splash ad: none is shown by this stand-in. */
    public static void showSplash(Activity activity, Bundle bundle, SplashConfig config, AdPreferences preferences,
                                  Object splashListener, Object adListener, boolean isSplashShowing) {
    }
}
