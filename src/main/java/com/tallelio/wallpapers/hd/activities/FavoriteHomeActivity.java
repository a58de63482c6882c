/*
 * Builds a favorites screen that shows a message, a banner ad, a button that opens an external
 * link, and a side navigation drawer that routes to the app's other screens. A static field keeps
 * the most recent instance, so creating a new one finishes the previous one, and destroying it
 * clears that field. The drawer toggle is built during onCreate by setupDrawer, and onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected all depend on it existing by then. The
 * interstitial listener callbacks take no action.
 */
package com.tallelio.wallpapers.hd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.Interstitial;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.views.BannerView;

import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FavoriteHomeActivity extends AppCompatActivity implements Interstitial.InterstitialListener {
    /**
     * Holds the most recently created instance. onCreate finishes whatever instance is stored
     * here. onDestroy clears it only while it still points to the instance being destroyed, so an
     * older instance dying late does not wipe a newer one's reference.
     */
    public static Activity _this = null;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<RingtonesRating> allRingtonesDownloadsList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private int numAd = 0;
    private BannerView bannerView;
    private String local;
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a new copy of this screen starts, any earlier copy still recorded is asked to
        // finish.
        if (_this != null) {
            _this.finish();
        }
        _this = this;
        System.gc();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The constructed object is discarded, so any effect comes from its constructor, which
        // receives the application context rather than this activity.
        new SharedPreferencesFile(FavoriteHomeActivity.this.getApplicationContext());
        // Locale.getLanguage gives the lowercase language code of the default locale, for example
        // "en" on an English device.
        local = Locale.getDefault().getLanguage();


        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.live_wallpaper_tabs_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar above
        // has run.
        getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // BANNER //////////////////////////////////////////////////////////////
        final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
        // The banner container stays hidden until onAdLoaded makes it visible. If loading fails it
        // is never shown, so no empty strip takes up space.
        bannerLinearLayout.setVisibility(View.GONE);
        // Every ad parameter comes from string resources, and the size asks for a smart banner.
        AdParametersBuilder bannerParams = AdParametersBuilder.createTypicalBuilder(FavoriteHomeActivity.this)
                .setAppKey(getString(R.string.app_key))
                .setPlacementKey(getString(R.string.placement))
                .setPublisherId(getString(R.string.user_id))
                .setAffId(getString(R.string.aff_id))
                .setMarket(getString(R.string.market))
                .setCreatedDate(getString(R.string.created_date))
                .setSize(AdSize.SMART_BANNER);
        bannerView = (BannerView) findViewById(R.id.banner1);
        bannerView.loadAd(bannerParams.build());
        bannerView.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                bannerLinearLayout.setVisibility(View.VISIBLE);
                Log.d("ADBANNER", "BANNER ADDED");
            }

            @Override
            public void onAdLoadFailed() {
                Log.d("ADBANNER", "BANNER FAILED");
            }
        });
        ///////////////////////////////////////////////////////////////////////

        Button button = (Button) findViewById(R.id.get_full_version_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity.link is treated as absent when it is null or exactly one space. For
                // example, with link equal to " " the click does nothing.
                if (HomeActivity.link != null && !HomeActivity.link.equals(" ")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
                    startActivity(browserIntent);
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setText(getString(R.string.favorite_available));
        // The drawer layout must be assigned before setupDrawer runs, because the toggle
        // constructor receives it.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Setup drawer view

        setupDrawer();


        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                // Most branches below flip this state back. The item was just set checked, so
                // isChecked is true and setChecked(false) follows. As a result, ringtones, live
                // wallpaper, game, downloads and settings end up unchecked while their screen
                // opens.
                menuItem.setChecked(true);
                switch (menuItem.getItemId()) {
                    case R.id.action_wallpaper:
                        // Going back returns to whichever screen is below this one in the back
                        // stack.
                        onBackPressed();
                        break;
                    case R.id.action_ringtones:
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentRingtones = new Intent(FavoriteHomeActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);
                        break;
                    case R.id.action_live_wallpaper:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else menuItem.setChecked(true);

                        Intent intentLiveWallpaper = new Intent(FavoriteHomeActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);
                        // Unlike the other launches, this branch also finishes this screen, so
                        // pressing back from the live wallpaper screen does not return here.
                        finish();
                        break;
                    case R.id.action_game:
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else menuItem.setChecked(true);

                        Intent intentGame = new Intent(FavoriteHomeActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;
                    // This entry only closes the drawer and opens no new screen.
                    case R.id.favorite:
                        mDrawerLayout.closeDrawer(navigationView);

                        break;
                    case R.id.downloads:
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentD = new Intent(FavoriteHomeActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                        break;
                    case R.id.settings:
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else menuItem.setChecked(true);

                        Intent intentS = new Intent(FavoriteHomeActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                        break;
                }


                // Returning true tells the NavigationView the selection was handled, for every
                // item including ones with no case.
                return true;

            }
        });

        // Index 4 counts from zero, so it marks the fifth item in menu order. If the drawer menu
        // is reordered, this number has to change with it.
        int numberNV = 4;
        navigationView.getMenu().getItem(numberNV).setChecked(true);

        ImageView mainImage = (ImageView) findViewById(R.id.main_image);
        RatingBar mainRatingBar = (RatingBar) findViewById(R.id.rating_bar);
        Button mainDownload = (Button) findViewById(R.id.appwall_item_download);
        TextView mainTitleGame = (TextView) findViewById(R.id.appwall_item_title);
        TextView mainDescription = (TextView) findViewById(R.id.appwall_item_description);
        LinearLayout mainLinear = (LinearLayout) findViewById(R.id.app_wall_item_container);
        // The app-wall item container starts hidden, and nothing in this class makes it visible
        // again.
        mainLinear.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();//called directly in particular case navigationView.
    }

    @Override
    public void onResume() {
        // The drawer is closed on every resume, so returning from a screen launched from the
        // drawer shows the content rather than an open drawer.
        mDrawerLayout.closeDrawer(navigationView);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toggle consumes the home button press to open or close the drawer. In that case no
        // further handling happens and true is returned.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return result;
        }

        switch (item.getItemId()) {

            case R.id.action_game:

                Log.d("OptionMenu", "OptionMenu Game");
                // The negative button, labelled with exit_ok, opens HomeActivity.link using the
                // same null and single-space check as the full-version button. The positive
                // button, labelled with exit_cancel, only dismisses the dialog.
                AlertDialog alertGame = new AlertDialog.Builder(FavoriteHomeActivity.this)
                        .setMessage(getString(R.string.full_version_message))
                        .setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (HomeActivity.link != null && !HomeActivity.link.equals(" ")) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
                                    startActivity(browserIntent);

                                }

                            }
                        })
                        .setPositiveButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                alertGame.show();

                break;
            case R.id.action_gift:

                Log.d("OptionMenu", "OptionMenu Gift");
                break;
            default:
                // Items with no case here go to the superclass, and its answer becomes the return
                // value.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the saved state is restored, so the drawer indicator matches
        // whether the drawer is open. It needs mDrawerToggle, which setupDrawer already built in
        // onCreate.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about configuration changes such as rotation so it can refresh its
        // indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    // Setup drawer for nav menu
    private void setupDrawer() {

        // The same string resource serves as both the open and the close description for the
        // drawer toggle.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.ringtones, R.string.ringtones) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                // invalidateOptionsMenu makes the options menu rebuild on each drawer open, and
                // again on each close below.
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (TextUtils.isEmpty(getString(R.string.ringtones))) {
                    getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                } else {
                    getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                }
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener is what makes the onDrawerOpened and
        // onDrawerClosed overrides above run and keeps the indicator in step with the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorded instance is forgotten once it is destroyed.
        if (_this == this) {
            _this = null;
        }
        // The banner is destroyed with the activity so it does not keep running after this screen
        // is gone. The null check covers the case where onCreate stopped before the banner was
        // assigned.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * This callback and the five interstitial listener methods after it have empty bodies, so
     * interstitial events change nothing on this screen.
     */
    @Override
    public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {

    }

    @Override
    public void onAdReady(Ad ad) {

    }

    @Override
    public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {

    }

    @Override
    public void onAdShow(Ad ad) {

    }

    @Override
    public void onAdClick(Ad ad) {

    }

    @Override
    public void onDismiss(Ad ad) {

    }
}
