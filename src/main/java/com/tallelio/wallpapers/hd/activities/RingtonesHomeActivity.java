/*
 * Builds a screen with a toolbar, a navigation drawer and a banner ad, and sends drawer and
 * options-menu choices to other activities or to an external link. onCreate sets things up in
 * order: content view, toolbar as action bar, banner request, full-version button, drawer toggle
 * via setupDrawer, then the navigation listener. onPostCreate and onConfigurationChanged keep the
 * toggle's icon in step with the drawer. The static _this is shared across instances so that only
 * one copy of the screen stays open. The full-version button and the options dialog both read
 * their link from the static field on HomeActivity.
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

/**
 * TargetApi only silences lint for calls above the minimum SDK; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RingtonesHomeActivity extends AppCompatActivity implements Interstitial.InterstitialListener {
    /**
     * Static, so it outlives any single instance; onCreate and onDestroy are the only writers
     * shown here.
     */
    public static Activity _this = null;

    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;

    private List<RingtonesRating> allRingtonesUpdatedList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<RingtonesRating> allRingtonesDownloadsList;

    /**
     * Kept as a field so onDestroy can release the banner.
     */
    private BannerView bannerView;

    private int numAd = 0;
    private String local;

    /**
     * Assigned in onCreate and later read by onResume, the toggle and the navigation listener, so
     * onResume relies on onCreate having run first.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one instance of this screen stays alive: a new instance finishes the one recorded
        // in _this before replacing it; onDestroy clears _this again.
        if(_this != null) {
            _this.finish();
        }
        _this = this;

        // Only a request to the VM, which may ignore it.
        System.gc();
        // With ADJUST_PAN the window is panned, not resized, when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        SharedPreferencesFile sharedPreferencesFile = new SharedPreferencesFile(getApplicationContext());

        //Get the language of the phone
        local = Locale.getDefault().getLanguage();

        // Must come before every findViewById below; without the layout those lookups return null
        // and the calls on them fail.
        setContentView(R.layout.builder_ringtone_tabs_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // getSupportActionBar returns the toolbar only once it is set here, which the next two
        // calls rely on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
        // Shows the home icon that the drawer toggle later replaces with its drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
        // GONE takes no space, so a slow or failed banner leaves no empty strip; only onAdLoaded
        // makes it visible.
        bannerLinearLayout.setVisibility(View.GONE);

        // Every ad parameter comes from string resources, so keys and market change with resource
        // edits only.
        AdParametersBuilder builder = AdParametersBuilder.createTypicalBuilder(this)
                .setAppKey(getString(R.string.app_key))
                .setPlacementKey(getString(R.string.placement))
                .setPublisherId(getString(R.string.user_id))
                .setAffId(getString(R.string.aff_id))
                .setMarket(getString(R.string.market))
                .setCreatedDate(getString(R.string.created_date))
                .setSize(AdSize.SMART_BANNER);


        bannerView = (BannerView) findViewById(R.id.banner1);

        bannerView.loadAd(builder.build());
        bannerView.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                // The container is captured as a final local so the anonymous listener can reach
                // it; if onAdLoadFailed fires instead, the banner stays hidden and the failure is
                // only logged.
                bannerLinearLayout.setVisibility(View.VISIBLE);
                Log.d("ADBANNER","BANNER ADDED");
            }

            @Override
            public void onAdLoadFailed() {
                Log.d("ADBANNER","BANNER FAILED");
            }
        });

        Button button = (Button) findViewById(R.id.get_full_version_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open the link to the full version of the app
                if (HomeActivity.link == null || HomeActivity.link.equals(" ")) {
                } else {
                    // Reached only when the link is neither null nor a single space; any other
                    // value is parsed as a Uri and opened with ACTION_VIEW, so an http address
                    // goes to the browser.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
                    startActivity(browserIntent);
                }
            }
        });

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setupDrawer builds the toggle from mDrawerLayout, so the layout must be assigned first.
        setupDrawer();

        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // For a checkable item the cases below test isChecked right after this call, find
                // it true and uncheck it, so those items end up unchecked before the new activity
                // starts.
                menuItem.setChecked(true);
               int id = menuItem.getItemId();
                switch (id) {
                    case R.id.action_wallpaper:
                        // Leaves this screen by going back to the activity below it rather than
                        // starting a new one.
                        onBackPressed();
                        break;
                    case R.id.action_ringtones:
                        // This entry is the current screen, so it only closes the drawer.
                        mDrawerLayout.closeDrawer(navigationView);
                        break;
                    case R.id.action_live_wallpaper:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentLiveWallpaper = new Intent(RingtonesHomeActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);

                        // Only the live wallpaper choice also finishes this screen, so going back
                        // from there skips it; the other choices keep it on the stack.
                        finish();
                        break;
                    case R.id.action_game:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentGame = new Intent(RingtonesHomeActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;
                    case R.id.favorite:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intent = new Intent(RingtonesHomeActivity.this, FavoriteHomeActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.downloads:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentD = new Intent(RingtonesHomeActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                        break;
                    case R.id.settings:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentS = new Intent(RingtonesHomeActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                        break;
                }
                // Returning true for every id, matched or not, tells the view to show the item as
                // selected.
                return true;
            }
        });
        int numberNV = 1;
        // Index 1 is the second menu entry, taken as this screen's own entry; reordering the
        // drawer menu resource would check a different item.
        navigationView.getMenu().getItem(numberNV).setChecked(true);


        ImageView mainImageView = (ImageView) findViewById(R.id.main_image);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        Button downloadWallpaper = (Button) findViewById(R.id.appwall_item_download);
        TextView titleTv = (TextView) findViewById(R.id.appwall_item_title);
        TextView message = (TextView) findViewById(R.id.appwall_item_description);

        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.app_wall_item_container);
        // Hidden from the start, and nothing in this class makes it visible again.
        mLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated here; returning true still lets the menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Returning from any activity opened through the drawer shows the content rather than an
        // open drawer.
        mDrawerLayout.closeDrawer(navigationView);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        AlertDialog alert;
        // The toggle gets the first chance: a tap on the drawer icon opens or closes the drawer
        // and returns true, so handled stays true and the switch is skipped.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
        } else {
            switch (item.getItemId()) {
                case R.id.action_game:
                    Log.d("OptionMenu", "OptionMenu Game");
                    // Either button closes the dialog; only the negative one opens the link, under
                    // the same null-or-single-space check as the full-version button.
                    alert = new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.full_version_message))
                            .setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //open the link to the full version of the app
                                    if (HomeActivity.link == null || HomeActivity.link.equals(" ")) {
                                    } else {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
                                        startActivity(browserIntent);
                                    }
                                }
                            })
                            .setPositiveButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    //Cancel
                                }
                            })
                            .create();

                    //To show the Dialog
                    alert.show();
                    break;

                case R.id.action_gift:
                    Log.d("OptionMenu", "OptionMenu Gift");
                    break;
                default:
                    // Unknown ids fall back to the framework and its result is returned; the two
                    // known ids always report handled.
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state is restored, so the indicator matches whether the drawer came
        // back open or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle reload its resources after a configuration change; this only runs for
        // changes the manifest declares as handled by the activity.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void setupDrawer() {
        // The same string is passed for the open and close descriptions, so accessibility
        // announces the same text for both.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.ringtones, R.string.ringtones) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                 // Makes the action bar menu be rebuilt through onCreateOptionsMenu for the new
                 // drawer state.
                 invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if(TextUtils.isEmpty(getString(R.string.ringtones))) {
                    getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                } else {
                    getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                }

                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener is what calls the two overrides above and
        // animates the indicator; it replaces any listener set earlier.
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
            // The identity check keeps a newer instance's reference: when a new instance's
            // onCreate finishes this one, _this already points at the new instance by the time
            // this runs.
            _this = null;
        }
        if (bannerView != null) {
            // Releases the banner's resources along with the screen.
            bannerView.destroy();
        }
    }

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
