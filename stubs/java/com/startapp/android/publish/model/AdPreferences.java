// Stand-in for the StartApp ad SDK (not rebuilt here): the preferences of an ad request and the ad placements.
package com.startapp.android.publish.model;

public class AdPreferences {
    public enum Placement {
        INAPP_RETURN, INAPP_BANNER, INAPP_FULL_SCREEN, INAPP_OFFER_WALL, INAPP_NATIVE
    }

    private String publisherId;

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherId() {
        return publisherId;
    }
}
