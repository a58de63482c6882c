/*
 * Covers the ringtone screens with playback through Robolectric's ShadowMediaPlayer: the category
 * list, the popular and categories tabs hosted as fragments, search, favourites and the detail
 * page. setUp starts StandInServer and registers media info for the files with ids 7 to 18, so
 * that any of them can be prepared and played. The create listener records every MediaPlayer made,
 * in creation order. Most playback checks rest on that list: the newest player must play and every
 * older one must be released (state END).
 */
package com.tallelio.wallpapers.hd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.fragments.RingtonesCategoriesFragment;
import com.tallelio.wallpapers.hd.fragments.RingtonesPopularFragment;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import testsupport.Host;
import testsupport.Idle;
import testsupport.Network;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    /**
     * Filled by the create listener in creation order. last() and onlyTheNewestPlays read from its
     * end.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Ids 7 through 18 make 12 files, matching the 12 rows the paged lists reach.
        // MediaInfo(20000, 0) gives each a 20000 ms duration and no preparation delay.
        for (int id = 7; id <= 18; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://wallpapers-host.example/ringtones/files/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopServer() {
        // Connectivity is restored before stopping, because several tests switch offline and may
        // end before switching back.
        Network.setOnline(true);
        server.stop();
    }

    private static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /**
     * Category 2, Melodies, is shared by the three category tests, which open the list directly.
     */
    private static Intent melodies() {
        return new Intent(RuntimeEnvironment.getApplication(), RingtonesListActivity.class)
                .putExtra("category_id", 2).putExtra("category_name", "Melodies").putExtra("wallpaper_type", "category");
    }

    /** The play button of the shown row that holds the name. */
    static View play(View list, String name) {
        // Climbs from the text's view through its parents until one holds a play_button, so the
        // button found is the one in the same row whatever the nesting.
        View row = Views.withText(list, name);
        while (row.findViewById(R.id.play_button) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.play_button);
    }

    private MediaPlayer last() {
        // Returns the newest player. With an empty list get(-1) throws, so callers check isEmpty
        // first.
        return players.get(players.size() - 1);
    }

    /** Every player but the newest is released, and the newest plays. */
    private void onlyTheNewestPlays() {
        // For players [p0, p1, p2] this polls until p2 plays, then requires p0 and p1 to be in
        // END.
        Idle.until(() -> !players.isEmpty() && last().isPlaying());
        for (MediaPlayer player : players.subList(0, players.size() - 1)) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void categoryListPagesAndItsPlayButtonPlaysAndStops() {
        Intent intent = melodies();
        RingtonesListActivity ringtones = Robolectric.buildActivity(RingtonesListActivity.class, intent).setup().get();
        // The first page holds 10 rows.
        Idle.until(() -> list(ringtones).getAdapter().getCount() == 10);
        assertEquals("Bells", Views.texts(list(ringtones).getChildAt(0)).get(0));

        // The first tap must make a player that plays. A second tap on the same row must leave the
        // newest player not playing.
        list(ringtones).getChildAt(0).findViewById(R.id.play_button).performClick();
        Idle.until(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        list(ringtones).getChildAt(0).findViewById(R.id.play_button).performClick();
        assertFalse(players.get(players.size() - 1).isPlaying());

        // Selecting index 9, the last row of the first page, fetches the next page, which brings
        // the total to 12.
        list(ringtones).setSelection(9);
        Idle.until(() -> list(ringtones).getAdapter().getCount() == 12);
    }

    @Test
    public void categoryPlayButtonTakesQuickTapsReleasesOldPlayersAndPlaysAgainAfterLeaving() {
        Intent intent = melodies();
        ActivityController<RingtonesListActivity> controller = Robolectric.buildActivity(RingtonesListActivity.class, intent).setup();
        RingtonesListActivity ringtones = controller.get();
        Idle.until(() -> list(ringtones).getAdapter().getCount() == 10);

        // The two taps come back to back with no idling between them. Only the second player may
        // play, and the first must already be released.
        play(list(ringtones), "Bells").performClick();
        play(list(ringtones), "Bells").performClick();
        onlyTheNewestPlays();
        play(list(ringtones), "Birds").performClick();
        // Tapping another row must create a third player.
        Idle.until(() -> players.size() >= 3);
        onlyTheNewestPlays();

        // A pause/resume cycle must release the playing player, and the next tap must build a new
        // player instead of reusing it.
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last()).getState());
        play(list(ringtones), "Birds").performClick();
        Idle.until(() -> players.size() >= 4);
        onlyTheNewestPlays();
    }

    @Test
    public void categoryPagingGoesOnAfterAFailedPage() throws Exception {
        Intent intent = melodies();
        RingtonesListActivity ringtones = Robolectric.buildActivity(RingtonesListActivity.class, intent).setup().get();
        Idle.until(() -> list(ringtones).getAdapter().getCount() == 10);
        // The server is stopped before the scroll so the second page fails. Idle.settle lets that
        // failure finish before the server returns.
        server.stop();
        list(ringtones).setSelection(9);
        Idle.settle();
        server = StandInServer.start();
        // Scrolling away and back triggers the end-of-list load again, which shows that a failed
        // page does not stop paging. The same 12 rows must arrive.
        list(ringtones).setSelection(0);
        list(ringtones).setSelection(9);
        Idle.until(() -> list(ringtones).getAdapter().getCount() == 12);
    }

    @Test
    public void popularPageLoadsOnRetryReleasesOldPlayersPlaysAgainAfterAPauseAndPagesOnInANewView() {
        // Ten rows for ids 7 to 16, each with its file address, passed to newInstance as the first
        // page. Scrolling to index 9 must then fetch the rest, up to 12.
        List<RingtonesRating> firstPage = new ArrayList<>();
        String[] names = {"Bells", "Birds", "Chimes", "Drums", "Echo", "Flute", "Guitar", "Harp", "Piano", "Rain"};
        for (int i = 0; i < names.length; i++) {
            firstPage.add(new RingtonesRating(7 + i, names[i], "", 2, 30, 0, 0, 0, 0, false, "http://wallpapers-host.example/ringtones/files/" + (7 + i) + ".mp3"));
        }
        // Although the rows are passed in, an offline start must show 0 rows until the retry.
        Network.setOnline(false);
        RingtonesPopularFragment popular = RingtonesPopularFragment.newInstance(firstPage);
        ActivityController<FragmentActivity> controller = Host.fragment(popular);
        assertEquals(0, ((RecyclerView) popular.getView().findViewById(R.id.recyclerView)).getAdapter().getCount());
        Network.backOnlineAndRetry(popular.getView());
        RecyclerView list = (RecyclerView) popular.getView().findViewById(R.id.recyclerView);
        Idle.until(() -> list.getAdapter().getCount() >= 10);

        play(list, "Bells").performClick();
        Idle.until(() -> !players.isEmpty() && last().isPlaying());
        play(list, "Birds").performClick();
        Idle.until(() -> players.size() >= 2);
        onlyTheNewestPlays();
        // After the pause the old player must be gone, and tapping Birds again must start a third
        // one.
        controller.pause().resume();
        play(list, "Birds").performClick();
        Idle.until(() -> players.size() >= 3);
        onlyTheNewestPlays();
        list.setSelection(9);
        Idle.until(() -> list.getAdapter().getCount() == 12);

        // Detaching and reattaching the fragment destroys and recreates its view, so the list is
        // looked up again. Paging must also work in the rebuilt RecyclerView.
        controller.get().getSupportFragmentManager().beginTransaction().detach(popular).attach(popular).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rebuilt = (RecyclerView) popular.getView().findViewById(R.id.recyclerView);
        rebuilt.setSelection(9);
        Idle.until(() -> rebuilt.getAdapter().getCount() == 12);
    }

    @Test
    public void categoriesPageShowsItsCategoriesOnRetry() {
        Network.setOnline(false);
        // One category, Melodies with a count of 12, is passed in while offline, and the retry
        // must show it.
        RingtonesCategoriesFragment categories = RingtonesCategoriesFragment.newInstance(Arrays.asList(
                new WallpaperCategories(2, 1, "Melodies", "", "", 12)));
        Host.fragment(categories);
        Network.backOnlineAndRetry(categories.getView());
        // Only the first text, the category name, is compared, leaving the rest of the row aside.
        assertEquals(Arrays.asList("Melodies"), Views.texts(categories.getView().findViewById(R.id.recyclerView)).subList(0, 1));
    }

    @Test
    public void searchShowsMatches() {
        // value_ringtone is the search word, and exactly one match, Bells, is expected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtonesSearchActivity.class).putExtra("value_ringtone", "bells");
        RingtonesSearchActivity search = Robolectric.buildActivity(RingtonesSearchActivity.class, intent).setup().get();
        Idle.until(() -> list(search).getAdapter().getCount() == 1);
        assertEquals("Bells", Views.texts(list(search).getChildAt(0)).get(0));
    }

    @Test
    public void searchSendsTheWordEncodedPagesInTheSearchAndReleasesItsPlayerOnLeaving() throws Exception {
        // The '&' would split a query string if sent raw. The search must still find exactly one
        // match, Drums.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtonesSearchActivity.class).putExtra("value_ringtone", "r&b");
        ActivityController<RingtonesSearchActivity> controller = Robolectric.buildActivity(RingtonesSearchActivity.class, intent).setup();
        RingtonesSearchActivity search = controller.get();
        Idle.until(() -> list(search).getAdapter().getCount() == 1);
        // Selecting the only row reaches the end of the list. After settling, the count must still
        // be 1.
        list(search).setSelection(0);
        Idle.settle();
        assertEquals("Drums", Views.texts(list(search)).get(0));
        assertEquals(1, list(search).getAdapter().getCount());

        play(list(search), "Drums").performClick();
        play(list(search), "Drums").performClick();
        onlyTheNewestPlays();
        // Pausing alone must release the player, and after resume a tap must play again.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last()).getState());
        controller.resume();
        play(list(search), "Drums").performClick();
        Idle.until(() -> last().isPlaying());
    }

    @Test
    public void favouritesShowEachOnceAfterAQuickReturnAndTheirPlayButtonTakesQuickTapsAndPlaysAgainAfterLeaving() throws Exception {
        // Favourite ringtones are stored as Items with negated ids. The detail test below stores
        // ringtone 8 as -8 the same way.
        HelperFactory.getHelper().getItemDAO().create(new Item(-8, "Birds"));
        HelperFactory.getHelper().getItemDAO().create(new Item(-9, "Chimes"));
        ActivityController<FavoriteRingtonesListActivity> controller = Robolectric.buildActivity(FavoriteRingtonesListActivity.class).create().start().resume();
        FavoriteRingtonesListActivity favourites = controller.get();
        // onPause and onResume are called by hand before the activity is visible, as on a quick
        // return while the first load may still run. Each favourite must still appear once, 2 rows
        // and not 4.
        favourites.onPause();
        favourites.onResume();
        controller.visible();
        Idle.until(() -> list(favourites).getAdapter().getCount() >= 2);
        // Settling after reaching 2 gives any late second load the chance to add rows before the
        // exact count is checked.
        Idle.settle();
        assertEquals(2, list(favourites).getAdapter().getCount());

        play(list(favourites), "Birds").performClick();
        play(list(favourites), "Birds").performClick();
        onlyTheNewestPlays();
        controller.pause().resume();
        // The pause/resume may reload the list, so the test waits for the 2 rows again before
        // tapping.
        Idle.until(() -> list(favourites).getAdapter().getCount() == 2);
        play(list(favourites), "Birds").performClick();
        Idle.until(() -> players.size() >= 3);
        onlyTheNewestPlays();
    }

    @Test
    public void detailPlaysDownloadsAndFavouritesAndTheListsShowThem() throws Exception {
        // Ringtone 8 is Birds, as the title check below expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneInfoActivity.class)
                .putExtra("image_id", 8).putExtra("number_NV", 1);
        RingtoneInfoActivity detail = Robolectric.buildActivity(RingtoneInfoActivity.class, intent).setup().get();
        // The pager exists only after the detail data has arrived.
        Idle.until(() -> detail.findViewById(R.id.pager) != null);
        assertEquals("Birds", detail.getActionBar().getTitle().toString());
        Views.withText(detail.findViewById(R.id.pager), "Birds");

        detail.findViewById(R.id.playImageView).performClick();
        // Any playing player is enough here, not only the newest.
        Idle.until(() -> players.stream().anyMatch(MediaPlayer::isPlaying));

        detail.findViewById(R.id.downloads_layout).performClick();
        // The download must land as bMobiArt/Ringtones/8.mp3 on external storage and be recorded
        // under the name 8.mp3. The button text, with its leading space, turning to downloaded
        // marks completion.
        File file = new File(Environment.getExternalStorageDirectory(), "bMobiArt/Ringtones/8.mp3");
        Idle.until(() -> ((android.widget.Button) detail.findViewById(R.id.download_button)).getText().toString()
                .equals(" " + detail.getString(R.string.downloaded)));
        assertTrue(file.exists());
        assertEquals("Birds", HelperFactory.getHelper().getWallpaperInfoDAO().getItemByName("8.mp3").get(0).getWallpaperName());

        detail.findViewById(R.id.like_layout).performClick();
        assertEquals(1, HelperFactory.getHelper().getItemDAO().getItemByName(-8).size());
        // Chimes is added straight to the table, so the favourites list must show two rows.
        HelperFactory.getHelper().getItemDAO().create(new Item(-9, "Chimes"));

        FavoriteRingtonesListActivity favourites = Robolectric.setupActivity(FavoriteRingtonesListActivity.class);
        Idle.until(() -> list(favourites).getAdapter().getCount() >= 2);
        // The sleep and the idle give any late extra load the chance to add duplicates before the
        // exact count of 2 is checked.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list(favourites).getAdapter().getCount());

        DownloadsRingtonesListActivity downloads = Robolectric.setupActivity(DownloadsRingtonesListActivity.class);
        // The downloads list shows the one recorded download, Birds.
        assertEquals(1, list(downloads).getAdapter().getCount());
        assertTrue(Views.texts(list(downloads)).contains("Birds"));

        // A second like removes the favourite again.
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(HelperFactory.getHelper().getItemDAO().getItemByName(-8).isEmpty());

        // A detail whose answer comes while offline shows its pages on retry and releases its players on leaving.
        int before = players.size();
        Network.setOnline(false);
        // The same intent is reused, so this is the Birds detail again, this time opened offline.
        ActivityController<RingtoneInfoActivity> controller = Robolectric.buildActivity(RingtoneInfoActivity.class, intent).setup();
        RingtoneInfoActivity offline = controller.get();
        Idle.until(() -> offline.findViewById(R.id.pager) != null);
        // layout_main_image stays hidden while offline.
        assertFalse(offline.findViewById(R.id.layout_main_image).isShown());

        Network.setOnline(true);
        // Every Button in the pager is clicked, which includes each page's retry. The idle lets
        // the reloads land.
        for (View retry : Views.all(offline.findViewById(R.id.pager), android.widget.Button.class)) {
            retry.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(offline.findViewById(R.id.layout_main_image).isShown());
        assertTrue(Views.all(offline.findViewById(R.id.pager), RecyclerView.class).get(0).getAdapter().getCount() > 0);

        // Destroying the activity must release every player made since before was taken. The size
        // check makes sure at least one was made, so the loop checks something.
        controller.pause().stop().destroy();
        assertTrue(players.size() > before);
        for (MediaPlayer player : players.subList(before, players.size())) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
