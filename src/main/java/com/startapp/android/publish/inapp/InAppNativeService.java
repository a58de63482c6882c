/*
 * Loads native ads through AppPresence, shaping the request from the NativeAdPreferences given at
 * construction: ad count, image dimensions or image-size codes, and the content-ad flag.
 */
package com.startapp.android.publish.inapp;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdRequest;
import com.startapp.android.publish.model.SodaPreferences;
import com.startapp.android.publish.nativead.NativeAdPreferences;

/**
 * Loads the data for a native ad in a different thread than the UI.
 *
 */
public class InAppNativeService extends AppPresence {

    private NativeAdPreferences nativeAdPreferences;

    public InAppNativeService(Context context, Ad ad, AdPreferences adPreferences,
            SodaPreferences sodaPreferences, AdEventListener adListener,
                    NativeAdPreferences nativeAdPreferences) {
        super(context, ad, adPreferences, sodaPreferences,
                adListener, AdPreferences.Placement.INAPP_NATIVE);
        this.nativeAdPreferences = nativeAdPreferences;
    }

    @Override
    protected void onAdPrepared(Ad ad) {
    }

    @Override
    protected GetAdRequest buildRequest() {
        GetAdRequest request = super.buildRequest();
        if (request != null) {
            request.setAdsNumber(nativeAdPreferences.getAdsNumber());
            // An explicit image size wins: width and height are sent, and the primary and
            // secondary image fields are left unset.
            if (nativeAdPreferences.getImageSize() != null) {
                request.setWidth(nativeAdPreferences.getImageSize().getWidth());
                request.setHeight(nativeAdPreferences.getImageSize().getHeight());
            }
            else {
                int primaryImageSize = nativeAdPreferences.getPrimaryImageSize();
                // A size of -1 is sent as "2"; e.g. primary -1 and secondary 3 give primaryImg "2"
                // and moreImg "3".
                request.setPrimaryImg(Integer.toString(primaryImageSize == -1 ? 2
                        : primaryImageSize));
                int secondaryImageSize = nativeAdPreferences.getSecondaryImageSize();
                request.setMoreImg(Integer.toString(secondaryImageSize == -1 ? 2
                        : secondaryImageSize));
            }

            // The flag is only written when true, so a non-content ad leaves the request's default
            // in place.
            if (nativeAdPreferences.isContentAd()) {
                request.setContentAd(nativeAdPreferences.isContentAd());
            }
        }
        return request;
    }

}
