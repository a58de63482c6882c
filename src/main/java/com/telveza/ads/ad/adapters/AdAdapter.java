/*
 * Base of the banner adapters: configureAdView stores the context, config and callback that
 * subclasses read, and subclasses override requestAd and getView, whose defaults do nothing and
 * return no view.
 */
package com.telveza.ads.ad.adapters;

import android.content.Context;
import android.view.View;

/**
 * The base of the banner adapters: configured with a view to show, then requested.
 */
public abstract class AdAdapter {
    protected Context context;
    protected AdConfig config;
    protected AdCallback callback;
    private boolean loading;

    public void configureAdView(Context context, AdConfig config, AdCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public void requestAd() {
    }

    public View getView() {
        return null;
    }

    public void destroy(AdCallback callback) {
        this.callback = null;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Needs configureAdView first; before it, config is null and this throws NullPointerException.
     */
    public String getPlacementId() {
        return config.getAdParameters().getPlacementKey();
    }
}
