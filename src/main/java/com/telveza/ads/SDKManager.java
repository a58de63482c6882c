package com.telveza.ads;

import android.app.Activity;

/**
 * The ad layer's entry point for the screens: one interstitial per process, created for an
 * activity and driven through these calls.
 */
public class SDKManager {
    /**
     * The last screen passed to init, createInterstitialAd or onStart. preload uses it when it has
     * to create the interstitial.
     */
    private static Activity activity;
    private static Interstitial interstitial;
    private static Interstitial.InterstitialListener interstitialListener;

    /**
     * Remembers the screen that is showing; called by each screen that shows ads.
     */
    public static void init(Activity current) {
        activity = current;
    }

    public static void createInterstitialAd(Activity current) {
        // Any previous interstitial is destroyed first, so only one exists.
        destroyInterstitialAd();
        activity = current;
        interstitial = new Interstitial(current);
    }

    /**
     * Loads an interstitial without showing it; creates one for the last screen if there is none.
     */
    public static void preloadInterstitialAd() {
        // Falls back to the last screen when no interstitial was created, or it was destroyed.
        if (interstitial == null && activity != null) {
            interstitial = new Interstitial(activity);
        }
        if (interstitial != null) {
            interstitial.preload();
        }
    }

    /**
     * Shows the loaded interstitial; one that is still loading is shown when it loads.
     */
    public static void showInterstitialAd() {
        if (interstitial != null) {
            interstitial.show();
        }
    }

    /**
     * Hears every interstitial event, as does the creating activity; null stops it.
     */
    public static void setInterstitialListener(Interstitial.InterstitialListener listener) {
        interstitialListener = listener;
    }

    static Interstitial.InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    public static void onStart(Activity current) {
        activity = current;
        if (interstitial != null) {
            interstitial.onStart(current);
        }
    }

    /**
     * The argument is not used.
     */
    public static void onStop(Activity current) {
        if (interstitial != null) {
            interstitial.onStop();
        }
    }

    public static void destroyInterstitialAd() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
