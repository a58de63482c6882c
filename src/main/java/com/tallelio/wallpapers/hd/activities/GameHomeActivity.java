/*
 * Shows a screen that promotes a game, with a button that opens the external link held in
 * HomeActivity.link, a smart banner ad that appears only after it loads, and a navigation drawer
 * that launches the app's other activities. A static field records the live instance: each new one
 * finishes the previous one, and onDestroy clears the field only if it still points to itself. The
 * drawer toggle is built in onCreate through setupDrawer, synced in onPostCreate, and given config
 * changes and options-menu clicks before the activity's own handling. The interstitial listener
 * callbacks have empty bodies.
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
import android.widget.TextView;

import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.Interstitial;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.views.BannerView;

import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GameHomeActivity extends AppCompatActivity implements Interstitial.InterstitialListener {

    /**
     * Records the latest created instance, so a later onCreate can finish an earlier copy that is
     * still open.
     */
    public static Activity _this = null;

    private DrawerLayout mDrawerLayout;

    private NavigationView navigationView;
    private ActionBarDrawerToggle mDrawerToggle;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<RingtonesRating> allRingtonesDownloadsList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;

    private String local;

    /**
     * Kept as a field so onDestroy can release the banner when the activity goes away.
     */
    private BannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An older copy still recorded here is finished before this one replaces it, which leaves
        // only the newest instance referenced.
        if (_this != null) {
            _this.finish();
        }

        _this = this;

        // System.gc only asks the VM to collect, and the VM may ignore it.
        System.gc();

        // With ADJUST_PAN the window pans to keep the focused view visible when the soft keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        new SharedPreferencesFile(getApplicationContext());

        local = Locale.getDefault().getLanguage();

        setContentView(R.layout.builder_ringtone_tabs_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, which is why it is
        // not null here.
        getSupportActionBar().setTitle(getString(R.string.game));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
        // The banner container stays GONE until onAdLoaded makes it visible, so a failed load
        // leaves no empty gap.
        bannerLinearLayout.setVisibility(View.GONE);

        // All ad parameters come from string resources, and SMART_BANNER lets the banner width
        // follow the screen.
        AdParametersBuilder bannerParams = AdParametersBuilder.createTypicalBuilder(this)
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
                // On failure the container stays hidden and the result is only logged.
                Log.d("ADBANNER", "BANNER FAILED");
            }

        });

        Button button = (Button) findViewById(R.id.get_full_version_button);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link is opened only when it is non-null and not a single space. With a value
                // of " ", a tap does nothing.
                if (HomeActivity.link != null && !HomeActivity.link.equals(" ")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
                    startActivity(browserIntent);
                }
            }

        });

        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setText(getString(R.string.game_available));

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setupDrawer must run here, because onPostCreate, onConfigurationChanged and
        // onOptionsItemSelected all use mDrawerToggle.
        setupDrawer();

        navigationView = (NavigationView) findViewById(R.id.navigation);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every selected item is checked first, and most branches below then flip that
                // state before launching their activity.
                menuItem.setChecked(true);

                switch (menuItem.getItemId()) {
                    case R.id.action_wallpaper:
                        // The wallpaper item leaves this screen through the normal back behaviour
                        // and goes back to whatever screen is beneath it.
                        onBackPressed();
                        break;
                    case R.id.action_ringtones:
                        Intent intentRingtones;
                        // Because the line at the top of the listener has just checked the item,
                        // isChecked is true here, so this branch unchecks it. The same trace holds
                        // in each branch below.
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else
                            menuItem.setChecked(true);

                        intentRingtones = new Intent(GameHomeActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);

                        break;
                    case R.id.action_live_wallpaper:
                        Intent intentLiveWallpaper;
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else
                            menuItem.setChecked(true);

                        intentLiveWallpaper = new Intent(GameHomeActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);
                        // This is the only branch that also finishes this activity, so it is
                        // removed from the back stack. The other launches keep it beneath the new
                        // screen.
                        finish();
                        break;
                    case R.id.action_game:
                        Intent intentGame;
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else
                            menuItem.setChecked(true);

                        intentGame = new Intent(GameHomeActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;
                    case R.id.favorite:
                        Intent intent;
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else
                            menuItem.setChecked(true);

                        intent = new Intent(GameHomeActivity.this, FavoriteHomeActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.downloads:
                        Intent intentD;
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else
                            menuItem.setChecked(true);

                        intentD = new Intent(GameHomeActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                        break;
                    case R.id.settings:
                        Intent intentS;
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else
                            menuItem.setChecked(true);

                        intentS = new Intent(GameHomeActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                        break;

                }
                // Returning true marks every selection as handled, including ids that match no
                // case.
                return true;
            }
        });

        int numberNV = 0;
        // Index 0 marks the first drawer item as checked when the screen opens.
        navigationView.getMenu().getItem(numberNV).setChecked(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here. Returning true still tells the framework to display the
        // options menu.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {

        // The drawer is closed on every resume, so returning from an activity launched from the
        // drawer shows the content with the drawer shut.
        mDrawerLayout.closeDrawer(navigationView);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the navigation drawer toggle handle the item first
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // These ids are handled only when the drawer toggle did not consume the click.
        switch (item.getItemId()) {
            case R.id.action_game:
                Log.d("OptionMenu", "OptionMenu Game");

                // The negative button, labelled by exit_ok, opens the link under the same non-null
                // and not-single-space check as the full-version button. The positive button,
                // labelled by exit_cancel, only dismisses the dialog.
                AlertDialog alertGame = new AlertDialog.Builder(this)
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
                // The gift item only logs, then falls through to return true as handled.
                Log.d("OptionMenu", "OptionMenu Gift");
                break;
            default:
                // Ids not handled above go to the superclass, which decides whether they are
                // consumed.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the state is restored makes the drawer indicator match whether the drawer
        // is open or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle gets the new configuration so its indicator can adapt.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void setupDrawer() {
        // The same string resource serves as both the open and close descriptions that the toggle
        // passes to accessibility services.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.ringtones, R.string.ringtones) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // invalidateOptionsMenu makes the framework rebuild the options menu whenever the
                // drawer state changes.
                getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (TextUtils.isEmpty(getString(R.string.ringtones)))
                    getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                else
                    getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener lets drawer movement animate the indicator
        // and reach the overridden open and close callbacks above.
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
        // The null check covers an onCreate that ended before the banner was assigned.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {

    }

    @Override
    public void onAdReady(com.telveza.ads.ad.models.Ad ad) {

    }

    @Override
    public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {

    }

    @Override
    public void onAdShow(com.telveza.ads.ad.models.Ad ad) {

    }

    @Override
    public void onAdClick(com.telveza.ads.ad.models.Ad ad) {

    }

    @Override
    public void onDismiss(com.telveza.ads.ad.models.Ad ad) {

    }

}
