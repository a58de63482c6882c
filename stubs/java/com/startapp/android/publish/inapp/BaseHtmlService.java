// Stand-in for the StartApp ad SDK (not rebuilt here): the base of the services that load an HTML ad: the ad service's
// answer is the ad's HTML, and a loaded ad is reported to the listener.
package com.startapp.android.publish.inapp;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.ServerUtil.ServerRequest;
import com.startapp.android.publish.ads.HtmlAd;
import com.startapp.android.publish.e;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.SodaPreferences;

public abstract class BaseHtmlService extends BaseService {
    private final boolean fullScreen;

    public BaseHtmlService(Context context, HtmlAd ad, AdPreferences adPreferences, SodaPreferences sodaPreferences,
                           AdEventListener adListener, AdPreferences.Placement placement, boolean fullScreen) {
        super(context, ad, adPreferences, sodaPreferences, adListener, placement);
        this.fullScreen = fullScreen;
    }

    @Override
    protected Object fetchContent() {
        try {
            return ServerRequest.getStringFromRequest(context, e.a(e.ApiType.HTML), buildRequest(), null);
        } catch (Exception ex) {
            errorMessage = ex.getMessage();
            return null;
        }
    }

    @Override
    protected boolean processContent(Object response) {
        return processContent((String) response);
    }

    protected boolean processContent(String response) {
        ((HtmlAd) ad).setHtml(response);
        return response != null && !response.isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean isReady) {
        super.onPostExecute(isReady);
        if (isReady) {
            adListener.onReceiveAd(ad);
        }
    }
}
