/*
 * FrameLayout hosting one MraidAdapter at a time: loadAd tears down the previous adapter,
 * configures a new one with no network entry and the given parameters, adds its view, then
 * requests. The shared callback turns adapter reports into Listener calls.
 */
package com.telveza.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdCallback;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.ad.mraid.MraidAdapter;

/**
 * A banner: loadAd fetches an ad through MraidAdapter and shows it here; the listener hears,
 * after loadAd has returned, whether it loaded.
 */
public class BannerView extends FrameLayout {
    private MraidAdapter adapter;
    private Listener listener;

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }

    /**
     * One instance for the view's life; the same object goes to configureAdView and to destroy.
     */
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdLoaded(AdAdapter adapter) {
            // The listener is read when the report arrives, so one set after loadAd still hears
            // the result.
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(AdAdapter adapter) {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }

        @Override
        public void onAdError(AdAdapter adapter, String message) {
            // An error reaches the listener the same as a failure, and its message is dropped.
            onAdFailed(adapter);
        }

        @Override
        public void onAdStarted(AdAdapter adapter) {
        }

        @Override
        public void onAdClicked(AdAdapter adapter) {
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdParameters parameters) {
        // Tearing down first keeps one adapter and one child view, so calling loadAd twice leaves
        // only the second banner.
        destroy();
        adapter = new MraidAdapter();
        adapter.configureAdView(getContext(), new AdConfig(null, parameters), callback);
        // The base adapter's getView returns null, so a view is added only when the adapter
        // supplies one.
        if (adapter.getView() != null) {
            addView(adapter.getView());
        }
        adapter.requestAd();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A second call finds adapter null and does nothing.
     */
    public void destroy() {
        if (adapter != null) {
            adapter.destroy(callback);
            adapter = null;
            removeAllViews();
        }
    }

    /**
     * A person's touch lets the banner open its link.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MraidAdapter.browserOpening = false;
        }
        // Returning false never intercepts, so the banner's content still receives every touch.
        return false;
    }
}
