// Stand-in for the StartApp ad SDK (not rebuilt here): an offer wall, shown as HTML.
package com.startapp.android.publish.ads;

import android.content.Context;

public class OfferWallAd extends HtmlAd {
    public OfferWallAd(Context context) {
        super(context);
    }
}
