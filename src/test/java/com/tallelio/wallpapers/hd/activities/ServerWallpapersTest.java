/*
 * Covers server-backed wallpapers: the paged category grid, the detail page and the offline
 * detail. The detail page is checked for download, set as wallpaper, set as contact photo,
 * favourite and full screen. StandInServer is started before each test and stopped after it.
 * Screens are chained by reading the next started Intent off the shadow. DeviceContacts is
 * registered as the contacts provider, and its dataRows are read back to see what the
 * contact-photo action wrote.
 */
package com.tallelio.wallpapers.hd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import standin.StandInServer;
import testsupport.DeviceContacts;
import testsupport.DeviceWallpaperManager;
import testsupport.Idle;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWallpaperManager.class)
public class ServerWallpapersTest {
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
     * Waits until download_button exists, because the detail builds its views only after the data
     * arrives.
     */
    static WallpaperInfoActivity openDetail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperInfoActivity.class)
                .putExtra("image_id", id).putExtra("number_NV", 0);
        WallpaperInfoActivity detail = Robolectric.buildActivity(WallpaperInfoActivity.class, intent).setup().get();
        Idle.until(() -> detail.findViewById(R.id.download_button) != null);
        return detail;
    }

    @Test
    public void categoryGridPagesUntilAnEmptyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesListActivity.class)
                .putExtra("category_id", 69).putExtra("category_name", "Best").putExtra("wallpaper_type", "category");
        ImagesListActivity list = Robolectric.buildActivity(ImagesListActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The first page holds 10 items.
        Idle.until(() -> grid.getAdapter().getCount() == 10);

        // Index 9 fetches page two, reaching 12. Index 11 then reaches the empty last page, and
        // scrolling away and back must add nothing, so the count stays 12.
        grid.setSelection(9);
        Idle.until(() -> grid.getAdapter().getCount() == 12);
        grid.setSelection(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.setSelection(0);
        grid.setSelection(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(12, grid.getAdapter().getCount());

        // The last child shown must open the detail for image 112.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(112, detail.getIntExtra("image_id", 0));
    }

    @Test
    public void detailShowsDownloadsSetsFavouritesAndGoesFullScreen() throws Exception {
        WallpaperInfoActivity detail = openDetail(101);
        assertEquals("Sunset", detail.getActionBar().getTitle().toString());
        // The description text must appear inside the pager.
        Views.withText(detail.findViewById(R.id.pager), "Sunset wallpaper");

        Button download = (Button) detail.findViewById(R.id.download_button);
        // Button texts carry a leading space before the string resource.
        assertEquals(" " + detail.getString(R.string.download), download.getText().toString());
        detail.findViewById(R.id.downloads_layout).performClick();
        // The download must land as bMobiArt/Wallpapers/101.png and be recorded under the name
        // 101.png. The button then switches from download to set.
        File file = new File(Environment.getExternalStorageDirectory(), "bMobiArt/Wallpapers/101.png");
        Idle.until(file::exists);
        Idle.until(() -> download.getText().toString().equals(" " + detail.getString(R.string.set)));
        assertEquals("Sunset", HelperFactory.getHelper().getWallpaperInfoDAO().getItemByName("101.png").get(0).getWallpaperName());

        // Once the image is downloaded, the same layout opens a PopupMenu instead. Its listener is
        // called directly with each item.
        detail.findViewById(R.id.downloads_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.wallpaper));
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The provider is registered before the contact action runs, so the write reaches it.
        DeviceContacts contacts = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.contact));
        // The contact action asks for a contact with ACTION_PICK. Answering with contact 1 must
        // make the activity write one Data row with RAW_CONTACT_ID 5 and non-empty photo bytes.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals(1, contacts.dataRows.size());
        assertEquals("5", contacts.dataRows.get(0).getAsString(ContactsContract.Data.RAW_CONTACT_ID));
        assertTrue(contacts.dataRows.get(0).getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO).length > 0);

        // Like toggles: the first click stores item 101 and the second removes it.
        detail.findViewById(R.id.like_layout).performClick();
        assertEquals(1, HelperFactory.getHelper().getItemDAO().getItemByName(101).size());
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(HelperFactory.getHelper().getItemDAO().getItemByName(101).isEmpty());

        detail.findViewById(R.id.main_image).performClick();
        Intent fullScreen = shadowOf(detail).getNextStartedActivity();
        assertEquals(WallpaperFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
        WallpaperFullScreenActivity viewer = Robolectric.buildActivity(WallpaperFullScreenActivity.class, fullScreen).setup().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.imageView);
        Idle.until(() -> image.getDrawable() != null);
    }

    @Test
    public void detailOfflineShowsNoActions() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network through the ConnectivityManager shadow makes the device look
        // offline for this test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WallpaperInfoActivity detail = openDetail(101);
        // Offline, download_layout must not be clickable and warning_layout must be shown.
        assertFalse(detail.findViewById(R.id.download_layout).isClickable());
        assertTrue(detail.findViewById(R.id.warning_layout).isShown());
    }
}
