// Stand-in for the StartApp ad SDK (not rebuilt here): the key of a cached ad.
package com.startapp.android.publish.cache;

import com.startapp.android.publish.model.AdPreferences;

public class CacheKey {
    private final AdPreferences.Placement placement;

    public CacheKey(AdPreferences.Placement placement) {
        this.placement = placement;
    }
}
