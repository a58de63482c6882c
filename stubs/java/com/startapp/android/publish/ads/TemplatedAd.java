// Stand-in for the StartApp ad SDK (not rebuilt here): an ad shown in the SDK's own template.
package com.startapp.android.publish.ads;

import android.content.Context;

import com.startapp.android.publish.Ad;

public class TemplatedAd extends Ad {
    public TemplatedAd(Context context) {
        super(context);
    }
}
