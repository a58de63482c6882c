/*
 * Builds requests for templated in-app banners, extending the AppPresence request with a banner ad
 * count from metadata and the offset given at construction; onAdPrepared does nothing.
 */
package com.startapp.android.publish.inapp;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.ads.TemplatedAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdRequest;
import com.startapp.android.publish.model.MetaData;
import com.startapp.android.publish.model.SodaPreferences;

public class InAppBannerService extends AppPresence {

    /**
     * Copied into each request this service builds.
     */
    private int offset = 0;

    public InAppBannerService(Context context, TemplatedAd templatedAd, int offset, AdPreferences adPreferences, SodaPreferences sodaPreferences, AdEventListener adListener) {
        super(context, templatedAd, adPreferences, sodaPreferences, adListener, AdPreferences.Placement.INAPP_BANNER);
        this.offset = offset;
    }

    @Override
    protected void onAdPrepared(Ad ad) {
        // Nothing by default
    }

    @Override
    protected GetAdRequest buildRequest() {
        GetAdRequest request = super.buildRequest();
        // A null request from the superclass is passed back untouched.
        if (request != null) {
            request.setAdsNumber(MetaData.getInstance().getBannerOptions().getAdsNumber());
            request.setOffset(this.offset);
        }
        return request;
    }
}
