// Stand-in for the StartApp ad SDK (not rebuilt here): one ad that was displayed.
package com.startapp.android.publish.model.adrules;

import com.startapp.android.publish.model.AdPreferences;

public class AdDisplayEvent {
    private final AdPreferences.Placement placement;
    private final String adTag;

    public AdDisplayEvent(AdPreferences.Placement placement, String adTag) {
        this.placement = placement;
        this.adTag = adTag;
    }
}
