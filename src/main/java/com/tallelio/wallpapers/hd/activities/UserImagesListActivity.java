/*
 * Shows a two-column grid of the images bundled in the app's assets under "img/" plus the category
 * name from the launching intent, and lets the user open one of them. onCreate reads the category
 * extras and sets up the toolbar, then initializationUI wires the grid adapter, the navigation
 * drawer and a banner ad. When a network is reported available it also fills the adapter from the
 * asset listing; otherwise it shows a warning panel whose button re-runs that whole setup. Item
 * taps come back through the adapter's OnClickListener callback, and the lifecycle overrides keep
 * the first drawer entry checked and forward start and stop to SDKManager.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallelio.wallpapers.hd.adapters.UserWallpaperRatingAdapter;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.FileUtils;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.views.BannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserImagesListActivity extends AppCompatActivity implements UserWallpaperRatingAdapter.OnClickListener {
    private UserWallpaperRatingAdapter wallpaperRatingAdapter;
    private List<WallpaperRating> wallpaperRatingList;
    private List<Categories> allCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<RingtonesRating> allRingtonesDownloadsList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private List<WallpaperRating> wallpaperRatingListAdd;
    private RecyclerView recyclerView;
    private SharedPreferencesFile sharedPreferencesFile;
    private NavigationView navigationView;
    private String local;
    private BannerView bannerView;
    private ArrayList<WallpaperCategories> wallpaperCategoriesList;
    private ArrayList<Categories> categoryList;
    private ViewPager pager;
    private String path;
    private ProgressDialog pd;
    /**
     * Index of the drawer entry that stays checked while this screen is shown (0, the first
     * entry); it is also passed on as "number_NV" when an image is opened.
     */
    private final int numberNV = 0;
    private int categoryId;
    private LinearLayout warningLinearLayout;
    private boolean canLoad = true;
    private int offset = 0;
    private String categoryName = "";
    private String categoryDesc = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKManager is initialised here, before initializationUI creates the banner, and the
        // onStart and onStop overrides below pair with it.
        SDKManager.init(this);
        HelperFullScreen.initFullScreen(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist they must hold "category_id" as an Integer, because the cast
            // unboxes it and an absent id would throw a NullPointerException here; the name and
            // description casts accept null.
            categoryId = (int) bundle.getSerializable("category_id");
            categoryName = (String) bundle.getSerializable("category_name");
            categoryDesc = (String) bundle.getSerializable("category_desc");
        }
        setContentView(R.layout.list_image_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // The description, not the name, becomes the toolbar title; the name is only used to build
        // asset paths.
        getSupportActionBar().setTitle(categoryDesc);
        // Enables the up arrow, whose tap reaches onOptionsItemSelected and closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        local = Locale.getDefault().getLanguage();
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));
        initializationUI();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);
        return true;
    }

    /**
     * Called from onCreate and again by internetConnection after a successful retry, so each call
     * builds a new adapter, registers the drawer listener again and reloads the banner rather than
     * updating the existing ones.
     */
    private void initializationUI() {
        sharedPreferencesFile = new SharedPreferencesFile(UserImagesListActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The second argument is the span count, giving two images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);
        Button button = (Button) findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });
        // The activity is passed both as context and as the click callback, so item taps land in
        // onClick(WallpaperRating).
        wallpaperRatingAdapter = new UserWallpaperRatingAdapter(UserImagesListActivity.this, this);
        recyclerView.setAdapter(wallpaperRatingAdapter);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every selection is checked here first; in most cases below the toggle then sees
                // it checked and unchecks it, so those entries end unchecked, while the ringtones
                // entry stays checked as this screen finishes.
                menuItem.setChecked(true);
                switch (menuItem.getItemId()) {
                    case R.id.action_wallpaper: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intent = new Intent(UserImagesListActivity.this, HomeActivity.class);
                        // With CLEAR_TOP, if HomeActivity is already in the task, the activities
                        // above it, this one included, are removed and it comes to the front
                        // instead of a second copy being started.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;

                    case R.id.action_ringtones: {
                        Intent intentRingtones = new Intent(UserImagesListActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);
                        // Closing after the launch keeps this list out of the back stack, so back
                        // from RingtonesHomeActivity does not return here.
                        finish();
                    }
                    break;
                    case R.id.action_live_wallpaper: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentLiveWallpaper = new Intent(UserImagesListActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);
                    }
                    break;
                    case R.id.action_game: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentGame = new Intent(UserImagesListActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                    }
                    break;

                    case R.id.favorite: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentFavorite = new Intent(UserImagesListActivity.this, FavoriteHomeActivity.class);
                        startActivity(intentFavorite);
                    }
                    break;
                    case R.id.downloads: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        // Calling finish before startActivity still launches
                        // DownloadsHomeActivity, since finish only schedules this screen to close;
                        // back from there will not return here.
                        finish();
                        Intent intentD = new Intent(UserImagesListActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                    }
                    break;
                    case R.id.settings: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentS = new Intent(UserImagesListActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                    }
                    break;

                }
                return true;
            }
        });
        // Marks the first drawer entry, index numberNV, as the current section.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            List<String> userAllWallpapers = new ArrayList<>();
            // The asset listing only runs when online. When offline the grid stays empty until the
            // warning button, once online, runs this set-up again.
            userAllWallpapers.addAll(FileUtils.getAssetResourceList(UserImagesListActivity.this, "img/" + categoryName));
            wallpaperRatingList = new ArrayList<>();
            for (int j = 0; j < userAllWallpapers.size(); j++) {
                // Joins folder and file name, e.g. category "nature" and file "a.jpg" give
                // "img/nature/a.jpg"; after the loop the field holds only the last path.
                path = "img/" + categoryName + "/" + userAllWallpapers.get(j);
                // Each entry carries the file name, its position j and its asset path; all other
                // constructor arguments are the same constants for every image.
                wallpaperRatingList.add(new WallpaperRating(-1, userAllWallpapers.get(j), "description", j, path, 0, 0, 0.0, 0, false));
            }
            // setLists swaps in the new list, and notifyDataSetChanged makes the grid redraw from
            // it.
            wallpaperRatingAdapter.setLists(wallpaperRatingList);
            wallpaperRatingAdapter.notifyDataSetChanged();
        } else warningLinearLayout.setVisibility(View.VISIBLE);
        final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
        // The banner area stays hidden unless onAdLoaded fires, so a failed load leaves no empty
        // space.
        bannerLinearLayout.setVisibility(View.GONE);
        // All ad identifiers and settings come from string resources, with SMART_BANNER as the
        // requested size.
        AdParametersBuilder bannerParams = AdParametersBuilder
                .createTypicalBuilder(this)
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
    }

    /**
     * Every options item, the up arrow included, closes this screen before the default handling
     * runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns true only when an active network exists, is connected and is reported available; a
     * null active network means no connection at all.
     */
    private boolean internetEnabled() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = conMgr.getActiveNetworkInfo();
        if (current == null) {
            return false;
        } else if (!current.isConnected()) {
            return false;
        }
        return current.isAvailable();
    }

    private void internetConnection(LinearLayout linearLayout) {
        // On a retry while online the warning is hidden and initializationUI runs again, which is
        // how the grid gets filled after starting offline.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            initializationUI();
        } else warningLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(WallpaperRating wallpaperRating) {
        // Connectivity is checked on every tap; when offline the warning panel is shown and
        // nothing opens.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            // The fullscreen ad helper is handed the shared preferences file before the detail
            // screen starts.
            HelperFullScreen.showFullscreenAd(this, sharedPreferencesFile);
            Intent intent = new Intent(this, UserWallpaperInfoActivity.class);
            // Only the item's preview value is sent, under "image_id"; the detail screen receives
            // no other data about the image.
            intent.putExtra("image_id", wallpaperRating.getPreview());
            intent.putExtra("number_NV", numberNV);
            startActivity(intent);
        } else warningLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for confirmation before leaving: the button labelled OK, registered as the negative
     * button, closes this screen and shows the home screen, while Cancel only dismisses the
     * dialog.
     */
    public void closeApp() {
        AlertDialog alert = new AlertDialog.Builder(UserImagesListActivity.this)
                .setMessage("Do you really want to exit?")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserImagesListActivity.this.finish();
                        // ACTION_MAIN with CATEGORY_HOME brings up the launcher, and NEW_TASK lets
                        // it start in its own task.
                        Intent intentF = new Intent(Intent.ACTION_MAIN);
                        intentF.addCategory(Intent.CATEGORY_HOME);
                        intentF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentF);

                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Re-marks the first drawer entry, since the drawer listener can leave the check state on
        // a different entry.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Restores the checked entry each time this screen returns to the foreground, e.g. after
        // back from a screen opened through the drawer.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // SDK start and stop follow the activity's visible lifetime.
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKManager.onStop(this);
    }
}
