/*
 * Configures BaseHtmlService for the in-app full-screen placement with true as its last argument
 * and adds no behaviour of its own, so request building and processing come from the superclass
 * chain.
 */
package com.startapp.android.publish.inapp;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.ads.HtmlAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.SodaPreferences;

public class InAppFullScreenHtmlService extends BaseHtmlService {

    public InAppFullScreenHtmlService(Context context, HtmlAd htmlAd, AdPreferences adPreferences,
            SodaPreferences sodaPreferences, AdEventListener adEventListener) {
        super(context, htmlAd, adPreferences, sodaPreferences, adEventListener,
                AdPreferences.Placement.INAPP_FULL_SCREEN, true);

    }

}
