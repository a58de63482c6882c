/*
 * Plays MoPub rewarded videos through the static MoPub API, with this adapter as the listener.
 * configureInterstitial must run first: it initializes rewarded video for the host activity, takes
 * the ad unit id from the interstitial ad's first key and signals create and resume. The
 * preloading flag decides how a load result is handled: after preloadInterstitialAd, a success is
 * only reported through notifyLoaded and a failure through notifyError, while after
 * requestInterstitialAd a success shows the video at once and a failure is reported through
 * notifyFailed. requestIfPreloaded shows whatever has been loaded for the ad unit.
 */
package com.telveza.ads.ad.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.telveza.ads.ad.adapters.AdCallback;
import com.telveza.ads.ad.adapters.AdConfig;
import com.telveza.ads.ad.adapters.AdNetworkAdapter;
import com.telveza.ads.utils.Logger;
import com.mopub.common.ClientMetadata;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MoPubRewardedVideoAdapter extends AdNetworkAdapter implements MoPubRewardedVideoListener {

    private String adUnitId;
    /**
     * Records which call started the current load; whichever of preloadInterstitialAd and
     * requestInterstitialAd ran last decides.
     */
    private boolean preloading = false;

    @Override
    public void configureInterstitial(Context context, AdConfig config, AdCallback callback) {
        super.configureInterstitial(context, config, callback);
        ClientMetadata.ad = config.getInterstitialAd();
        MoPubRewardedVideos.initializeRewardedVideo(getActivity());
        MoPubRewardedVideos.setRewardedVideoListener(this);
        adUnitId = config.getInterstitialAd().getKey(0);
        MoPub.onCreate(getActivity());
        MoPub.onResume(getActivity());
    }

    @Override
    public void preloadInterstitialAd() {
        preloading = true;
        MoPubRewardedVideos.loadRewardedVideo(adUnitId);
    }

    @Override
    public void requestInterstitialAd() {
        preloading = false;
        MoPubRewardedVideos.loadRewardedVideo(adUnitId);
    }

    @Override
    public void requestIfPreloaded() {
        MoPubRewardedVideos.showRewardedVideo(adUnitId);
    }

    public void onStart(Activity activity) {
        Logger.log(getClass().getName(), "onStart");
        MoPub.onResume(activity);
    }

    /**
     * Pauses with the activity stored at configuration, whereas onStart resumes with the activity
     * it is passed.
     */
    public void onStop(){
        Logger.log(getClass().getName(), "onStop");
        MoPub.onPause(getActivity());
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        if (preloading) {
            notifyLoaded();
        } else {
            // Shows with the configured id, because the parameter of the same name hides the
            // field.
            MoPubRewardedVideos.showRewardedVideo(MoPubRewardedVideoAdapter.this.adUnitId);
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        if (preloading) {
            notifyError("onRewardedVideoLoadFailure - " + errorCode.toString());
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        getView();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {

    }
}
