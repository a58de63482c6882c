package com.telveza.ads.ad.adapters;

/**
 * Hears what a banner or video adapter reports; each call names the adapter.
 */
public interface AdCallback {
    void onAdLoaded(AdAdapter adapter);

    /**
     * A banner that can't be loaded, or a video that can't be shown.
     */
    void onAdFailed(AdAdapter adapter);

    /**
     * Carries a message; BannerView reports it to its listener as a plain failure.
     */
    void onAdError(AdAdapter adapter, String message);

    void onAdStarted(AdAdapter adapter);

    void onAdClicked(AdAdapter adapter);
}
