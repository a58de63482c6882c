/*
 * Loads an HTML banner for the in-app banner placement: the base request is extended with the ad's
 * width and height, the caller's offset and an HTML ad count from the banner options in metadata,
 * and the response string is stored on the ad as its HTML. It passes false as the last superclass
 * argument, where the full-screen and offer-wall HTML services pass true.
 */
package com.startapp.android.publish.inapp;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.Utils.Logg;
import com.startapp.android.publish.ads.HtmlAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdRequest;
import com.startapp.android.publish.model.MetaData;
import com.startapp.android.publish.model.SodaPreferences;

/**
 * Loads the data for a HTML banner in a different thread than the UI.
 *
 */
public class InAppBannerHtmlService extends BaseHtmlService {

    private int offset = 0;

    public InAppBannerHtmlService(Context context, HtmlAd htmlAd, int offset,
            AdPreferences adPreferences, SodaPreferences sodaPreferences,
                    AdEventListener adEventListener) {
        super(context, htmlAd, adPreferences, sodaPreferences, adEventListener,
                AdPreferences.Placement.INAPP_BANNER, false);
        this.offset = offset;
    }

    @Override
    protected GetAdRequest buildRequest() {
        HtmlAd htmlAd = (HtmlAd) ad;
        GetAdRequest request = super.buildRequest();

        // Fields are added only when the base build succeeded; a null request is returned as is.
        if (request != null) {
            request.setWidth(htmlAd.getWidth());
            request.setHeight(htmlAd.getHeight());
            request.setOffset(this.offset);
            request.setAdsNumber(MetaData.getInstance().getBannerOptions().getHtmlAdsNumber());
        }

        return request;
    }

    @Override
    protected boolean processContent(String response) {
        HtmlAd htmlAd = (HtmlAd) ad;

        // Every response is accepted and the method returns true, so this step never makes the
        // load fail.
        htmlAd.setHtml(response);

        return true;
    }

    @Override
    protected void onPostExecute(Boolean isReady) {
        // Called on the main thread
        super.onPostExecute(isReady);

        // Logs after the superclass has set the ad state and sent any failure callback.
        Logg.log(Log.INFO, "Html onPostExecute, result=[" + isReady + "]");
    }
}
