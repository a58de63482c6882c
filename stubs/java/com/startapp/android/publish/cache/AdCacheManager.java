// Stand-in for the StartApp ad SDK (not rebuilt here): its ad cache, under the obfuscated names its code calls. Return ads
// are off in this app, so nothing is ever cached: every look-up finds none.
package com.startapp.android.publish.cache;

import android.content.Context;

import com.startapp.android.publish.g;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.SodaPreferences;

public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }

    public void c(Context context) {
    }

    public void b() {
    }

    public void a(Context context, boolean returnAdSkipped) {
    }

    public g a(CacheKey key) {
        return null;
    }

    public CacheKey a(Context context, AdPreferences adPreferences, SodaPreferences sodaPreferences) {
        return new CacheKey(AdPreferences.Placement.INAPP_RETURN);
    }
}
