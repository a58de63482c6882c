/*
 * Turns each interstitial callback into one string appended to a shared list, so a test can assert
 * the exact order of loads, shows, clicks and dismissals.
 */
package testsupport;

import com.telveza.ads.Interstitial;
import com.telveza.ads.ad.models.Ad;

import java.util.List;

/**
 * An interstitial listener that writes down what it hears, as "ready appnexus" and the like.
 */
public class RecordingListener implements Interstitial.InterstitialListener {
    /**
     * The caller's own list is kept, not a copy, so the test reads events straight from the list
     * it passed in.
     */
    private final List<String> events;

    public RecordingListener(List<String> events) {
        this.events = events;
    }

    public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {
        // The error code is dropped here, unlike readyFailed, so a test sees only the bare event
        // name.
        events.add("optLoadFailed");
    }

    public void onAdReady(Ad ad) {
        events.add("ready " + ad.getName());
    }

    public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
        events.add("readyFailed " + errorCode);
    }

    public void onAdShow(Ad ad) {
        events.add("show " + ad.getName());
    }

    public void onAdClick(Ad ad) {
        events.add("click " + ad.getName());
    }

    public void onDismiss(Ad ad) {
        events.add("dismiss " + ad.getName());
    }
}
