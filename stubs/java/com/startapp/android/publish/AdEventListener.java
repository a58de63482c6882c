// Stand-in for the StartApp ad SDK (not rebuilt here): load callbacks.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
