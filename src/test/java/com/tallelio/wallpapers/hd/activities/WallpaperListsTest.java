/*
 * Drives the wallpaper list and detail screens under Robolectric, with a new StandInServer
 * instance started before each test and stopped after it. Tests build activities or host
 * fragments, then wait on the main looper with the Idle helpers until the grid's adapter count or
 * a view's visibility reaches the expected state. They then assert on counts, started intents,
 * popup and menu actions, and restored state. The Network helpers switch connectivity off and then
 * press retry, so loading paths that begin offline are covered too. The class-level shadow makes
 * the wallpaper manager report the display size as the desired wallpaper size.
 */
package com.tallelio.wallpapers.hd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;
import com.tallelio.wallpapers.hd.fragments.WallpaperImageFragment;
import com.tallelio.wallpapers.hd.fragments.WallpaperImageInfoFragment;
import com.tallelio.wallpapers.hd.fragments.WallpaperPopularFragment;
import com.tallelio.wallpapers.hd.fragments.WallpaperUpdatedFragment;
import com.tallelio.wallpapers.hd.model.WallpaperInfo;
import com.tallelio.wallpapers.hd.model.WallpaperUpdated;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperInfo;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.DeviceContacts;
import testsupport.DeviceWallpaperManager;
import testsupport.Host;
import testsupport.Idle;
import testsupport.Network;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWallpaperManager.class)
public class WallpaperListsTest {
    /**
     * Reassigned in the retry test after a deliberate stop, so stopServer stops whichever instance
     * is running at the end.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each list screen tested here keeps its grid under R.id.recyclerView, so this one lookup
     * serves search, favourites and downloads alike.
     */
    private static RecyclerView grid(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void searchShowsMatchesOrNotFound() {
        Intent blue = new Intent(RuntimeEnvironment.getApplication(), WallpaperSearchActivity.class).putExtra("value", "blue");
        WallpaperSearchActivity found = Robolectric.buildActivity(WallpaperSearchActivity.class, blue).setup().get();
        // The query "blue" is expected to yield two results. Waiting on the count, rather than
        // asserting at once, gives the background search time to finish on the looper.
        Idle.until(() -> grid(found).getAdapter().getCount() == 2);
        assertFalse(found.findViewById(R.id.not_found_layout).isShown());

        // Two terms joined by & are expected to match nothing, so the test waits for the not-found
        // layout to appear before checking that the grid is empty.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), WallpaperSearchActivity.class).putExtra("value", "blue&zebra");
        WallpaperSearchActivity notFound = Robolectric.buildActivity(WallpaperSearchActivity.class, none).setup().get();
        Idle.until(() -> notFound.findViewById(R.id.not_found_layout).isShown());
        assertEquals(0, grid(notFound).getAdapter().getCount());
    }

    @Test
    public void favouritesShowEachFavouriteOnce() throws Exception {
        // Four favourite rows are stored, yet exactly three entries are expected on screen, so one
        // of these ids must not produce a grid entry.
        for (int id : new int[]{101, 102, 103, -7}) {
            HelperFactory.getHelper().getItemDAO().create(new Item(id, ""));
        }
        ActivityController<WallpaperFavoriteActivity> controller = Robolectric.buildActivity(WallpaperFavoriteActivity.class).create().start().resume();
        WallpaperFavoriteActivity favourites = controller.get();
        // onResume runs a second time on top of the controller's resume. If each resume appended
        // the favourites again, the count would exceed three and the final assertion would fail.
        favourites.onResume();
        controller.visible();
        Idle.until(() -> grid(favourites).getAdapter().getCount() >= 3);
        // The sleep and the extra idle give a second load time to add duplicates before the exact
        // count is checked.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, grid(favourites).getAdapter().getCount());
    }

    @Test
    public void downloadsListOpensTheOfflineDetailWhichSetsAndShares() throws Exception {
        // The file is saved as 101.png, and the started intent must carry image_id 101, so the id
        // is expected to come from the file name.
        File dir = new File(Environment.getExternalStorageDirectory(), "bMobiArt/Wallpapers");
        dir.mkdirs();
        Files.copy(new File("stubs/media/wallpaper_1.png").toPath(), new File(dir, "101.png").toPath());
        // The info row is keyed by the same file name and supplies the description that the detail
        // pager must show.
        HelperFactory.getHelper().getWallpaperInfoDAO().create(new WallpaperInfoItem("101.png", "Sunset", "Orange sky",
                "sun", "2016-01-02", "2016-02-03", 822, 4.5, 10, 3));

        NotInetDownloadsImageListActivity downloads = Robolectric.setupActivity(NotInetDownloadsImageListActivity.class);
        assertEquals(1, grid(downloads).getAdapter().getCount());
        grid(downloads).getChildAt(0).performClick();
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(NotInetWallpaperInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("image_id", 0));

        ActivityController<NotInetWallpaperInfoActivity> controller = Robolectric.buildActivity(NotInetWallpaperInfoActivity.class, open).setup();
        NotInetWallpaperInfoActivity detail = controller.get();
        Views.withText(detail.findViewById(R.id.pager), "Orange sky");
        // Tapping the downloads area opens a popup menu. Its listener is called directly with the
        // wallpaper item, after which the shadow must hold a system wallpaper bitmap.
        detail.findViewById(R.id.downloads_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.wallpaper));
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Sharing is expected to start a chooser that wraps an ACTION_SEND intent whose text
        // begins with the app's share string.
        shadowOf(detail).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(detail.getString(R.string.shareText)));

