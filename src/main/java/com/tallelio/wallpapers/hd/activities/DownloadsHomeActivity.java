/*
 * Builds a screen with a banner ad, a full-version button, a fixed message and a navigation drawer
 * leading to the app's other sections. onCreate keeps a single live instance through the static
 * _this, finishing any earlier instance, while onDestroy clears that reference only if it still
 * points to this instance and destroys the banner. setupDrawer creates the drawer toggle in
 * onCreate, and onPostCreate, onConfigurationChanged and onOptionsItemSelected then depend on it
 * being non-null. The banner container stays hidden until the ad listener reports a load. The
 * full-version button and the game menu dialog both open the shared HomeActivity.link in a browser
 * when it is usable.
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
 * Tells lint that the Honeycomb-level calls in this class are intended; it adds no runtime version
 * check.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DownloadsHomeActivity extends AppCompatActivity implements Interstitial.InterstitialListener{
    /**
     * Static reference to the most recently created instance; onCreate uses it to finish the
     * previous one.
     */
    public static Activity _this = null;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView navigationView;
    private String local;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private List<RingtonesRating> allRingtonesDownloadsList;
    private int numAd = 0;
    private BannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing the earlier instance means that reopening the screen leaves only the newest
        // one running.
        if (_this != null) {
            _this.finish();
        }
        _this = this;

        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
        // The window pans instead of resizing when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The instance is not kept, so only what its constructor does matters here; the
        // application context avoids tying it to this activity.
        new SharedPreferencesFile(getApplicationContext());

        local = Locale.getDefault().getLanguage();

        setContentView(R.layout.live_wallpaper_tabs_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final LinearLayout bannerLinearLayout = (LinearLayout)findViewById(R.id.bannerLinearLayout);
        // Hidden until onAdLoaded makes it visible; a failed load leaves the container hidden.
        bannerLinearLayout.setVisibility(View.GONE);

        // Ad request parameters come from string resources, with the SMART_BANNER size.
        AdParametersBuilder  adParametersBuilder = AdParametersBuilder.createTypicalBuilder(this)
                .setAppKey(getString(R.string.app_key))
                .setPlacementKey(getString(R.string.placement))
                .setPublisherId(getString(R.string.user_id))
                .setAffId(getString(R.string.aff_id))
                .setMarket(getString(R.string.market))
                .setCreatedDate(getString(R.string.created_date))
                .setSize(AdSize.SMART_BANNER);

        bannerView = (BannerView) findViewById(R.id.banner1);
        bannerView.loadAd(adParametersBuilder.build());

        bannerView.setListener(new BannerView.Listener() {

            @Override
            public void onAdLoaded() {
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
                // The link is opened only if it is non-null and not a single space, for example "
                // " is skipped.
                if( HomeActivity.link != null && !HomeActivity.link.equals(" ")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
                    startActivity(browserIntent);
                }
            }
        });

        TextView textView = (TextView)findViewById(R.id.textView);
        textView.setText(getString(R.string.downloads_available));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();

        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Marks the tapped item as checked before routing on its id.
                        menuItem.setChecked(true);

                        // Wallpaper goes back through onBackPressed and downloads only closes the
                        // drawer. Live wallpaper starts its screen and finishes this one; the
                        // other items start their screen on top of this one.
                        switch (menuItem.getItemId()) {
                            case R.id.action_wallpaper:
                                onBackPressed();
                                break;
                            case R.id.action_ringtones: {
                                // The item was checked just above, so this branch always takes the
                                // unchecking path and the item ends unchecked.
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intentRingtones = new Intent(DownloadsHomeActivity.this, RingtonesHomeActivity.class);
                                startActivity(intentRingtones);
                            }
                            break;
                            case R.id.action_live_wallpaper: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }

                                Intent intentLiveWallpaper = new Intent(DownloadsHomeActivity.this, LiveWallpaperActivity.class);
                                startActivity(intentLiveWallpaper);
                                // Finishing here means Back from the live wallpaper screen does
                                // not return to this screen.
                                finish();
                                }
                                break;
                            case R.id.action_game: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intentGame = new Intent(DownloadsHomeActivity.this, AppWallActivity.class);
                                startActivity(intentGame);
                            }
                            break;
                            case R.id.favorite: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intent = new Intent(DownloadsHomeActivity.this, FavoriteHomeActivity.class);
                                startActivity(intent);
                            }
                            break;
                            case R.id.downloads:
                                mDrawerLayout.closeDrawer(navigationView);
                                break;

                            case R.id.settings: {

                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intentS = new Intent(DownloadsHomeActivity.this, SettingsActivity.class);
                                startActivity(intentS);}
                            break;
                        }
                        return true;
                    }
                });

        // Index 5 is the sixth drawer item, marked as the current screen; the menu resource must
        // keep at least six items in this order, or getItem throws.
        int numberNV = 5;
        navigationView.getMenu().getItem(numberNV).setChecked(true);


        ImageView mainImage = (ImageView) findViewById(R.id.main_image);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        Button appwallButton = (Button) findViewById(R.id.appwall_item_download);
        TextView appwallTitle = (TextView) findViewById(R.id.appwall_item_title);
        TextView appwallDescription = (TextView) findViewById(R.id.appwall_item_description);

        LinearLayout container = (LinearLayout) findViewById(R.id.app_wall_item_container);
        // The app-wall item container is hidden on this screen.
        container.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Closes the drawer so that returning from a screen opened from the drawer shows the
        // content rather than the open drawer.
        mDrawerLayout.closeDrawer(navigationView);

        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays true for the drawer toggle and the two handled ids; only the default case asks the
        // superclass.
        boolean handled = true;

        // The toggle consumes the home button to open or close the drawer, and the switch is
        // skipped.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
        }else{
            switch (item.getItemId()) {
                case R.id.action_game: {
                    Log.d("OptionMenu","OptionMenu Game");

                    // The negative slot carries the exit_ok label and opens the link; the positive
                    // slot, labeled exit_cancel, only dismisses the dialog.
                    AlertDialog alertGame = new AlertDialog.Builder(DownloadsHomeActivity.this)
                            .setMessage(getString(R.string.full_version_message))
                            .setNegativeButton(getString(R.string.exit_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            if( HomeActivity.link != null && !HomeActivity.link.equals(" ")) {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
                                                startActivity(browserIntent);
                                            }
                                        }
                                    })
                            .setPositiveButton(getString(R.string.exit_cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create();
                    alertGame.show();

                }
                break;
                case R.id.action_gift: {
                    Log.d("OptionMenu","OptionMenu Gift");
                }
                break;
                default:
                    // Unknown items fall through to the superclass, whose return value is passed
                    // on.
                    handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state; the toggle
        // already exists because onCreate called setupDrawer.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to keep its indicator correct, for example
        // after rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Creates the toggle that links the toolbar's home button to the drawer. On open and on close
     * it sets the title to menu_live_wallpaper, whichever branch runs, and calls
     * invalidateOptionsMenu so that the options menu is rebuilt.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.ringtones,
                R.string.ringtones) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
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
        // Registering the toggle as the drawer listener is what makes its open and close callbacks
        // fire.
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
        // The null check covers the case where the banner was never assigned; destroy releases the
        // ad view.
        if( bannerView != null){
            bannerView.destroy();
        }
    }

    /**
     * The Interstitial listener callbacks do nothing here.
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
