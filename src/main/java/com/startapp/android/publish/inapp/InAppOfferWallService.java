/*
 * Loads an offer wall through BaseHtmlService under the in-app offer-wall placement, with true as
 * the last superclass argument, asking for the number of ads given by MetaData's max-ads setting.
 */
package com.startapp.android.publish.inapp;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.ads.OfferWallAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdRequest;
import com.startapp.android.publish.model.MetaData;
import com.startapp.android.publish.model.SodaPreferences;

public class InAppOfferWallService extends BaseHtmlService {

    public InAppOfferWallService(Context context, OfferWallAd adObject, AdPreferences adPreferences,
            SodaPreferences sodaPreferences, AdEventListener adEventListener) {
        super(context, adObject, adPreferences, sodaPreferences, adEventListener,
                AdPreferences.Placement.INAPP_OFFER_WALL, true);
    }

    @Override
    protected GetAdRequest buildRequest() {
        GetAdRequest request = super.buildRequest();
        // The ad count is set only on a successfully built request; null is returned unchanged.
        if (request != null) {
            request.setAdsNumber(MetaData.getInstance().getMaxAds());
        }
        return request;
    }
}
