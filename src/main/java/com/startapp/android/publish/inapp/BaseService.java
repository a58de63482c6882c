/*
 * Runs an ad load in two phases: fetchContent and processContent run on a new background-priority
 * thread, and the outcome is delivered on the main thread through onPostExecute, which sets the
 * ad's state and reports failure to the listener. Subclasses supply fetching and processing and
 * may extend buildRequest, whose base version fills a GetAdRequest from the context, preferences
 * and placement stored at construction.
 */
package com.startapp.android.publish.inapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.AdEventListenerWrapper;
import com.startapp.android.publish.Utils.AdUtil;
import com.startapp.android.publish.events.InfoEvent;
import com.startapp.android.publish.events.InfoEventsManager;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdRequest;
import com.startapp.android.publish.model.SodaPreferences;

/**
 * Base class for loading ad content on a background thread
 *
 *
 */
public abstract class BaseService {

    /**
     * Member variables initialized with construction time
     */
    protected final Context context;

    // original Ad object - passed in the constructor
    protected final Ad ad;

    protected final AdPreferences adPreferences;
    protected final SodaPreferences sodaPreferences;
    protected final AdEventListener adListener;
    protected AdPreferences.Placement placement;

    /**
     * Null unless a subclass sets it; copied onto the ad when loading fails.
     */
    protected String errorMessage = null;

    public BaseService(Context context, Ad ad, AdPreferences adPreferences,
            SodaPreferences sodaPreferences, AdEventListener adListener,
                    AdPreferences.Placement placement) {
        this.context = context;
        this.ad = ad;
        this.adPreferences = adPreferences;
        this.sodaPreferences = sodaPreferences;
        // The caller's listener is kept wrapped in an AdEventListenerWrapper, so every callback
        // goes through the wrapper.
        this.adListener = new AdEventListenerWrapper(
                adListener);
        this.placement = placement;
    }

    protected abstract Object fetchContent();

    protected abstract boolean processContent(Object response);

    public void startLoading() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_BACKGROUND);

                Handler mainHandler = new Handler(Looper.getMainLooper());

                // The result is computed on this background thread, then delivered on the main thread
                mainHandler.post(new Runnable() {
                    // A field initializer runs when this Runnable is constructed, so
                    // doInBackground executes here on the background thread before post is called;
                    // only onPostExecute runs on the main looper.
                    final Boolean result = doInBackground();

                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }

    protected Boolean doInBackground() {
        // The fetched object goes straight into processContent, whose boolean becomes the ready
        // flag.
        return processContent(fetchContent());
    }

    protected void onPostExecute(Boolean isReady) {
        // Called on the main thread
        setAdState(isReady);

        // Success triggers no listener call here; only failure is reported.
        if (!isReady) {
            ad.setErrorMessage(errorMessage);
            adListener.onFailedToReceiveAd(ad);
        }
    }

    protected void setAdState(Boolean isReady) {
        ad.setState(isReady ?
                Ad.AdState.READY : Ad.AdState.UN_INITIALIZED);
    }

    protected GetAdRequest buildRequest() {
        GetAdRequest request = new GetAdRequest();

        try {
            request.fillAdPreferences(context, adPreferences, placement, AdUtil.getRequestOption(context));
        } catch (Exception e) {
            // Null signals that the request could not be built; subclass overrides check for it
            // before adding fields.
            return null;
        }

        try {
            request.fillSodaPreferences(context, sodaPreferences);
            request.fillApplicationDetails(context, adPreferences);
        } catch (Exception e) {
            // Failures in these later steps are reported as an info event but do not abort; the
            // partly filled request is still returned.
            InfoEventsManager.sendInfoEvent(context, InfoEvent.Category.EXCEPTION,
                    "BaseService.GetAdRequest - fillApplicationDetails failed", e.getMessage(), "");
        }

        return request;
    }
}
