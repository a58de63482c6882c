// Stand-in for the StartApp ad SDK (not rebuilt here): the cached return ad, under the obfuscated name its code calls.
package com.startapp.android.publish.aaaa;

import com.startapp.android.publish.g;

public class j implements g {
    private final String[] trackingUrls = new String[0];

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean a(String adTag) {
        return false;
    }

    public String[] getTrackingUrls() {
        return trackingUrls;
    }
}
