/*
 * Exercises the offer wall screen against a StandInServer instance that is started and stopped
 * around each test. The tests cover listing only offers whose packages are not installed, opening
 * the store on a tap, and showing the retry button and spinner across a connectivity change. The
 * last test checks how InmobiHelper parses an ad item. Asynchronous loading is awaited with
 * Idle.until on the child count of the offers container.
 */
package com.tallelio.wallpapers.hd.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.mainecoon.cats.wallpapers.R;
import com.tallelio.wallpapers.hd.utils.OfferWallUtils;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.InmobiHelper;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;
import testsupport.Idle;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class AppWallActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheOffersNotInstalledAndATapReachesTheStore() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.kittenrun";
        // With this package installed, the wall is expected to list two rows, whereas the retry
        // test, with nothing installed, waits for three.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        AppWallActivity wall = Robolectric.setupActivity(AppWallActivity.class);
        LinearLayout offers = (LinearLayout) wall.findViewById(R.id.appwall_container);
        Idle.until(() -> offers.getChildCount() == 2);
        assertFalse(wall.findViewById(R.id.progressBar1).isShown());
        // Views.texts flattens the rows in order: the first row contributes three texts and the
        // second row two.
        assertEquals(Arrays.asList("Puzzle Cats", "Match three cats", "Install", "Cat Piano", "Install"), Views.texts(offers));
        assertEquals(wall.getString(R.string.game_and_apps), wall.getTitle().toString());
        assertEquals("Games", StorageUtils.getInstance().getDataStorage().getAppwallTitle());

        offers.getChildAt(0).performClick();
        // Polls up to 50 times, advancing the main looper 200 ms per pass, which gives the tap up
        // to about ten seconds of looper time to start the store activity.
        for (int i = 0; i < 50 && shadowOf(wall).peekNextStartedActivity() == null; i++) {
            Idle.until(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        Intent store = shadowOf(wall).getNextStartedActivity();
        assertEquals("market://details?id=com.example.puzzlecats", store.getDataString());
        // The saved install-offer value must record the tapped package followed by an underscore.
        assertTrue(SharedPreferencesFile.getPackageNameInstallOffer().contains("com.example.puzzlecats_"));
    }

    @Test
    public void retryTappedBackOnlineShowsTheSpinnerUntilTheOffersLoad() {
        // OfferWallUtils holds the offer list statically. Clearing it means the screen starts with
        // no offers in hand and has to load them after the retry.
        if (OfferWallUtils.getAppwallItemList() != null) {
            OfferWallUtils.getAppwallItemList().clear();
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppWallActivity wall = Robolectric.setupActivity(AppWallActivity.class);
        assertTrue(wall.findViewById(R.id.button_internet_connection).isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        wall.findViewById(R.id.button_internet_connection).performClick();
        // The spinner must show right after the retry tap, before the load completes and hides it.
        assertTrue(wall.findViewById(R.id.progressBar1).isShown());
        LinearLayout offers = (LinearLayout) wall.findViewById(R.id.appwall_container);
        Idle.until(() -> offers.getChildCount() == 3);
        assertFalse(wall.findViewById(R.id.progressBar1).isShown());
    }

    @Test
    public void inmobiHelperBuildsAnAdItem() {
        WallpaperRating ad = InmobiHelper.parse("{\"title\":\"Ad\",\"screenshots\":{\"url\":\"http://h/a.png\"},\"landingURL\":\"http://h/l\"}");
        assertTrue(ad.isAd());
        assertEquals("http://h/l", ad.getLandingUrl());
        // A payload with only a title yields null instead of an ad item.
        assertNull(InmobiHelper.parse("{\"title\":\"Ad\"}"));
    }
}
