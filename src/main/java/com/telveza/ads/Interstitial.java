/*
 * Runs an interstitial waterfall across two adapter families from different packages and holds at
 * most one live adapter at a time. preload fetches the network list through the task executor, and
 * loadNext then walks that list. Each adapter reports through one of the two callback objects into
 * the loaded, failed, shown, showFailed, clicked and closed handlers. Every handler ignores calls
 * from anything but the current adapter. The loading and ready flags decide what preload, show and
 * a failure do.
 */
package com.telveza.ads;

import android.app.Activity;

import com.telveza.ads.ad.AdManager2;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AppNexusAdapter;
import com.telveza.ads.ad.adapters.Plus1Adapter;
import com.telveza.ads.ad.adapters.StartAppAdapter;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdNetworkAdapter;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.video.AdColonyVideoAdapter;
import com.telveza.ads.ad.video.MoPubRewardedVideoAdapter;
import com.telveza.ads.ad.video.VastVideoAdapter;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interstitial mediator. It asks the ad service for its list of networks, then tries them in
 * order: the adapter that each entry's name picks is configured and preloaded, and a network that
 * fails hands on to the next. The first that loads is shown on request. What happens is told to
 * the SDKManager's listener and to the activity that created it, if it is a listener too.
 */
public class Interstitial {
    private static final String TAG = "Interstitial";

    /** The adapter class of each network name of the list. */
    private static final Map<String, Class<?>> NETWORKS = new HashMap<String, Class<?>>();

    static {
        // Entries whose name is not exactly one of these six keys, case included, are skipped by
        // loadNext.
        NETWORKS.put("appnexus", AppNexusAdapter.class);
        NETWORKS.put("plus1", Plus1Adapter.class);
        NETWORKS.put("startapp", StartAppAdapter.class);
        NETWORKS.put("adcolony", AdColonyVideoAdapter.class);
        NETWORKS.put("mopub", MoPubRewardedVideoAdapter.class);
        NETWORKS.put("vast", VastVideoAdapter.class);
    }

    public enum ErrorCode {
        OPTIONS_UNAVAILABLE, NO_FILL, SHOW_FAILED
    }

    public interface InterstitialListener {
        void onOptLoadFailed(ErrorCode errorCode);

        void onAdReady(Ad ad);

        void onAdReadyFailed(ErrorCode errorCode);

        void onAdShow(Ad ad);

        void onAdClick(Ad ad);

        void onDismiss(Ad ad);
    }

    /**
     * onStart replaces this, so adapters configured later use the screen that started most
     * recently.
     */
    private Activity activity;
    /**
     * Fixed at construction. It is null when the creating activity does not implement the
     * listener.
     */
    private final InterstitialListener activityListener;
    private List<Ad> networks;
    /**
     * The index of the entry loadNext tries next. It only grows, until a newly fetched list resets
     * it to 0.
     */
    private int next;
    private Object adapter;
    private Ad ad;
    /**
     * loading holds from preload until an ad loads, the list runs out, fetching fails or the ad is
     * shown. ready holds from a load until the ad is shown or the adapter is released. preload
     * returns early while either is set.
     */
    private boolean loading;
    private boolean ready;

    Interstitial(Activity activity) {
        this.activity = activity;
        this.activityListener = activity instanceof InterstitialListener ? (InterstitialListener) activity : null;
    }

