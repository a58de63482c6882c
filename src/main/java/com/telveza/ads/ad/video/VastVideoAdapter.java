/*
 * Fetches a JSON list of video offers through AdManager2 on a background task, turns it into
 * VideoAd objects and launches AdVideoPlayerActivity with the best one. In preload mode a
 * non-empty response is kept in jsonResponse and only reported with notifyLoaded;
 * requestIfPreloaded later parses and plays it, while requestInterstitialAd fetches and plays in
 * one pass. parseAds sorts the offers by payout, and selectValidAd picks the first one that has a
 * title, click URL and video URL. The player activity reports back through the VideoAdLifecycle
 * methods, where a completed incentive stores the coins and tracks the package before requesting
 * again. preloadMode also decides whether an error goes to notifyError or to notifyFailed.
 */
package com.telveza.ads.ad.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.telveza.ads.activities.AdVideoPlayerActivity;
import com.telveza.ads.ad.adapters.AdCallback;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.ad.adapters.AdNetworkAdapter;
import com.telveza.ads.ad.AdManager2;
import com.telveza.ads.models.VideoAd;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VastVideoAdapter extends AdNetworkAdapter implements VideoAdLifecycle {

    /**
     * The ad handed to the player; onIncentiveComplete reads its package and coins.
     */
    VideoAd currentAd = null;
    /**
     * Holds the response between a preload and requestIfPreloaded; it is cleared once parsed, so a
     * second requestIfPreloaded does nothing.
     */
    private JSONArray jsonResponse;
    private List<VideoAd> videoList;
    /**
     * The newest task; onFailed compares itself with this field to ignore failures from tasks that
     * were replaced or released.
     */
    private VastLoadTask loadTask = null;

    private  boolean preloadMode = false;
    private  boolean rewardPending = false;

    private static String getStringOrEmpty(JSONObject json, String paramName) throws JSONException {
        String result = "";
        if (json.has(paramName)) {
            Object value = json.get(paramName);
            // org.json returns a JSON null as JSONObject.NULL, which prints as the text null, so
            // only a missing key gives the empty string.
            result = value == null ? "" : value.toString();
        }
        return result;
    }

    private static double getDoubleOrZero(JSONObject json, String paramName) throws JSONException {
        double result = 0;
        if (json.has(paramName)) {
            Object value = json.get(paramName);
            // A non-numeric value, JSON null among them, counts as zero, and so does a decimal in
            // the integer variant below.
            try {
                result = value == null ? 0 : Double.valueOf(value.toString());
            } catch (NumberFormatException e) {
                result = 0;
            }
        }
        return result;
    }

    private static int getIntOrZero(JSONObject json, String paramName) throws JSONException {
        int result = 0;
        if (json.has(paramName)) {
            Object value = json.get(paramName);
            try {
                // For example "12" gives 12, while "abc" throws NumberFormatException and gives 0.
                result = value == null ? 0 : Integer.valueOf(value.toString());
            } catch (NumberFormatException e) {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public void configureInterstitial(Context context, AdConfig config, AdCallback callback) {
        super.configureInterstitial(context, config, callback);
        // parseAds clears and fills this list, so configuration has to come before any load.
        videoList = new ArrayList<>();
    }

    @Override
    public void preloadInterstitialAd() {
        Logger.log(getClass().getSimpleName(), "preloadAd()");
        preloadMode = true;
        loadTask = new VastLoadTask();
        TaskExecutor.getInstance().execute(loadTask);
    }

    @Override
    public void requestInterstitialAd() {
        preloadInterstitialAd();
        // Cleared after the fetch has started, so that handleResponse, finding the flag false,
        // parses and plays the response instead of only reporting it loaded.
        preloadMode = false;
    }

    @Override
    public void requestIfPreloaded() {
        preloadMode = false;

        if (jsonResponse!=null) {
            parseAds(jsonResponse);
            jsonResponse = null;
        }
    }

    @Override
    public void onIncentiveComplete() {
        if(currentAd!=null) {
            Map<String, String> result = new HashMap<>();
            result.put("package", currentAd.getPackageName());
            result.put("incentive", "true");

            // Stores the ad's coins as PAYOUT in the private SP_APP_INSTALLS preferences; commit
            // writes synchronously, before the event is tracked.
            SharedPreferences.Editor editor = getContext().getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE).edit();
            editor.putInt("PAYOUT", currentAd.getCoins());
            editor.commit();

            Track.getInstance(getContext()).track(result);
        }

        // Runs even when no ad is current, so each completed incentive starts another request
        // through the inherited requestAd.
        requestAd();
    }

    @Override
    public void onAdDismissed() {
        getView();
    }

    private class VastLoadTask extends BackgroundTask {

        @Override
        protected Object doInBackground() throws Throwable {
            return fetchAdList();
        }

        @Override
        protected void onCompleted(Object result) {
            handleResponse((String) result);
        }

        protected String fetchAdList() throws Exception {
            Logger.log("VastVideoAdapter", "doInBackground");
            return AdManager2.getInstance(getActivity()).fetchVideoList(getConfig().getInterstitialAd(), getConfig().getAdParameters());
        }

        protected void handleResponse(String result) {
            Logger.log("Video", "onCompleted() result -> " + result);
            // An empty or null body, an empty array and unparsable JSON each go through
            // handleError, which picks the callback from preloadMode.
            if (!TextUtils.isEmpty(result)) {
                try {
                    jsonResponse = new JSONArray(result);
                    if (jsonResponse.length() > 0) {
                        if (!preloadMode)
                            parseAds(jsonResponse);
                        else {
                            notifyLoaded();
                        }
                    } else {
                        handleError("Empty Json Response");
                    }
                } catch (JSONException e) {
                    Logger.log(getClass().getSimpleName(), e);
                    handleError("JSON failure");
                }
            } else {
                handleError("empty response");
            }
        }

        @Override
        protected void onFailed(Throwable error) {
            Logger.log("VastVideoAdapter", "onFailed");

            // Failures from a task that has since been replaced or released are dropped silently.
            if (loadTask == this) {
                handleError("Ad loading failed: " + error.getMessage());
            }
        }
    }

    private void parseAds(JSONArray array) {

        // notifyStarted is sent before parsing, so a JSON error below arrives after a started
        // signal.
        notifyStarted();

        try {
            videoList.clear();

            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonItem = array.getJSONObject(i);
                VideoAd videoAd = new VideoAd();
                videoAd.setIcon(getStringOrEmpty(jsonItem, "icon"));
                videoAd.setTitle(getStringOrEmpty(jsonItem, "title"));
                videoAd.setCoins(getIntOrZero(jsonItem, "coins"));
                videoAd.setDescription(getStringOrEmpty(jsonItem, "description"));
                videoAd.setPackageName(getStringOrEmpty(jsonItem, "package"));
                videoAd.setUrl(getStringOrEmpty(jsonItem, "url"));
                videoAd.setVideoUrl(getStringOrEmpty(jsonItem, "video"));
                videoAd.setPayout(getDoubleOrZero(jsonItem, "payout"));

                // Empty beacon strings are dropped; without a beacons key, the ad's beacons are
                // left unset.
                if (jsonItem.has("beacons")) {
                    List<String> beacons = new ArrayList<>();
                    JSONArray beaconsArray = jsonItem.getJSONArray("beacons");
                    for (int j = 0; j < beaconsArray.length(); j++) {
                        String beacon = beaconsArray.getString(j);
                        if (!TextUtils.isEmpty(beacon)) {
                            beacons.add(beacon);
                        }
                    }
                    videoAd.setBeacons(beacons);
                }

                videoList.add(videoAd);
            }

            // Highest payout first.
            Collections.sort(videoList, new Comparator<VideoAd>() {
                @Override
                public int compare(VideoAd videoAd1, VideoAd videoAd2) {
                    return compareByPayout(videoAd1, videoAd2);
                }

                public int compareByPayout(VideoAd videoAd1, VideoAd videoAd2) {
                    // The arguments are swapped for descending order, so payouts 0.5 and 2.0 sort
                    // as 2.0 then 0.5, and a missing payout read as 0 sorts after every positive
                    // one.
                    return Double.compare(videoAd2.getPayout(), videoAd1.getPayout());
                }
            });

            selectValidAd();
        } catch (JSONException e) {
            Logger.log(getClass().getSimpleName(), e);
            handleError(e.getMessage());
        }
    }

    private void selectValidAd() {

        // An empty list reports an error and the loop then has nothing to pick; if no entry has
        // all three fields, no player starts and no callback is made here.
        if(videoList==null||videoList.size()==0) {
            handleError("Render Exception");
        }

        for (VideoAd ad : videoList)
            if (ad != null &&
                    !TextUtils.isEmpty(ad.getTitle()) &&
                    !TextUtils.isEmpty(ad.getUrl()) &&
                    !TextUtils.isEmpty(ad.getVideoUrl())) {

                currentAd = ad;
                launchPlayer(currentAd);
                break;
            }
    }

    private void launchPlayer(VideoAd selectedVideoAd) {
        // The static reference lets the activity call back into this adapter's lifecycle methods;
        // release sets it to null.
        AdVideoPlayerActivity.setAdapter(this);

        Intent intent = new Intent(getContext(), AdVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        // The activity receives the chosen ad, the interstitial ad and the ad parameters as
        // serializable extras under these keys.
        bundle.putSerializable("com.telveza.ads.models.video", selectedVideoAd);
        bundle.putSerializable("com.telveza.ads.ad.models.InterstitialAd", getConfig().getInterstitialAd());
        bundle.putSerializable("com.telveza.ads.ad.models.AdParameters", getConfig().getAdParameters());
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void handleError(String error){
        // During a preload a failure counts as a load error; otherwise it counts as a failed show.
        if(preloadMode) {
            notifyError(error);
        } else {
            notifyFailed();
        }
    }

    @Override
    public void release(AdCallback callback) {
        super.release(callback);
        // With preloadMode set to true, any later error goes to notifyError, and with loadTask
        // null, a still-running task's onFailed does nothing.
        preloadMode = true;
        loadTask = null;
        videoList = null;
        AdVideoPlayerActivity.setAdapter(null);
    }
}
