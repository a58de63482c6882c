// Stand-in for the StartApp ad SDK (not rebuilt here): the parameters of a tracking event.
package com.startapp.android.publish.Utils;

public class TrackingParams {
    private String nonImpressionReason;

    public TrackingParams setNonImpressionReason(String reason) {
        nonImpressionReason = reason;
        return this;
    }

    public String getNonImpressionReason() {
        return nonImpressionReason;
    }
}