    void preload() {
        if (loading || ready) {
            return;
        }
        loading = true;
        TaskExecutor.getInstance().execute(new BackgroundTask() {
            @Override
            protected Object doInBackground() throws Throwable {
                // Only the list fetch goes through the executor. Its result arrives in
                // onCompleted, which starts the walk at the first entry.
                return AdManager2.getInstance(activity.getApplicationContext()).getNetworks();
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onCompleted(Object result) {
                networks = (List<Ad>) result;
                next = 0;
                loadNext();
            }

            @Override
            protected void onFailed(Throwable error) {
                Logger.log(TAG, error);
                loading = false;
                tell(new Event() {
                    @Override
                    public void to(InterstitialListener listener) {
                        listener.onOptLoadFailed(ErrorCode.OPTIONS_UNAVAILABLE);
                    }
                });
            }
        });
    }

    void show() {
        // With a ready ad, the adapter is asked to show what it preloaded. Otherwise a fresh
        // request is made, so calling show before the ad is ready still asks the network. With no
        // adapter, nothing happens.
        if (adapter instanceof AdNetworkAdapter) {
            if (ready) {
                ((AdNetworkAdapter) adapter).requestIfPreloaded();
            } else {
                ((AdNetworkAdapter) adapter).requestAd();
            }
        } else if (adapter instanceof com.telveza.ads.ad.adapters.AdNetworkAdapter) {
            if (ready) {
                ((com.telveza.ads.ad.adapters.AdNetworkAdapter) adapter).requestIfPreloaded();
            } else {
                ((com.telveza.ads.ad.adapters.AdNetworkAdapter) adapter).requestInterstitialAd();
            }
        }
    }

    void onStart(Activity activity) {
        this.activity = activity;
        if (adapter instanceof com.telveza.ads.ad.adapters.AdNetworkAdapter) {
            ((com.telveza.ads.ad.adapters.AdNetworkAdapter) adapter).onStart(activity);
        }
    }

    void onStop() {
        if (adapter instanceof com.telveza.ads.ad.adapters.AdNetworkAdapter) {
            ((com.telveza.ads.ad.adapters.AdNetworkAdapter) adapter).onStop();
        }
    }

    void destroy() {
        // release clears ready and this clears loading, so a later preload starts over. networks
        // and next are kept until a new list replaces them.
        release();
        loading = false;
    }

    /**
     * Builds, configures and preloads the adapter of the next entry whose network is known; when
     * none is left, tells the listeners that no ad could be had.
     */
    private void loadNext() {
        // Drops the previous adapter before the next one is tried. Any late callback from the old
        // adapter is ignored, because it no longer equals adapter.
        release();
        while (networks != null && next < networks.size()) {
            // next advances before the attempt, so within one list an entry is never retried.
            // Example: with three entries whose first name is not in NETWORKS, the loop skips
            // index 0, configures index 1 and returns. If that adapter reports a load failure, the
            // next call starts at index 2.
            Ad entry = networks.get(next++);
            Class<?> adapterClass = NETWORKS.get(entry.getName());
            if (adapterClass == null) {
                Logger.debug(TAG, "no adapter for " + entry);
                continue;
            }
            try {
                // newInstance needs an accessible no-argument constructor. A class that can't be
                // built this way is logged and skipped, just like an unknown name.
                adapter = adapterClass.newInstance();
            } catch (Exception e) {
                Logger.error(TAG, e);
                continue;
            }
            ad = entry;
            // Every adapter gets the typical parameters built from the current activity. Their
            // size is therefore the whole screen in density-independent units.
            com.telveza.ads.ad.AdParameters parameters = AdParametersBuilder.createTypicalBuilder(activity).build();
            // Any adapter that is not the mediation kind is cast to the second family. Each family
            // has its own config class and its own callback object.
            if (adapter instanceof AdNetworkAdapter) {
                ((AdNetworkAdapter) adapter).configureInterstitial(activity, new AdConfig(entry, parameters), mediationCallback);
                ((AdNetworkAdapter) adapter).preloadAd();
            } else {
                com.telveza.ads.ad.adapters.AdNetworkAdapter video = (com.telveza.ads.ad.adapters.AdNetworkAdapter) adapter;
                video.configureInterstitial(activity, new com.telveza.ads.ad.adapters.AdConfig(entry, parameters), adapterCallback);
                video.preloadInterstitialAd();
            }
            return;
        }
        // Reached when every remaining entry was skipped or no list is held. NO_FILL ends the
        // attempt and frees preload.
        loading = false;
        tell(new Event() {
            @Override
            public void to(InterstitialListener listener) {
                listener.onAdReadyFailed(ErrorCode.NO_FILL);
            }
        });
    }

    private void release() {
        if (adapter instanceof AdNetworkAdapter) {
            ((AdNetworkAdapter) adapter).stop(mediationCallback);
        } else if (adapter instanceof com.telveza.ads.ad.adapters.AdNetworkAdapter) {
            ((com.telveza.ads.ad.adapters.AdNetworkAdapter) adapter).release(adapterCallback);
        }
        adapter = null;
        ready = false;
    }

    private interface Event {
        void to(InterstitialListener listener);
    }

    /**
     * Tells the SDKManager's listener, and the activity that created this, if it is another one.
     */
    private void tell(Event event) {
        // The SDKManager listener is read at each event, so one set after creation still hears
        // later events. The activity is skipped when it is that same listener, so no listener
        // hears an event twice.
        InterstitialListener sdkListener = SDKManager.getInterstitialListener();
        if (sdkListener != null) {
            event.to(sdkListener);
        }
        if (activityListener != null && activityListener != sdkListener) {
            event.to(activityListener);
        }
    }

    private void loaded(Object from) {
        if (from != adapter) {
            return;
        }
        loading = false;
        ready = true;
        tell(new Event() {
            @Override
            public void to(InterstitialListener listener) {
                listener.onAdReady(ad);
            }
        });
    }

    private void failed(Object from, String message) {
        if (from != adapter) {
            return;
        }
        Logger.debug(TAG, ad + " failed: " + message);
        // A load failure while still loading moves down the list. A failure after the ad became
        // ready is handled as a failed show.
        if (loading) {
            loadNext();
        } else {
            showFailed(from);
        }
    }

    private void shown(Object from) {
        if (from != adapter) {
            return;
        }
        loading = false;
        // Both flags clear here, so a following preload may start a new waterfall. That new
        // waterfall releases this adapter first.
        ready = false;
        tell(new Event() {
            @Override
            public void to(InterstitialListener listener) {
                listener.onAdShow(ad);
            }
        });
    }

    private void showFailed(Object from) {
        if (from != adapter) {
            return;
        }
        // Unlike a load failure, a failed show does not move on to the next entry. It releases the
        // adapter and ends with SHOW_FAILED.
        release();
        loading = false;
        tell(new Event() {
            @Override
            public void to(InterstitialListener listener) {
                listener.onAdReadyFailed(ErrorCode.SHOW_FAILED);
            }
        });
    }

    private void clicked(Object from) {
        if (from != adapter) {
            return;
        }
        tell(new Event() {
            @Override
            public void to(InterstitialListener listener) {
                listener.onAdClick(ad);
            }
        });
    }

    private void closed(Object from) {
        if (from != adapter) {
            return;
        }
        // Closing releases the adapter, so a later show does nothing until preload has loaded
        // another ad.
        release();
        tell(new Event() {
            @Override
            public void to(InterstitialListener listener) {
                listener.onDismiss(ad);
            }
        });
    }

    private final com.telveza.ads.ad.mediation.AdCallback mediationCallback = new com.telveza.ads.ad.mediation.AdCallback() {
        @Override
        public void onAdLoadStarted(AdNetworkAdapter adapter) {
        }

        @Override
        public void onAdLoaded(AdNetworkAdapter adapter) {
            loaded(adapter);
        }

        @Override
        public void onAdLoadFailed(AdNetworkAdapter adapter, String message) {
            failed(adapter, message);
        }

        @Override
        public void onAdReceived(AdNetworkAdapter adapter) {
            shown(adapter);
        }

        @Override
        public void onAdShown(AdNetworkAdapter adapter) {
            shown(adapter);
        }

        @Override
        public void onAdShowFailed(AdNetworkAdapter adapter) {
            showFailed(adapter);
        }

        @Override
        public void onAdClicked(AdNetworkAdapter adapter) {
            clicked(adapter);
        }

        @Override
        public void onAdClosed(AdNetworkAdapter adapter) {
            closed(adapter);
        }
    };

    private final com.telveza.ads.ad.adapters.AdCallback adapterCallback = new com.telveza.ads.ad.adapters.AdCallback() {
        @Override
        public void onAdLoaded(AdAdapter adapter) {
            loaded(adapter);
        }

        // In the second family, a plain failure counts as a failed show, while an error with a
        // message counts as a load failure.
        @Override
        public void onAdFailed(AdAdapter adapter) {
            showFailed(adapter);
        }

        @Override
        public void onAdError(AdAdapter adapter, String message) {
            failed(adapter, message);
        }

        @Override
        public void onAdStarted(AdAdapter adapter) {
            shown(adapter);
        }

        @Override
        public void onAdClicked(AdAdapter adapter) {
            clicked(adapter);
        }
    };
}
