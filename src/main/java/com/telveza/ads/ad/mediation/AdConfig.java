package com.telveza.ads.ad.mediation;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.models.Ad;

/**
 * What an interstitial adapter is configured with: its network entry and the request's parameters.
 */
public class AdConfig {
    /**
     * Returned by the adapter's getAd; neither field changes once built.
     */
    private final Ad ad;
    private final AdParameters parameters;

    public AdConfig(Ad ad, AdParameters parameters) {
        this.ad = ad;
        this.parameters = parameters;
    }

    public Ad getAd() {
        return ad;
    }

    public AdParameters getParameters() {
        return parameters;
    }
}
