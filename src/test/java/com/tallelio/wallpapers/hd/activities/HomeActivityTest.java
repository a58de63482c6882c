/*
 * Checks the launch path and the home screen. SplashActivity is run, and the Intent it starts is
 * used to build HomeActivity; the tabs, drawer, menu, exit dialog, settings and upsell screens are
 * then clicked through. StandInServer, when started, answers the lists the home screen shows, and
 * @After stops it. HomeActivity.link is a static shared across screens and tests, so each test
 * that reads it either launches first or sets it itself. Views finds, reads and clicks views by
 * type or text.
 */
package com.tallelio.wallpapers.hd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import testsupport.Idle;
import testsupport.Network;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The link the server launch is expected to publish into HomeActivity.link, and that the
     * upgrade buttons must open.
     */
    static final String LINK = "market://details?id=com.mainecoon.cats.wallpapers.full";
    private StandInServer server;

    @After
    public void stopServer() {
        // server stays null in tests that never start one, such as launchHome(false) and the
        // settings test.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the launcher with the stand-in servers up and opens the home screen it starts. */
    HomeActivity launchHome(boolean serverUp) throws Exception {
        // With serverUp false no server runs, so the splash's fetch fails and home must fall back.
        if (serverUp) {
            server = StandInServer.start();
        }
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash starts the home screen only after its background work. peek leaves the Intent
        // queued so that get can then take it.
        Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash's own Intent is passed on, so the home screen gets whatever extras the splash
        // attached, such as wallpaper_categories_list.
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    static String nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit Intents yield the target class name. Implicit ones such as the upgrade link
        // have no component, so their data URI is returned instead, and one assertion covers both.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getData().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launchBringsTheServersListsAndTheTabsShowThem() throws Exception {
        HomeActivity home = launchHome(true);
        assertEquals(LINK, HomeActivity.link);
        // The server's categories arrive as a serializable extra on the splash's Intent, and there
        // are three of them.
        List<WallpaperCategories> fromServer = (List<WallpaperCategories>) home.getIntent().getSerializableExtra("wallpaper_categories_list");
        assertEquals(3, fromServer.size());

        List<RecyclerView> tabs = Views.all(home.getWindow().getDecorView(), RecyclerView.class);
        List<String> categories = Views.texts(tabs.get(0));
        // Views.texts flattens the first tab into name and count pairs: Cats 3 and Kittens 3,
        // which also show without a server, then the server's Best with 12.
        assertEquals(Arrays.asList("Cats", "3", "Kittens", "3", "Best", "12"), categories);
        assertEquals(6, tabs.get(1).getAdapter().getCount());
        // Best opens ImagesListActivity with its server id 69. Kittens is checked only by its
        // lower-case category_name.
        Views.click(tabs.get(0), "Best");
        Intent serverCategory = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagesListActivity.class.getName(), serverCategory.getComponent().getClassName());
        assertEquals(69, serverCategory.getIntExtra("category_id", 0));
        Views.click(tabs.get(0), "Kittens");
        assertEquals("kittens", shadowOf(home).getNextStartedActivity().getStringExtra("category_name"));

        // The last Button found in the pager is taken as the upgrade button. It must open LINK.
        List<android.widget.Button> buttons = Views.all(home.findViewById(R.id.pager), android.widget.Button.class);
        buttons.get(buttons.size() - 1).performClick();
        assertEquals(LINK, nextStarted(home));
    }

    @Test
    public void tabsOpenedOfflineShowTheirListsOnRetry() throws Exception {
        server = StandInServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Offline is switched on after the splash has finished but before home is built. The
        // server lists are therefore already in the Intent, yet both tabs must start empty.
        Network.setOnline(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        List<RecyclerView> tabs = Views.all(home.findViewById(R.id.pager), RecyclerView.class);
        assertEquals(0, tabs.get(0).getAdapter().getCount());
        assertEquals(0, tabs.get(1).getAdapter().getCount());

        // Each warning_button's parent is handed to backOnlineAndRetry, so every tab's warning is
        // retried, not only the first.
        for (View retry : Views.all(home.findViewById(R.id.pager), View.class)) {
            if (retry.getId() == R.id.warning_button) {
                Network.backOnlineAndRetry((View) retry.getParent());
            }
        }
        tabs = Views.all(home.findViewById(R.id.pager), RecyclerView.class);
        assertEquals(Arrays.asList("Cats", "3", "Kittens", "3", "Best", "12"), Views.texts(tabs.get(0)));
        assertEquals(6, tabs.get(1).getAdapter().getCount());
    }

    @Test
    public void launchWithTheServerDownStillShowsTheBundledCategories() throws Exception {
        HomeActivity home = launchHome(false);
        RecyclerView categories = Views.all(home.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Without the server only the two categories shown without it remain, and the link falls
        // back to a single space.
        assertEquals(Arrays.asList("Cats", "3", "Kittens", "3"), Views.texts(categories));
        assertEquals(" ", HomeActivity.link);
    }

    @Test
    public void drawerGiftAndBackDoWhatTheyShow() throws Exception {
        HomeActivity home = launchHome(true);
        View navigation = home.findViewById(R.id.navigation);
        // The drawer starts closed.
        assertFalse(navigation.isShown());

        // The first back press must open the drawer instead of leaving. The later one, after the
        // drawer items were clicked, brings up the exit dialog.
        home.onBackPressed();
        assertTrue(navigation.isShown());
        Views.click(navigation, home.getString(R.string.settings));
        assertEquals(SettingsActivity.class.getName(), nextStarted(home));
        Views.click(navigation, home.getString(R.string.game));
        assertEquals(com.tallelio.wallpapers.hd.appwall.AppWallActivity.class.getName(), nextStarted(home));

        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_message), shadowOf(exit).getMessage().toString());
        // The negative button confirms the exit here. The main looper is idled so work queued by
        // the click runs before isFinishing is checked.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // The first action_gift click opens the cleaner screen and the second opens the player
        // screen.
        shadowOf(home).clickMenuItem(R.id.action_gift);
        assertEquals(FullScreenCleanerActivity.class.getName(), nextStarted(home));
        shadowOf(home).clickMenuItem(R.id.action_gift);
        assertEquals(FullScreenPlayerActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void settingsClearFavouritesEmptiesThem() throws Exception {
        // A favourite is seeded so that clearing has a row to remove.
        HelperFactory.getHelper().getItemDAO().create(new Item(101, "Sunset"));
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        Views.click(settings.getWindow().getDecorView(), settings.getString(R.string.settings_clean_favorite_name));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.clear_favorite_message), shadowOf(confirm).getMessage().toString());
        // Here too the negative button confirms. Idling lets the deletion run before the table is
        // read.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(HelperFactory.getHelper().getItemDAO().getAllItems().isEmpty());
    }

    @Test
    public void upsellScreensButtonOpensTheLink() {
        // The upsell button reads the static link, so the link is set directly instead of
        // launching home.
        HomeActivity.link = LINK;
        FavoriteHomeActivity upsell = Robolectric.setupActivity(FavoriteHomeActivity.class);
        upsell.findViewById(R.id.get_full_version_button).performClick();
        assertEquals(LINK, nextStarted(upsell));

        // Taking DownloadsHomeActivity through destroy must reset its static _this to null.
        Robolectric.buildActivity(DownloadsHomeActivity.class).setup().pause().stop().destroy();
        assertNull(DownloadsHomeActivity._this);
    }
}
