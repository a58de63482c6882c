// Stand-in for the StartApp ad SDK (not rebuilt here): its entry point. The adapter hands it the network entry and the
// session map; init hands on to the SDK's own SDKManagerPrivate, which registers its lifecycle callbacks.
package com.startapp.android.publish;

import android.app.Activity;

import java.util.HashMap;

public class StartAppSDK {
    public static HashMap<String, String> map;
    public static com.telveza.ads.ad.models.Ad ad;

    public static void init(Activity activity, String developerId, boolean returnAds) {
        SDKManagerPrivate.getInstance().init(activity, developerId, null, new SDKAdPreferences(), returnAds);
    }
}
