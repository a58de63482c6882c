package com.telveza.ads.ad.adapters;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.models.Ad;

/**
 * What a banner or video adapter is configured with: its network entry (none for a banner) and the
 * request's parameters.
 */
public class AdConfig {
    /**
     * Null for a banner, as BannerView builds it; getInterstitialAd returns it unchanged.
     */
    private final Ad interstitialAd;
    private final AdParameters adParameters;

    public AdConfig(Ad interstitialAd, AdParameters adParameters) {
        this.interstitialAd = interstitialAd;
        this.adParameters = adParameters;
    }

    public Ad getInterstitialAd() {
        return interstitialAd;
    }

    public AdParameters getAdParameters() {
        return adParameters;
    }
}
