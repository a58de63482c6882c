package com.telveza.ads.ad.video;

/**
 * What the video player tells the adapter that launched it.
 */
public interface VideoAdLifecycle {
    /** The video was watched to its end: its reward is due. */
    void onIncentiveComplete();

    /** The player was closed. */
    void onAdDismissed();
}
