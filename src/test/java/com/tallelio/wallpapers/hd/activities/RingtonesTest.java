package com.tallelio.wallpapers.hd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Idle;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        for (int id = 7; id <= 18; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://wallpapers-host.example/ringtones/files/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void categoryListPagesAndItsPlayButtonPlaysAndStops() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtonesListActivity.class)
                .putExtra("category_id", 2).putExtra("category_name", "Melodies").putExtra("wallpaper_type", "category");
        RingtonesListActivity ringtones = Robolectric.buildActivity(RingtonesListActivity.class, intent).setup().get();
        Idle.until(() -> list(ringtones).getAdapter().getCount() == 10);
        assertEquals("Bells", Views.texts(list(ringtones).getChildAt(0)).get(0));

        list(ringtones).getChildAt(0).findViewById(R.id.play_button).performClick();
        Idle.until(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        list(ringtones).getChildAt(0).findViewById(R.id.play_button).performClick();
        assertFalse(players.get(players.size() - 1).isPlaying());

        list(ringtones).setSelection(9);
        Idle.until(() -> list(ringtones).getAdapter().getCount() == 12);
    }

    @Test
    public void searchShowsMatches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtonesSearchActivity.class).putExtra("value_ringtone", "bells");
        RingtonesSearchActivity search = Robolectric.buildActivity(RingtonesSearchActivity.class, intent).setup().get();
        Idle.until(() -> list(search).getAdapter().getCount() == 1);
        assertEquals("Bells", Views.texts(list(search).getChildAt(0)).get(0));
    }

    @Test
    public void detailPlaysDownloadsAndFavouritesAndTheListsShowThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneInfoActivity.class)
                .putExtra("image_id", 8).putExtra("number_NV", 1);
        RingtoneInfoActivity detail = Robolectric.buildActivity(RingtoneInfoActivity.class, intent).setup().get();
        Idle.until(() -> detail.findViewById(R.id.pager) != null);
        assertEquals("Birds", detail.getActionBar().getTitle().toString());
        Views.withText(detail.findViewById(R.id.pager), "Birds");

        detail.findViewById(R.id.playImageView).performClick();
        Idle.until(() -> players.stream().anyMatch(MediaPlayer::isPlaying));

        detail.findViewById(R.id.downloads_layout).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "bMobiArt/Ringtones/8.mp3");
        Idle.until(() -> ((android.widget.Button) detail.findViewById(R.id.download_button)).getText().toString()
                .equals(" " + detail.getString(R.string.downloaded)));
        assertTrue(file.exists());
        assertEquals("Birds", HelperFactory.getHelper().getWallpaperInfoDAO().getItemByName("8.mp3").get(0).getWallpaperName());

        detail.findViewById(R.id.like_layout).performClick();
        assertEquals(1, HelperFactory.getHelper().getItemDAO().getItemByName(-8).size());
        HelperFactory.getHelper().getItemDAO().create(new Item(-9, "Chimes"));

        FavoriteRingtonesListActivity favourites = Robolectric.setupActivity(FavoriteRingtonesListActivity.class);
        Idle.until(() -> list(favourites).getAdapter().getCount() >= 2);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list(favourites).getAdapter().getCount());

        DownloadsRingtonesListActivity downloads = Robolectric.setupActivity(DownloadsRingtonesListActivity.class);
        assertEquals(1, list(downloads).getAdapter().getCount());
        assertTrue(Views.texts(list(downloads)).contains("Birds"));

        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(HelperFactory.getHelper().getItemDAO().getItemByName(-8).isEmpty());
    }
}
