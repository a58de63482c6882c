// Stand-in for the StartApp ad SDK (not rebuilt here): the base of the services that load ads listed by the ad service; a
// loaded ad is prepared and reported to the listener.
package com.startapp.android.publish.inapp;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.ServerUtil.ServerRequest;
import com.startapp.android.publish.e;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.SodaPreferences;

public abstract class AppPresence extends BaseService {

    public AppPresence(Context context, Ad ad, AdPreferences adPreferences, SodaPreferences sodaPreferences,
                       AdEventListener adListener, AdPreferences.Placement placement) {
        super(context, ad, adPreferences, sodaPreferences, adListener, placement);
    }

    protected void onAdPrepared(Ad ad) {
    }

    @Override
    protected Object fetchContent() {
        try {
            return ServerRequest.getStringFromRequest(context, e.a(e.ApiType.GET_ADS), buildRequest(), null);
        } catch (Exception ex) {
            errorMessage = ex.getMessage();
            return null;
        }
    }

    @Override
    protected boolean processContent(Object response) {
        return response != null;
    }

    @Override
    protected void onPostExecute(Boolean isReady) {
        super.onPostExecute(isReady);
        if (isReady) {
            onAdPrepared(ad);
            adListener.onReceiveAd(ad);
        }
    }
}
