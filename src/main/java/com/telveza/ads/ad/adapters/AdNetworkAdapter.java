package com.telveza.ads.ad.adapters;

import android.app.Activity;
import android.content.Context;

import com.telveza.ads.ad.models.Ad;

/**
 * The base of the video adapters of one ad network each: configured, then preloaded or requested;
 * what happens is reported to the callback through the notify methods.
 */
public abstract class AdNetworkAdapter extends AdAdapter {

    public void configureInterstitial(Context context, AdConfig config, AdCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public void preloadInterstitialAd() {
    }

    public void requestInterstitialAd() {
    }

    public void requestIfPreloaded() {
    }

    /**
     * Reports no more to the callback.
     */
    public void release(AdCallback callback) {
        // Only the configured callback is dropped, so an old owner releasing late does not silence
        // a newer one.
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    /**
     * The screen that shows the ads has started or stopped.
     */
    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public Context getContext() {
        return context;
    }

    /**
     * Throws ClassCastException unless the configured context is an Activity.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Throws NullPointerException if called before configureInterstitial.
     */
    public Ad getAd() {
        return config.getInterstitialAd();
    }

    /**
     * Each notify method does nothing once the callback has been released, so late network events
     * are dropped.
     */
    protected void notifyLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    protected void notifyError(String message) {
        if (callback != null) {
            callback.onAdError(this, message);
        }
    }

    protected void notifyStarted() {
        if (callback != null) {
            callback.onAdStarted(this);
        }
    }

    protected void notifyFailed() {
        if (callback != null) {
            callback.onAdFailed(this);
        }
    }
}
