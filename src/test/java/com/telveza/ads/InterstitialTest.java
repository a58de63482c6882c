/*
 * Drives the ad SDK's interstitial and banner paths under Robolectric. A RecordingListener turns
 * callbacks into strings such as "ready" or "show" followed by the network name. Each interstitial
 * test sets the network list on AdManager2, initialises SDKManager, preloads and waits for the
 * first callback. It then shows the ad and checks the dialog, the started activity, the tracked
 * event or the stored payout. Networks are expected to be tried in list order, with any that
 * cannot load passed over for the next.
 */
package com.telveza.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.widget.VideoView;

import com.telveza.ads.activities.AdVideoPlayerActivity;
import com.telveza.ads.models.VideoAd;
import com.telveza.ads.tracking.Track;

import com.telveza.ads.ad.AdManager2;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.views.BannerView;

import ru.wapstart.plus1.sdk.Plus1BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import testsupport.Idle;
import testsupport.RecordingListener;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Filled in callback order, so index 0 holds the preload result, index 1 the show and index 2
     * the dismiss.
     */
    private final List<String> events = new ArrayList<String>();
    private List<Ad> defaultNetworks;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // setNetworks is static, so the default list is captured here before any test replaces it,
        // letting tearDown put it back for the next test.
        defaultNetworks = AdManager2.getInstance(null).getNetworks();
        activity = Robolectric.setupActivity(Activity.class);
        SDKManager.setInterstitialListener(new RecordingListener(events));
    }

    @After
    public void tearDown() {
        SDKManager.destroyInterstitialAd();
        AdManager2.setNetworks(defaultNetworks);
    }

    private void preload(List<Ad> networks) {
        AdManager2.setNetworks(networks);
        SDKManager.init(activity);
        SDKManager.createInterstitialAd(activity);
        SDKManager.preloadInterstitialAd();
        // Waits only for the first callback, so events then holds the single preload outcome.
        Idle.until(() -> !events.isEmpty());
    }

    @Test
    public void firstNetworkLoadsShowsAndCloses() {
        preload(defaultNetworks);
        assertEquals(Arrays.asList("ready appnexus"), events);

        SDKManager.showInterstitialAd();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("show appnexus", events.get(1));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        shown.dismiss();
        Idle.until(() -> events.size() > 2);
        assertEquals("dismiss appnexus", events.get(2));
    }

    @Test
    public void failingNetworkFallsThroughToTheNext() {
        // The first entry has no keys and the second uses a name the SDK is not expected to know,
        // so neither loads and the third, keyed banner-9, is the one reported ready.
        preload(Arrays.asList(new Ad("appnexus", Collections.<String>emptyList()),
                new Ad("unknown", Arrays.asList("k")), new Ad("plus1", Arrays.asList("banner-9"))));
        assertEquals(Arrays.asList("ready plus1"), events);

        SDKManager.showInterstitialAd();
        Idle.until(() -> events.size() > 1);
        assertEquals("show plus1", events.get(1));

        Plus1BannerView banner = Views.all(activity.findViewById(android.R.id.content), Plus1BannerView.class).get(0);
        // Calling the banner web view's URL-loading hook is expected to record a tracking event
        // tagged with the network name and its key.
        shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, (WebResourceRequest) null);
        // Track appends its events in order, so the last one belongs to this interaction.
        Map<String, String> tracked = Track.getInstance(activity).events.get(Track.getInstance(activity).events.size() - 1);
        assertEquals("plus1", tracked.get("network"));
        assertEquals("banner-9", tracked.get("reg1"));
    }

    @Test
    public void noNetworkOrNoListGivesAFailure() {
        // An empty list yields a no-fill failure, while a null list yields a separate callback.
        preload(Collections.<Ad>emptyList());
        assertEquals(Arrays.asList("readyFailed NO_FILL"), events);

        // Clearing first makes the second preload's Idle.until wait for a new event rather than
        // return at once.
        events.clear();
        preload(null);
        assertEquals(Arrays.asList("optLoadFailed"), events);
    }

    @Test
    public void vastVideoPlaysTheBestPaidAdAndRewardsAFullPlayback() {
        preload(Arrays.asList(new Ad("vast", Arrays.asList("video-key"))));
        assertEquals(Arrays.asList("ready vast"), events);

        SDKManager.showInterstitialAd();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("show vast", events.get(1));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        VideoAd first = (VideoAd) play.getSerializableExtra("com.telveza.ads.models.video");
        // The first video's title is expected to combine the ad's label with the placement key.
        assertEquals("Video 2 video-key", first.getTitle());

        AdVideoPlayerActivity player = Robolectric.buildActivity(AdVideoPlayerActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(com.mainecoon.cats.wallpapers.R.id.ad_video);
        assertEquals("http://wallpapers-host.example/ads/video.mp4", shadowOf(video).getVideoURIString());
        // Calling the completion listener directly counts as a full playback. It must credit a
        // payout of 10 in the SP_APP_INSTALLS preferences and track an incentive event for the
        // video's package.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(10, activity.getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE).getInt("PAYOUT", 0));
        Map<String, String> tracked = Track.getInstance(activity).events.get(Track.getInstance(activity).events.size() - 1);
        assertEquals("com.example.video2", tracked.get("package"));
        assertEquals("true", tracked.get("incentive"));
    }

    @Test
    public void videoNetworkThatCannotLoadFallsThroughAndTheOthersShow() {
        // An empty unit key stops the first network from loading, so the second, given an app id
        // and a zone id, is reported ready.
        preload(Arrays.asList(new Ad("mopub", Arrays.asList("")), new Ad("adcolony", Arrays.asList("app-1", "zone-1"))));
        assertEquals(Arrays.asList("ready adcolony"), events);
        SDKManager.showInterstitialAd();
        // No wait follows the show call here, so the dialog must appear synchronously.
        assertEquals("show adcolony", events.get(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        events.clear();
        preload(Arrays.asList(new Ad("mopub", Arrays.asList("unit-1"))));
        assertEquals(Arrays.asList("ready mopub"), events);
        // The earlier dialog is kept so the check below proves that a new dialog is showing, not
        // the dismissed one.
        Dialog adColonyVideo = ShadowDialog.getLatestDialog();
        SDKManager.showInterstitialAd();
        assertTrue(ShadowDialog.getLatestDialog() != adColonyVideo && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerLoadsThroughMraidAndTellsItsListener() {
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        banner.loadAd(AdParametersBuilder.createTypicalBuilder(activity).setPlacementKey("home").setSize(AdSize.SMART_BANNER).build());
        // The listener is attached after loadAd, and the outcome is read only once Idle.until
        // runs, so the result must be delivered asynchronously.
        banner.setListener(new BannerView.Listener() {
            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onAdLoadFailed() {
                events.add("failed");
            }
        });
        Idle.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        // A loaded banner is expected to add exactly one child view.
        assertEquals(1, banner.getChildCount());

    }
}
