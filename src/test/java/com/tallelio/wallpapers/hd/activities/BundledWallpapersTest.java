/*
 * Drives the screens for the category with id -999, whose image paths point into the app's assets:
 * the grid, the detail page, setting the system wallpaper and the full-screen viewer. Each step
 * clicks a view and reads the next started Intent off the Robolectric shadow. That Intent is then
 * used to build the following screen, so the screens are chained only through their extras.
 * Network.setOnline switches the connectivity the screens see, and Idle.until polls until
 * background loading has landed.
 */
package com.tallelio.wallpapers.hd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.tallelio.wallpapers.hd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.DeviceWallpaperManager;
import testsupport.Idle;
import testsupport.Network;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWallpaperManager.class)
public class BundledWallpapersTest {

    @Test
    public void categoryGridDetailSetAndFullScreen() {
        // These three extras name the category that the list activity reads. The same values are
        // reused by the offline test below.
        Intent category = new Intent(RuntimeEnvironment.getApplication(), UserImagesListActivity.class)
                .putExtra("category_id", -999).putExtra("category_name", "cats").putExtra("category_desc", "Cats");
        UserImagesListActivity list = Robolectric.buildActivity(UserImagesListActivity.class, category).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The cats category holds three images. Checking the count first also makes sure that
        // getChildAt(1) exists.
        assertEquals(3, grid.getAdapter().getCount());

        // Clicking the second cell (index 1) must open the detail for cat_2.png. Here image_id is
        // the asset-relative path, not a number as on server screens.
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(UserWallpaperInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("img/cats/cat_2.png", detail.getStringExtra("image_id"));

        UserWallpaperInfoActivity info = Robolectric.buildActivity(UserWallpaperInfoActivity.class, detail).setup().get();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(info);
        // No system wallpaper is set before the click, so a bitmap seen afterwards can only come
        // from the downloads_layout click.
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        info.findViewById(R.id.downloads_layout).performClick();
        // The bitmap is read right after performClick with no idling, so setting it must finish
        // within the click. Its width must be 240.
        assertEquals(240, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        info.findViewById(R.id.main_image).performClick();
        Intent fullScreen = shadowOf(info).getNextStartedActivity();
        assertEquals(UserWallpaperFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("assets://img/cats/cat_2.png", fullScreen.getStringExtra("image_path"));

        UserWallpaperFullScreenActivity viewer = Robolectric.buildActivity(UserWallpaperFullScreenActivity.class, fullScreen).setup().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.imageView);
        // The image is decoded in the background, so the test polls for a drawable rather than
        // asserting at once.
        Idle.until(() -> image.getDrawable() != null);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void categoryGridOpenedOfflineShowsItsWallpapersOnRetry() {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), UserImagesListActivity.class)
                .putExtra("category_id", -999).putExtra("category_name", "cats").putExtra("category_desc", "Cats");
        // Offline is set before setup(), so the first load sees no network and the grid starts
        // with 0 items.
        Network.setOnline(false);
        UserImagesListActivity list = Robolectric.buildActivity(UserImagesListActivity.class, category).setup().get();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getCount());
        Network.setOnline(true);
        // warning_button is the retry. The count is asserted without idling, so the reload must
        // complete within the click.
        list.findViewById(R.id.warning_button).performClick();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getCount());
    }

    @Test
    public void detailPageLoadsOnRetryComesBackAfterTheProcessDiedAndShowsTheWarningWhenItsImageFails() {
        // The detail is built directly, with the image_id a grid click would send, instead of
        // going through the grid.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), UserWallpaperInfoActivity.class)
                .putExtra("image_id", "img/cats/cat_2.png").putExtra("number_NV", 0);
        Network.setOnline(false);
        ActivityController<UserWallpaperInfoActivity> controller = Robolectric.buildActivity(UserWallpaperInfoActivity.class, detail).setup();
        UserWallpaperInfoActivity info = controller.get();
        // While offline the image stays hidden until a retry succeeds.
        assertFalse(info.findViewById(R.id.main_image).isShown());
        Network.setOnline(true);
        info.findViewById(R.id.warning_button).performClick();
        // The retried load runs in the background, so the test polls until the image is shown.
        Idle.until(() -> info.findViewById(R.id.main_image).isShown());

        Bundle saved = new Bundle();
        // A fresh activity is built from the saved Bundle, as after the process was killed. It
        // must open full screen for the same image at once, with no retry.
        controller.saveInstanceState(saved);
        UserWallpaperInfoActivity restored = Robolectric.buildActivity(UserWallpaperInfoActivity.class, detail).setup(saved).get();
        restored.findViewById(R.id.main_image).performClick();
        assertEquals("assets://img/cats/cat_2.png", shadowOf(restored).getNextStartedActivity().getStringExtra("image_path"));

        // Copying detail keeps number_NV and swaps only image_id for a path with no image behind
        // it. The failed load must then show warning_layout.
        Intent missing = new Intent(detail).putExtra("image_id", "img/cats/missing.png");
        UserWallpaperInfoActivity broken = Robolectric.buildActivity(UserWallpaperInfoActivity.class, missing).setup().get();
        Idle.until(() -> broken.findViewById(R.id.warning_layout).isShown());
    }
}
