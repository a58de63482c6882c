/*
 * Turns a tapped drawer item into an Intent for the matching screen and starts it from the
 * activity passed to the constructor. The wallpaper item also sets CLEAR_TOP, and an id that
 * matches no case starts nothing.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;

/**
 * The drawer's items for the screens that only open them: each item starts its screen, as the
 * drawers of the list screens do.
 */
class DrawerNavigation implements NavigationView.OnNavigationItemSelectedListener {
    private final Activity activity;

    DrawerNavigation(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent = null;
        switch (menuItem.getItemId()) {
            case R.id.action_wallpaper:
                intent = new Intent(activity, HomeActivity.class);
                // If HomeActivity is already in the task, the activities above it are finished and
                // that instance is reused, so the back stack is not stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.action_ringtones:
                intent = new Intent(activity, RingtonesHomeActivity.class);
                break;
            case R.id.action_live_wallpaper:
                intent = new Intent(activity, LiveWallpaperActivity.class);
                break;
            case R.id.action_game:
                intent = new Intent(activity, AppWallActivity.class);
                break;
            case R.id.favorite:
                intent = new Intent(activity, FavoriteHomeActivity.class);
                break;
            case R.id.downloads:
                intent = new Intent(activity, DownloadsHomeActivity.class);
                break;
            case R.id.settings:
                intent = new Intent(activity, SettingsActivity.class);
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
        // True is returned for every id, matched or not, which marks the item as handled.
        return true;
    }
}
