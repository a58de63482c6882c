package com.telveza.ads.ad.mediation;

/**
 * Hears what an interstitial adapter reports; each call names the adapter.
 */
public interface AdCallback {
    /**
     * Unlike the adapters' AdCallback, loading, showing and closing each have their own calls
     * here.
     */
    void onAdLoadStarted(AdNetworkAdapter adapter);

    void onAdLoaded(AdNetworkAdapter adapter);

    void onAdLoadFailed(AdNetworkAdapter adapter, String message);

    void onAdReceived(AdNetworkAdapter adapter);

    void onAdShown(AdNetworkAdapter adapter);

    void onAdShowFailed(AdNetworkAdapter adapter);

    void onAdClicked(AdNetworkAdapter adapter);

    void onAdClosed(AdNetworkAdapter adapter);
}
