/*
 * Shows AdColony interstitial videos. configureInterstitial configures the SDK with the ad's first
 * key and, as the only zone, its second key, and it registers a proxy availability listener; it
 * must run before the other methods, since they use adColonyClass and zoneId.
 * preloadInterstitialAd resets the state flags and arms a 30 second timeout. Readiness is settled
 * by whichever comes first, the listener reporting the zone ready or the timeout finding the zone
 * status active; either path then calls notifyLoaded and shows the video if a request was waiting.
 * The flags timerEnded, videoReady, videoPlayed and requestPending are shared between these paths
 * and are changed inside synchronized blocks on the adapter in both callbacks.
 */
package com.telveza.ads.ad.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.ad.adapters.AdCallback;
import com.telveza.ads.ad.adapters.AdNetworkAdapter;
import com.telveza.ads.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

// The AdColony SDK is accessed entirely through reflection.
public class AdColonyVideoAdapter extends AdNetworkAdapter {

    /**
     * Set by configureInterstitial; while it is null, onStart and onStop skip the SDK, and the
     * timeout task's reflective call fails, which its catch only logs.
     */
    private Class<?> adColonyClass;
    private String zoneId;

    /**
     * True once the timeout has run; from then on a ready signal from the listener is ignored.
     */
    private boolean timerEnded = false;
    private boolean videoReady = false;
    private boolean videoPlayed = false;
    /**
     * Set when a show is requested before the video is ready; each readiness path then shows the
     * video and clears the flag.
     */
    private boolean requestPending = false;

