/*
 * Manages one interstitial ad through the ad SDK. initFullScreen registers a listener once and
 * starts a preload. The listener sets isFullScreen true when an ad loads and false when loading
 * fails or the ad is shown. showFullscreenAd counts clicks in shared preferences and shows the ad
 * on every fifth click when one is ready. After a failed load a single delayed retry is scheduled
 * on a Handler, and closing an ad starts the next preload; all of this state is static and shared
 * by every caller.
 */
package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telveza.ads.Interstitial;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.models.Ad;

public class HelperFullScreen {
    /**
     * Null until the first initFullScreen call; the null check there means the listener, handler
     * and runnable are built and registered only once.
     */
    private static Interstitial.InterstitialListener interstitialListener = null;
    /**
     * Written by the listener callbacks and read by showFullscreenAd, so an ad can be shown only
     * after onAdReady and before onAdShow or a failure clears the flag.
     */
    public static boolean isFullScreen = false;
    /**
     * True while a retry is pending on the handler; the runnable clears it when it runs.
     */
    private static boolean isStarted = false;
    private static Handler handler;
    private static Runnable runnable;

    public static void initFullScreen(Context context) {
        if (interstitialListener == null) {

            interstitialListener = new Interstitial.InterstitialListener() {
                @Override
                public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
                    isFullScreen = false;
                    Log.d("ir_game", "Failed FullScreen");
                    // Only one retry is queued at a time: a failure that arrives while one is
                    // pending is logged and dropped.
                    if (!isStarted) {
                        isStarted = true;
                        // The retry preloads again after 40000 ms, that is 40 seconds.
                        handler.postDelayed(runnable, 40000);
                    }
                }

                @Override
                public void onAdReady(Ad ad) {
                    isFullScreen = true;
                    Log.d("ir_game", "FullScreen is ready");
                }

                @Override
                public void onAdShow(Ad ad) {
                    // The shown ad is spent; the next one is preloaded once it closes.
                    isFullScreen = false;
                }

                @Override
                public void onAdClick(Ad ad) {

                }

                @Override
                public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {

                }

                @Override
                public void onDismiss(Ad ad) {
                    // Preloading as soon as the ad is dismissed lets onAdReady set isFullScreen
                    // true again before the next fifth click.
                    SDKManager.preloadInterstitialAd();
                }
            };

            isStarted = false;
            // Handler() binds to the Looper of the calling thread, so initFullScreen must first
            // run on a thread that has one, such as the main thread.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    SDKManager.preloadInterstitialAd();
                    isStarted = false;
                }

            };

            SDKManager.setInterstitialListener(interstitialListener);
        }
        // Runs on every call, not only the first, so each later call requests another preload
        // through the already registered listener.
        SDKManager.preloadInterstitialAd();
    }

    public static void showFullscreenAd(Context context, SharedPreferencesFile sharedPreferencesFile) {

        // The click count lives in preferences, so it carries across launches; each call reads it,
        // adds one and writes it back.
        SharedPreferencesFile sharedPref = new SharedPreferencesFile(context);
        sharedPref.setCountClick(sharedPref.getCountClick() + 1);

        // Shows only when the new count is a multiple of 5 and an ad is ready: a stored 9 becomes
        // 10, and 10 % 5 == 0, so the ad shows; a stored 10 becomes 11 and nothing shows. A fifth
        // click with no ready ad is skipped, not deferred.
        if (sharedPref.getCountClick() % 5 == 0 && isFullScreen) {
            Log.d("ir_game", "Added FullScreen " + sharedPref.getCountClick());
            SDKManager.showInterstitialAd();
        }
    }
}
