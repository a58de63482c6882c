// Stand-in for the MoPub SDK's MoPubReward (the ad network's SDK is not rebuilt): what a watched video earns.
package com.mopub.common;

/**
 * Unlike MoPub's MoPubReward, this stub has no getLabel or getAmount.
 */
public class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
