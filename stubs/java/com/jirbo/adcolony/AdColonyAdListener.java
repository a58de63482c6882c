// Stand-in for the AdColony SDK's AdColonyAdListener (the ad network's SDK is not rebuilt; the adapter reaches
// it by reflection).
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyVideoAd ad);

    void onAdColonyAdAttemptFinished(AdColonyVideoAd ad);
}
