/*
 * Shows an MRAID ad: configureAdView builds a full-size FrameLayout holding an MRAIDView sized
 * from the configured dp size, requestAd fetches the ad markup on a background task, and
 * handleResult caches the markup, wraps it into a centered HTML page and loads it into the view.
 * configureAdView has to run first, because the load path reads the context, config, callback and
 * mraidView that it stores. destroy drops those references, destroys the view and cancels any
 * running load. The only native feature that does anything is opening a browser or market link,
 * and the static browserOpening flag gates it.
 */
package com.telveza.ads.ad.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telveza.ads.ad.AdManager2;
import com.telveza.ads.ad.adapters.AdAdapter;
import com.telveza.ads.ad.adapters.AdCallback;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.BrowserLauncher;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;
import com.telveza.ads.utils.WebCache;

import org.nexage.sourcekit.mraid.MRAIDNativeFeatureListener;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.MRAIDViewListener;

public class MraidAdapter extends AdAdapter implements MRAIDNativeFeatureListener, MRAIDViewListener {

    private FrameLayout container;
    private MRAIDView mraidView;
    /**
     * Non-null while a fetch is running, so requestAd refuses a second concurrent load; it is
     * cleared on completion, on failure and by destroy.
     */
    private MraidLoadTask loadTask;

    /**
     * Static, so every instance shares it; mraidNativeFeatureOpenBrowser acts only while it is
     * false and sets it back to true, so later calls do nothing until it is set to false again.
     */
    public static boolean browserOpening = true;

    // Wraps a bare fragment in a centered page, or injects the centering style into a full HTML document.
    protected String wrapHtml(String data) throws MraidLoadException {
        // The check is case-sensitive, so markup with only an uppercase <HTML tag also takes this
        // branch and is wrapped as a fragment.
        if (!data.contains("<html")) {
            return "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/><style>body{margin: 0px; padding: 0px;} .middle {display: table; margin: 0 auto;}</style></head><body><div class=\"middle\">"
                    + data + "</div></body></html>";
        } else {
            // Removes each viewport meta tag whose name is quoted with ' or ", then puts the
            // centering style and a fixed viewport right after the first <head> and wraps the body
            // content in the middle div; <head>, <body> and </body> are matched only as exact
            // text, with no attributes.
            return data.replaceAll("<meta\\s+name=[\"|']viewport[\"|'][^<]+>", "")
                    .replaceFirst(
                            "<head>",
                            "<head><style>body{padding: 0px;} .middle {display: block; margin: 0 auto;}</style>"
                                    + "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\">")
                    .replaceFirst("<body>", "<body><div class=\"middle\">").replaceFirst("</body>", "</div></body>");
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void configureAdView(Context context, AdConfig config, AdCallback callback) {
        super.configureAdView(context, config, callback);
        Logger.log(toString(), "configureAdView");
        // The load task and the feature callbacks read these fields later, so they must be set
        // before requestAd.
        this.context = context;
        this.config = config;
        this.callback = callback;

        try {
            this.container = new FrameLayout(context);
            // These are RelativeLayout params, so the centering rule only takes effect when the
            // container sits inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.setLayoutParams(layoutParams);

            int width = config.getAdParameters().getSize().getWidth();
            int height = config.getAdParameters().getSize().getHeight();
            Logger.log(toString(), "configureAdView width=" + width + "height = " + height);

            DisplayMetrics dm = new DisplayMetrics();

            // A context that is not an Activity throws here; the catch below only logs it, which
            // leaves the container created but mraidView null.
            WindowManager windowManager = ((Activity) context).getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);

            // Converts the configured dp size to pixels, for example 320 x 50 dp at a density of
            // 2.0 becomes 640 x 100 px.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm);
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm);

            String[] supportedNativeFeatures = new String[0];
            FrameLayout.LayoutParams mraidViewLp = new FrameLayout.LayoutParams(width, height);
            mraidViewLp.gravity = Gravity.CENTER_HORIZONTAL;

            // Starts with empty content and no supported native features, and registers this
            // adapter as both the native-feature listener and the view listener.
            mraidView = new MRAIDView(context, "", supportedNativeFeatures, this, this);
            mraidView.setLayoutParams(mraidViewLp);
            mraidView.disableHardwareAccelerate();
            container.addView(mraidView);
        }catch (Exception e){
            Logger.log(toString(), Log.getStackTraceString(e));
        }
    }

