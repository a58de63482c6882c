/*
 * Base of the interstitial adapters: configureInterstitial stores the context, config and
 * callback, and subclasses override preloadAd, requestAd and requestIfPreloaded. Subclasses report
 * progress through the notify methods, which forward to the callback only while one is set.
 */
package com.telveza.ads.ad.mediation;

import android.app.Activity;
import android.content.Context;

import com.telveza.ads.ad.models.Ad;

/**
 * The base of the interstitial adapters of one ad network each: configured, then preloaded or
 * requested; what happens is reported to the callback through the notify methods.
 */
public abstract class AdNetworkAdapter {
    private Context context;
    private AdConfig config;
    private AdCallback callback;

    public void configureInterstitial(Context context, AdConfig config, AdCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public void preloadAd() {
    }

    public void requestAd() {
    }

    public void requestIfPreloaded() {
    }

    /**
     * Reports no more to the callback.
     */
    public void stop(AdCallback callback) {
        // Clears only when the caller passes the callback now set, so a stale owner calling
        // stop(old) after the adapter was reconfigured with a new callback leaves the new one
        // hearing events.
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // Requires the configured context to be an Activity; an application context makes this
        // cast throw ClassCastException.
        return (Activity) context;
    }

    public AdConfig getConfig() {
        return config;
    }

    public Ad getAd() {
        return config.getAd();
    }

    public AdCallback getCallback() {
        return callback;
    }

    protected void notifyLoadStarted() {
        // Once stop has cleared the callback, every notify method returns without reporting.
        if (callback != null) {
            callback.onAdLoadStarted(this);
        }
    }

    protected void notifyAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    protected void notifyLoadFailed(String message) {
        if (callback != null) {
            callback.onAdLoadFailed(this, message);
        }
    }

    protected void notifyAdShown() {
        if (callback != null) {
            callback.onAdShown(this);
        }
    }

    protected void notifyShowFailed() {
        if (callback != null) {
            callback.onAdShowFailed(this);
        }
    }

    protected void notifyAdClicked() {
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    protected void notifyAdClosed() {
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }
}
