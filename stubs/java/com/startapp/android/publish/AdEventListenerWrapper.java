// Stand-in for the StartApp ad SDK (not rebuilt here): hands load callbacks on to a listener, if there is one.
package com.startapp.android.publish;

public class AdEventListenerWrapper implements AdEventListener {
    private final AdEventListener listener;

    public AdEventListenerWrapper(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (listener != null) {
            listener.onReceiveAd(ad);
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (listener != null) {
            listener.onFailedToReceiveAd(ad);
        }
    }
}
