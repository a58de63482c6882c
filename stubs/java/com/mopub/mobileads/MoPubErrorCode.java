// Stand-in for the MoPub SDK's MoPubErrorCode (the ad network's SDK is not rebuilt).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub's enum has many more codes; this stub has only these two.
     */
    NO_FILL, VIDEO_PLAYBACK_ERROR
}