        // DeviceContacts maps contact 1 to raw contact 5, so a result naming contact 1 must lead
        // to a data row written for raw contact 5.
        DeviceContacts contacts = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Intent ann = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"));
        detail.onActivityResult(1, Activity.RESULT_OK, ann);
        assertEquals("5", contacts.dataRows.get(0).getAsString(ContactsContract.Data.RAW_CONTACT_ID));

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The saved bundle and the same opening intent rebuild the detail screen. Clicking its
        // main image must then pass the absolute path of 101.png, which shows the path survived
        // recreation.
        NotInetWallpaperInfoActivity restored = Robolectric.buildActivity(NotInetWallpaperInfoActivity.class, open).setup(saved).get();
        restored.findViewById(R.id.main_image).performClick();
        assertEquals(new File(dir, "101.png").getAbsolutePath(), shadowOf(restored).getNextStartedActivity().getStringExtra("image_path"));
    }

    @Test
    public void popularGridLoadsTheNextPageAtTheEnd() {
        List<WallpaperUpdated> firstPage = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten items with ids 101 to 110 form a full first page. They are handed to the
            // fragment up front, so only the next page comes from the server.
            firstPage.add(new WallpaperUpdated(101 + i, "w" + i, "", 69, "http://wallpapers-host.example/wallpapers/images/" + (101 + i) + ".png", 0, 0, 0.0, 0));
        }
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WallpaperPopularFragment.newInstance(firstPage)).commit();
        // Runs the commit at once, so the fragment's view and its grid exist before findViewById
        // is called.
        host.getSupportFragmentManager().executePendingTransactions();
        RecyclerView popular = (RecyclerView) host.findViewById(R.id.recyclerView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(10, popular.getAdapter().getCount());
        // Selecting the last position, index 9, is expected to request the next page, which raises
        // the count from 10 to 14.
        popular.setSelection(9);
        Idle.until(() -> popular.getAdapter().getCount() == 14);
    }

    @Test
    public void updatedAndPopularGridsLoadOnRetryAndPageOnAfterAFailedPage() throws Exception {
        List<WallpaperUpdated> firstPage = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            firstPage.add(new WallpaperUpdated(101 + i, "w" + i, "", 69, "http://wallpapers-host.example/wallpapers/images/" + (101 + i) + ".png", 0, 0, 0.0, 0));
        }
        // Starting offline leaves the fragment in its retry state. backOnlineAndRetry restores the
        // connection and presses retry, after which the ten given items are listed.
        Network.setOnline(false);
        WallpaperPopularFragment popular = WallpaperPopularFragment.newInstance(firstPage);
        Host.fragment(popular);
        Network.backOnlineAndRetry(popular.getView());
        assertEquals(10, ((RecyclerView) popular.getView().findViewById(R.id.recyclerView)).getAdapter().getCount());

        Network.setOnline(false);
        WallpaperUpdatedFragment updated = WallpaperUpdatedFragment.newInstance(firstPage);
        Host.fragment(updated);
        // Stopping the server before the retry means the later next-page request fails, while the
        // first page still shows from the given list.
        server.stop();
        Network.backOnlineAndRetry(updated.getView());
        RecyclerView grid = (RecyclerView) updated.getView().findViewById(R.id.recyclerView);
        assertEquals(10, grid.getAdapter().getCount());
        grid.setSelection(9);
        // Reaching the end while the server is down lets that page request fail, and settle drains
        // the looper so the failure is handled before the server returns.
        Idle.settle();
        // The new instance is stored in the field so that the @After method stops it.
        server = StandInServer.start();
        // Scrolling away and back to the end must trigger a fresh request after the failed one,
        // bringing the count to 14.
        grid.setSelection(0);
        grid.setSelection(9);
        Idle.until(() -> grid.getAdapter().getCount() == 14);
    }

    @Test
    public void detailPagesLoadOnRetryComeBackAfterTheProcessDiedAndShowTheWarningWhenTheImageFails() throws Exception {
        // Only the id, name, image URL and image file name are set. The image fragment is expected
        // to end at its warning layout, so the image load must fail.
        WallpaperInfo missing = JsonParserWallpaperInfo.parseJSON(new JSONObject()
                .put("id", 999).put("name", "Gone").put("image", "http://wallpapers-host.example/wallpapers/images/999.png").put("image_name", "999.png"));
        Network.setOnline(false);
        WallpaperImageFragment image = WallpaperImageFragment.newInstance(missing);
        WallpaperImageInfoFragment info = WallpaperImageInfoFragment.newInstance(missing);
        ActivityController<FragmentActivity> controller = Host.fragment(image);
        // The info fragment joins the image fragment in the same host activity, so one saved
        // instance state covers both.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Network.backOnlineAndRetry(info.getView());
        assertTrue(Views.texts(info.getView()).contains("Gone"));
        Network.backOnlineAndRetry(image.getView());
        Idle.until(() -> image.getView().findViewById(R.id.warning_layout).isShown());

        Bundle saved = new Bundle();
        // Saving state, then pausing and stopping, plays the part of the process dying. An
        // activity rebuilt from the bundle must not finish and must show the name again.
        controller.saveInstanceState(saved).pause().stop();
        FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        assertFalse(restored.isFinishing());
        assertTrue(Views.texts(restored.getWindow().getDecorView()).contains("Gone"));
    }
}
