// Stand-in for the StartApp ad SDK (not rebuilt here): whether the ad rules let an ad be displayed, and why.
package com.startapp.android.publish.model.adrules;

public class AdRulesResult {
    private final boolean shouldDisplayAd;
    private final String reason;

    public AdRulesResult(boolean shouldDisplayAd, String reason) {
        this.shouldDisplayAd = shouldDisplayAd;
        this.reason = reason;
    }

    public boolean shouldDisplayAd() {
        return shouldDisplayAd;
    }

    public String getReason() {
        return reason;
    }

    public String getSimpleReason() {
        return reason;
    }
}
