// Stand-in for the MoPub SDK's MoPubRewardedVideos (the ad network's SDK is not rebuilt): an ad unit with an
// id loads, one without fails; showing it is a full-screen dialog that reports started, and when closed
// reports completed (with a reward) and closed.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;

public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;

    public static void initializeRewardedVideo(Activity activity) {
        MoPub.onCreate(activity);
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /**
     * This stub fails only on a missing or empty id; MoPub requests an ad over the network.
     */
    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            } else {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static void showRewardedVideo(final String adUnitId) {
        Dialog dialog = new Dialog(MoPub.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(MoPub.getActivity());
        video.setText("Rewarded video " + adUnitId);
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> {
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1));
            listener.onRewardedVideoClosed(adUnitId);
        });
        dialog.show();
        listener.onRewardedVideoStarted(adUnitId);
    }
}
