// Stand-in for the AdColony SDK's AdColonyAdAvailabilityListener (the ad network's SDK is not rebuilt; the
// adapter reaches it by reflection).
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