    private String statusText = String.format("isTimerEnd = %s, isVideoReceived = %s, isVideoShowed = %s",
                                            timerEnded, videoReady, videoPlayed);

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the adapter, so the
     * timeout runs on that thread.
     */
    private Handler handler = new Handler();
    // Runs when the preload timeout expires and falls back to polling the zone status.
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (AdColonyVideoAdapter.this) {
                try {
                    Logger.log("AdcolonyVideoAdapter", "handler is finished, " + statusText);

                    timerEnded = true;

                    // Polls only when no ready signal has been accepted; a status of active counts
                    // as loaded, and any other status is reported as a timeout error.
                    if (!videoReady) {
                        Method statusForZone = adColonyClass.getMethod("statusForZone", String.class);
                        String status = (String) statusForZone.invoke(null, zoneId);
                        Logger.log("AdcolonyVideoAdapter", "handler is finished, statusForZone: " + status);

                        if ("active".equals(status)) {
                            // videoReady is set before requestInterstitialAd, so that call takes
                            // the show branch and does not start another preload.
                            videoReady = true;
                            notifyLoaded();
                            if (requestPending) {
                                requestInterstitialAd();
                                requestPending = false;
                            }
                       } else {
                           notifyError("Timeout loading video for AdColony");
                       }
                    }
                } catch (Exception ex) {
                    Logger.log("AdcolonyVideoAdapter", "timeoutReadyFailed error: " + ex.getMessage());
                }
            }
        }
    };

    @Override
    public void configureInterstitial(Context context, AdConfig config, AdCallback callback) {
        Logger.log("AdcolonyVideoAdapter", "configureInterstitial");
        super.configureInterstitial(context, config, callback);

        try {
            adColonyClass = Class.forName("com.jirbo.adcolony.AdColony");

            // At least two keys are needed; with fewer, the index below throws and the catch
            // reports it through notifyError.
            String[] keys = getAd().getKeys().toArray(new String[getAd().getKeys().size()]);

            Method configureMethod = adColonyClass.getMethod("configure", Activity.class, String.class, String.class, String[].class);
            zoneId = keys[1];
            configureMethod.invoke(null, getActivity(), "version:1.0", keys[0], new String[]{zoneId});

            // Cleared here so that a ready signal arriving before any preload is still accepted.
            timerEnded = false;

            Class<?> adColonyAdAvailabilityListener = Class.forName("com.jirbo.adcolony.AdColonyAdAvailabilityListener");
            // A dynamic Proxy implements the SDK's listener interface without compiling against
            // it; every interface method arrives in invoke, which always returns null.
            Object adColonyAdAvailabilityListenerProxy = Proxy.newProxyInstance(adColonyAdAvailabilityListener.getClassLoader(),
                    new Class[] {adColonyAdAvailabilityListener},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            Logger.log("AdcolonyVideoAdapter", "adColonyAdAvailabilityListener: " + method.getName() + "(" + Arrays.toString(args) + ") " + statusText);

                            synchronized (AdColonyVideoAdapter.this) {

                                if (method.getName().equals("onAdColonyAdAvailabilityChange")) {

                                    // Only a ready zone cancels the timeout; after a change to not
                                    // ready the timeout still reports the outcome.
                                    boolean isReady = (Boolean) args[0];
                                    if (isReady) {
                                        if (handler != null) handler.removeCallbacks(timeoutTask);
                                        Logger.log("AdcolonyVideoAdapter", "onAdColonyAdAvailabilityChange " + statusText);

                                        // Once the timeout has fired, it alone decides the
                                        // outcome, so a late ready signal changes nothing.
                                        if(!timerEnded) {
                                            videoReady = true;
                                            notifyLoaded();
                                            if (requestPending) {
                                                requestInterstitialAd();
                                                requestPending = false;
                                            }
                                        }
                                    }
                                }
                           }

                            return null;
                        }
                    });

            Method addAdAvailabilityListener = adColonyClass.getMethod("addAdAvailabilityListener", adColonyAdAvailabilityListener);
            addAdAvailabilityListener.invoke(null, adColonyAdAvailabilityListenerProxy);
        } catch (Exception ex) {
            // Any reflective failure ends up here, not only a missing class, and it is reported
            // with the exception's message.
            Logger.log("AdcolonyVideoAdapter", "configureInterstitial AdColony not found");
            notifyError(ex.getMessage());
        }
    }

    /**
     * Forwards the host activity's start to the SDK's resume; onStop below forwards to pause in
     * the same way.
     */
    public void onStart(Activity activity) {
        Logger.log("AdcolonyVideoAdapter", "onStart");
        try {
            if (adColonyClass != null) {
                Method resume = adColonyClass.getMethod("resume", Activity.class);
                resume.invoke(null, activity);
            }
        } catch (Exception ex) {
            Logger.log("AdcolonyVideoAdapter", "onStart error: " + ex.getMessage());
        }
    }

    public void onStop() {
        Logger.log("AdcolonyVideoAdapter", "onStop");
        try {
            if (adColonyClass != null) {
                Method pause = adColonyClass.getMethod("pause");
                pause.invoke(null);
            }
        } catch (Exception ex) {
            Logger.log("AdcolonyVideoAdapter", "onStart error: " + ex.getMessage());
        }
    }

    @Override
    public void requestInterstitialAd() {
        Logger.log("AdcolonyVideoAdapter", "requestInterstitialAd");

        // Without a ready video, the request is parked in requestPending and a preload starts;
        // whichever readiness path succeeds calls this method again and reaches the show branch.
        if (!videoReady) {
            requestPending = true;
            preloadInterstitialAd();
        } else
        try {
            Class<?> adColonyVideoClass = Class.forName("com.jirbo.adcolony.AdColonyVideoAd");
            Constructor<?> adColonyVideoAdConstructor = adColonyVideoClass.getDeclaredConstructor(String.class);
            // Builds a video ad for the configured zone, then attaches a proxy listener and shows
            // it.
            Object adColonyVideoAd = adColonyVideoAdConstructor.newInstance(zoneId);

            Class<?> adColonyAdListener = Class.forName("com.jirbo.adcolony.AdColonyAdListener");
            Object adColonyAdListenerProxyCallback = Proxy.newProxyInstance(adColonyAdListener.getClassLoader(),
                    new Class[] {adColonyAdListener}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            Logger.log("AdcolonyVideoAdapter", "adColonyAdListener: " + method.getName() + "(" + Arrays.toString(args) + ")");
                            if (method.getName().equals("onAdColonyAdStarted")) {
                                Logger.log("AdcolonyVideoAdapter", "onAdColonyAdStarted " + statusText);
                                notifyStarted();
                                videoPlayed = true;

                            } else if (method.getName().equals("onAdColonyAdAttemptFinished")) {
                                Logger.log("AdcolonyVideoAdapter", "onAdColonyAdAttemptFinished " + statusText);
                                // An attempt that finishes without a start event counts as a
                                // failed show.
                                if (!videoPlayed) {
                                    notifyFailed();
                                }
                                // Both flags are reset, so the next request goes through a fresh
                                // preload.
                                videoPlayed = false;
                                videoReady = false;
                            }
                            return null;
                        }
                    });
            Method setListenerMethod = adColonyVideoClass.getMethod("withListener", adColonyAdListener);
            setListenerMethod.invoke(adColonyVideoAd, adColonyAdListenerProxyCallback);

            Method showMethod = adColonyVideoClass.getMethod("show");
            showMethod.invoke(adColonyVideoAd);

        } catch (Exception ex) {
            Logger.log("AdcolonyVideoAdapter", "requestInterstitialAd AdColonyVideoAd not found");
            // Any failure while building, wiring or showing the video is reported as notifyFailed.
            notifyFailed();
        }
    }

    @Override
    public void requestIfPreloaded() {
        Logger.log("AdcolonyVideoAdapter", "requestIfPreloaded");
        requestInterstitialAd();
    }

    @Override
    public void preloadInterstitialAd() {
        Logger.log("AdcolonyVideoAdapter", "preloadInterstitialAd");
        timerEnded = false;
        videoReady =  false;
        videoPlayed = false;
        Logger.log("AdcolonyVideoAdapter", "starting handler");
        // Removing the pending task first keeps at most one timeout queued, so repeated preloads
        // restart the 30000 ms countdown instead of stacking it.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 30 * 1000);
    }
}
