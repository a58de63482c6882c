/*
 * Robolectric tests of the interstitial path through the entry named "startapp", and of helpers in
 * the same package. preloadStartApp swaps AdManager2's network list for one entry, then
 * initialises SDKManager with a RecordingListener and preloads. tearDown destroys the interstitial
 * and restores the list.
 */
package com.startapp.android.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.startapp.android.publish.bitset.BitsetBuilder;
import com.startapp.android.publish.bitset.HashSpec;
import com.startapp.android.publish.bitset.LegacyBitSetReader;
import com.startapp.android.publish.hash.PagedBitSet;
import com.startapp.android.publish.hash2.GzipHasher;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.AdManager2;
import com.telveza.ads.ad.adapters.StartAppAdapter;
import com.telveza.ads.ad.models.Ad;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import testsupport.Idle;
import testsupport.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * Events land here as texts such as "ready startapp", so the assertions compare them in order.
     */
    private final List<String> events = new ArrayList<String>();
    private List<Ad> defaultNetworks;

    @After
    public void tearDown() {
        SDKManager.destroyInterstitialAd();
        if (defaultNetworks != null) {
            AdManager2.setNetworks(defaultNetworks);
        }
    }

    private Activity preloadStartApp(Ad entry) throws Exception {
        // Saved before the swap so tearDown can restore the list for later tests.
        defaultNetworks = AdManager2.getInstance(null).getNetworks();
        AdManager2.setNetworks(Arrays.asList(entry));
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The listener is set before init and preload, so the first event is already recorded.
        SDKManager.setInterstitialListener(new RecordingListener(events));
        SDKManager.init(activity);
        SDKManager.createInterstitialAd(activity);
        SDKManager.preloadInterstitialAd();
        Idle.until(() -> !events.isEmpty());
        return activity;
    }

    @Test
    public void interstitialLoadsShowsAndClosesThroughStartApp() throws Exception {
        Activity activity = preloadStartApp(new Ad("startapp", Arrays.asList("dev-1")));
        assertEquals(Arrays.asList("ready startapp"), events);
        // After preload, OverlayActivity's static field holds the StartAppAdapter.
        assertTrue(OverlayActivity.baseISAdapter instanceof StartAppAdapter);

        SDKManager.showInterstitialAd();
        // show starts OverlayActivity from the test activity; the recorded intent is replayed
        // below to build it.
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverlayActivity.class.getName(), overlay.getComponent().getClassName());
        ActivityController<OverlayActivity> shown = Robolectric.buildActivity(OverlayActivity.class, overlay).setup();
        assertEquals("show startapp", events.get(1));
        // Taking the overlay through pause, stop and destroy produces the third event, "dismiss
        // startapp".
        shown.pause().stop().destroy();
        assertEquals("dismiss startapp", events.get(2));

        // stop with a null callback on an unconfigured adapter must not throw.
        new StartAppAdapter().stop(null);
    }

    @Test
    public void sessionMapIsSavedAtInitAndReadBackByTheNextConfigure() throws Exception {
        Ad entry = new Ad("startapp", Arrays.asList("dev-2"));
        preloadStartApp(entry);
        String installed = StartAppSDK.map.get(SerializeHelper.DATA_INSTALL);
        // After the first init the stored session count is "0".
        assertEquals("0", StartAppSDK.map.get(SerializeHelper.TOTAL_SESSION));

        // Emptying the in-memory map means the install value asserted below can only come from the
        // saved map.
        StartAppSDK.map = new HashMap<String, String>();
        SDKManager.destroyInterstitialAd();
        events.clear();
        SDKManager.createInterstitialAd(Robolectric.setupActivity(Activity.class));
        SDKManager.preloadInterstitialAd();
        Idle.until(() -> !events.isEmpty());
        assertEquals(installed, StartAppSDK.map.get(SerializeHelper.DATA_INSTALL));
    }

    @Test
    public void bitSetsRoundTripThroughBothFormatsAndHashesDecompress() throws Exception {
        PagedBitSet bits = new PagedBitSet(5000L * 64);
        bits.getPage(0)[7] = 0x0123456789abcdefL;
        bits.getPage(1)[903] = -2L;
        String hex = new HashSpec().serialize(bits);
        // 16 hex digits per 64-bit word: 5000 × 16 = 80000 characters.
        assertEquals(5000 * 16, hex.length());

        PagedBitSet built = new BitsetBuilder(5000, 64).read(hex);
        assertArrayEquals(bits.getPage(0), built.getPage(0));
        assertArrayEquals(bits.getPage(1), built.getPage(1));
        // The legacy form carries two 8-digit hex fields before the words; the second is the word
        // count, 5000 written as "00001388".
        PagedBitSet legacy = new LegacyBitSetReader().read("0000002a" + String.format("%08x", 5000) + hex);
        assertEquals(5000, legacy.getWordCount());
        assertArrayEquals(bits.getPage(1), legacy.getPage(1));
        // "abc" is shorter than the 16 digits of one word, and read answers null rather than
        // throwing.
        assertNull(new BitsetBuilder(1, 64).read("abc"));

        // The identity function leaves the text unchanged, so the result is the Base64 of the
        // gzipped "com.a,com.b", as decoding and gunzipping below confirm.
        String hashed = new GzipHasher(text -> text).hashList("com.a,com.b");
        assertNotNull(hashed);
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(hashed, Base64.DEFAULT)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        assertEquals("com.a,com.b", out.toString("UTF-8"));
    }
}