    @Override
    public void requestAd() {
        Log.d(toString(), "requestAd - loadTask is null -> " + (loadTask == null));
        // A call made while a load is running is ignored, not queued.
        if (loadTask == null) {
            loadTask = new MraidLoadTask();
            TaskExecutor.getInstance().execute(loadTask);
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void destroy(AdCallback callback) {
        Logger.log(toString(), "destroy");
        this.context = null;
        this.callback = null;
        this.config = null;

        if(mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }

        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    public void mraidNativeFeatureCallTel(String url) {
    }

    @Override
    public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {
    }

    @Override
    public void mraidNativeFeaturePlayVideo(String url) {
    }

    @Override
    public void mraidNativeFeatureOpenBrowser(String url) {
        if (! browserOpening) {
            browserOpening = true;
            // The click is reported before navigating; market URLs go out as an ACTION_VIEW intent
            // for the system to resolve, and every other URL goes through BrowserLauncher.
            callback.onAdClicked(this);
            if(url.startsWith("market")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else {
                BrowserLauncher.open(context, url);
            }
        }
    }

    @Override
    public void mraidNativeFeatureStorePicture(String url) {
    }

    @Override
    public void mraidNativeFeatureSendSms(String url) {
    }

    @Override
    public void mraidViewLoaded(MRAIDView mraidView) {

    }

    @Override
    public void mraidViewExpand(MRAIDView mraidView) {

    }

    @Override
    public void mraidViewClose(MRAIDView mraidView) {

    }

    @Override
    public boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY) {
        // Returns false for every requested size and offset.
        return false;
    }

    public static class MraidLoadException extends Exception {
    }

    /**
     * Runs fetchAd through BackgroundTask and sends a returned Result to handleResult and a thrown
     * error to onFailed; both paths clear loadTask so requestAd can start again.
     */
    private class MraidLoadTask extends BackgroundTask {

        @Override
        protected Object doInBackground() throws Throwable {
            return fetchAd();
        }

        @Override
        protected void onCompleted(Object result) {
            handleResult((Result) result);
        }

        @Override
        protected void onFailed(Throwable error) {
            if (config!=null&&config.getInterstitialAd()!=null) {
                Log.d(MraidAdapter.this.toString(), "onFailed" + config.getInterstitialAd());
            }
            loadTask = null;
            callback.onAdFailed(MraidAdapter.this);
        }

        protected void handleResult(Result result) {
            if (config!=null&&config.getInterstitialAd()!=null) {
                Log.d(MraidAdapter.this.toString(), "onCompleted" + config.getInterstitialAd());
            }
            // Loading state and loadTask are cleared before the markup is handled, so a failure
            // below still leaves the adapter able to take another requestAd.
            setLoading(false);
            loadTask = null;
            try {
                // If the extra is missing, the null data makes wrapHtml throw at the latest, and
                // the catch turns that into onAdFailed.
                String data = (String) result.getExtras().get("AdManager.EXTRA_AD_DATA");

                WebCache.init(context);
                WebCache.store(data);
                String html = wrapHtml(data);

                Logger.log("MIRAID", "injectMraidJs -> " + html);
                // With no view, as after a failed configureAdView, the markup is not loaded, yet
                // onAdLoaded is still reported.
                if(mraidView!=null) {
                    Logger.log("MIRAID", "mraidView loadContente " + mraidView.toString());
                    mraidView.loadContent(html);
                }

                callback.onAdLoaded(MraidAdapter.this);
            } catch (Exception e) {
                callback.onAdFailed(MraidAdapter.this);
            }
        }

        protected Result fetchAd() throws Exception {
            // Reads context and config when the task runs, so a null config from destroy makes
            // this throw and the task takes onFailed.
            return AdManager2.getInstance(context).loadAd(getPlacementId(), config.getAdParameters());
        }
    }
}
