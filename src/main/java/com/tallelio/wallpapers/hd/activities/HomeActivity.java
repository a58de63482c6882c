/*
 * Main wallpaper screen: on creation it finishes the splash screen and any earlier instance, moves
 * loose files on external storage into a subfolder, starts the ad SDK, and builds its lists from
 * intent extras and from the bundled "img" assets. Those lists feed a tabbed ViewPager whose pages
 * come from the inner TabFragmentPagerAdapter. A navigation drawer launches the other sections.
 * Back opens the drawer first and only then offers to exit. The tab listener and the page-scroll
 * listener share a set of flags and counters that decide how the tab indicator follows the pager.
 */
package com.tallelio.wallpapers.hd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.enumerations.HomeTypeBlock;
import com.tallelio.wallpapers.hd.fragments.WallpaperCategoriesFragment;
import com.tallelio.wallpapers.hd.fragments.WallpaperCollectionFragment;
import com.tallelio.wallpapers.hd.fragments.WallpaperRatingFragment;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.DirName;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.UserCategories;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.model.WallpaperCollection;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.model.WallpaperUpdated;
import com.tallelio.wallpapers.hd.utils.Constants;
import com.tallelio.wallpapers.hd.utils.FileUtils;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.JsonParserDir;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.Interstitial;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.views.BannerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the class as needing API 11 or later for lint checks; it does not change behaviour at
 * runtime.
 */
@TargetApi(11)
public class  HomeActivity extends AppCompatActivity implements Interstitial.InterstitialListener {

    /**
     * Created in setupDrawer, which onCreate calls; onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected all dereference it.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    private ArrayList<Categories> categoryList;
    private ArrayList<WallpaperCategories> wallpaperCategoriesList;
    /**
     * Filled by the AQuery callback in onCreate once the request finishes, so it is null until
     * then.
     */
    private JSONObject languageJson;
    /**
     * Default language code such as "en" or "ru"; the pager adapter checks it to pick Russian or
     * default tab titles.
     */
    private String local;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Static, so it outlives this instance; onCreate sets it from the extras entry keyed
     * "ringtones_updated_list".
     */
    public static String link;

    /**
     * Built only when the activity gets extras; otherwise these stay null and the categories page
     * is created with null.
     */
    private List<WallpaperCategories> onlyRingtonesCategoriesList, onlyWallpaperCategoriesList ;

    private List<UserCategories> userCategory;
    private List<String> userAllWallpapers;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<WallpaperUpdated> allWallpaperDownloadsList;
    private List<WallpaperUpdated> allWallpaperUpdatedList;
    private List<WallpaperCollection>  allWallpaperCollectionList;
    private List<RingtonesRating>  allRingtonesRatingList;
    private List<Categories>  allCategoriesList;
    private List<RingtonesRating>  allRingtonesUpdatedList;
    private List<RingtonesRating>  allRingtonesDownloadsList;
    private List<WallpaperRating> allWallpaperRatingList ;
    /**
     * Written by the adapter's getItem and returned from it, so it holds the most recently created
     * page fragment.
     */
    private Fragment fragment = null;
    private TabLayout tabLayout;
    /**
     * Countdown of onPageScrolled calls in the initial phase during which the indicator follows
     * the pager; it is post-decremented, so 5 allows five follow steps.
     */
    private int scrollsToFollow = 5;
    /**
     * These three record the first, second and third tab selections in turn; while any is set and
     * tabCountPosition is above zero, the indicator always follows the page.
     */
    private boolean isFirst = false;
    private boolean isSecond = false;
    private boolean isThird = false;
    /**
     * isStart is armed by the first followed scroll; isStop is set after the one-time jump to tab
     * 2 and keeps isStart from being armed again.
     */
    private boolean isStart = false;
    private boolean isStop = false;
    /**
     * Starts above zero; the fourth tab selection sets it to 0, after which onTabSelected stops
     * changing the flags and onPageScrolled always takes its first branch.
     */
    private int tabCountPosition = 2;
    /**
     * Once true, tab reselects are ignored for the rest of this instance.
     */
    private boolean isClick = false;
    private boolean isTabReselected = false;
    /**
     * Alternates on each gift action that launches an activity: true opens the cleaner screen,
     * false the player screen.
     */
    private Boolean isCleaner = true;
    /**
     * When true, onCreate skips the SplashActivity.OnSomeCrash call.
     */
    public static boolean IS_SYSTEM_EXIT = false;
    /**
     * Scratch value rebuilt for each image in the rating loop.
     */
    private String path;

    private ViewPager pager;

    private BannerView bannerView;

    /**
     * Static reference to the live instance; onCreate finishes any earlier one before storing
     * itself.
     */
    public static Activity _this = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a hint to the runtime; nothing below depends on it.
        System.gc();
        // The splash screen is closed once the home screen exists, so back cannot return to it.
        if (SplashActivity._this != null)
            SplashActivity._this.finish();


        // Finishing the previous instance before storing this one leaves _this pointing at a
        // single live home screen.
        if (_this != null)
            _this.finish();
        _this = this;
        System.gc();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Preferences wrapper shared by onResume and the gift menu action through the full-screen
        // flag.
        sharedPreferencesFile = new SharedPreferencesFile(getApplicationContext());

        local = Locale.getDefault().getLanguage();

        // Runs synchronously on the main thread before the layout is set.
        copyOldWallpapers();

        // The SDK is initialised before the interstitial is created; the interstitial is shown
        // later from the exit dialog and the gift action.
        SDKManager.init(this);
        SDKManager.createInterstitialAd(this);

        Bundle bundle = getIntent().getExtras();

        // Unless the splash screen has set IsInit or a system exit was flagged,
        // SplashActivity.OnSomeCrash is called. IsInit is then cleared, so a later onCreate not
        // preceded by the splash setting it again takes this branch.
        if (!SplashActivity.IsInit && !IS_SYSTEM_EXIT) {
            SplashActivity.OnSomeCrash(this);
        }
        SplashActivity.IsInit = false;

        // Starts as an empty list; when extras exist it is replaced by the value stored under
        // "wallpaper_categories_list".
        allWallpaperCategoriesList = new ArrayList<WallpaperCategories>();
        AQuery aq = new AQuery(_this);
        final String url = "http://wallpapers-host.example/wallpapers/affiliate.json";
        // Asynchronous: onCreate continues at once and the callback stores the result whenever it
        // arrives.
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                languageJson = json;
            }

        });

        // All list building below happens only with extras; without them every list field except
        // the one above stays null.
        if (bundle != null) {

            // The string stored under "ringtones_updated_list" becomes the static link.
            link = (String) bundle.getSerializable("ringtones_updated_list");
            Log.d("LinkMainApp", "link main app: " + link);

            allWallpaperCategoriesList = (List<WallpaperCategories>) bundle.getSerializable("wallpaper_categories_list");
            allWallpaperUpdatedList = (List<WallpaperUpdated>) bundle.getSerializable("wallpaper_update_list");
            allWallpaperDownloadsList = (List<WallpaperUpdated>) bundle.getSerializable("wallpaper_downloads_list");
            allWallpaperCollectionList = (List<WallpaperCollection>) bundle.getSerializable("wallpaper_collection_list");

            onlyWallpaperCategoriesList = new ArrayList<WallpaperCategories>();
            onlyRingtonesCategoriesList = new ArrayList<WallpaperCategories>();

            userCategory = new ArrayList<UserCategories>();

            userAllWallpapers = new ArrayList<String>();

            // Each subfolder name under the "img" asset folder is treated as one local category.
            List<String> categories = FileUtils.getAssetResourceList(HomeActivity.this, "img");

            try {
                // Descriptions for local categories come from the wp.json asset; parse errors are
                // only printed, leaving dirNameList unset.
                dirNameList = JsonParserDir.parseJSON(HomeActivity.this, "wp.json");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // q walks dirNameList in step with the asset folders, so wp.json must list at least as
            // many entries as there are folders, in the same order, or get(q) throws.
            int q = 0;

            for (String category : categories) {
                userCategory.add(new UserCategories(category, FileUtils.getAssetResourceList(HomeActivity.this, "img/" + category)));
                // Each local category uses -999 for both leading numeric fields, the description
                // of the matching wp.json entry, "icon", the folder name, and that folder's image
                // count.
                onlyWallpaperCategoriesList.add(new WallpaperCategories(-999, -999, dirNameList.get(q).getDescription(), "icon", category, FileUtils.getAssetResourceList(HomeActivity.this, "img/" + category).size()));
                userAllWallpapers.addAll(FileUtils.getAssetResourceList(HomeActivity.this, "img/" + category));

                ++q;
            }

            // Flattens every asset image into one WallpaperRating. Example: folder "a" holding
            // x.jpg and y.jpg, then folder "b" holding z.jpg, yields ids 0 and 1 with category
            // index 0, then id 0 with category index 1, with paths such as "img/a/x.jpg".
            allWallpaperRatingList = new ArrayList<>();

            for (int i = 0; i < userCategory.size(); i++) {
                for (int j = 0; j < userCategory.get(i).getListImage().size(); j++) {
                    path = "img/" + userCategory.get(i).getNameCategory() + "/" + userCategory.get(i).getImage(j);
                    allWallpaperRatingList.add(new WallpaperRating(j, userCategory.get(i).getImage(j), "description", i, path, 0, 0, 0.0, 0, false));
                }
            }

            // Remote categories are sorted after the local ones: type 1 only when its id is 69
            // goes to the wallpaper list, type 2 to the ringtone list, and any other entry is
            // dropped.
            int count = 0;
            for (int i = 0; i < allWallpaperCategoriesList.size(); i++) {
                if (allWallpaperCategoriesList.get(i).getType() == 1 && allWallpaperCategoriesList.get(i).getId() == 69) {
                    onlyWallpaperCategoriesList.add(allWallpaperCategoriesList.get(i));
                    count++;
                } else if (allWallpaperCategoriesList.get(i).getType() == 2) {
                    onlyRingtonesCategoriesList.add(allWallpaperCategoriesList.get(i));
                }
            }
        }

        // The layout must be inflated before any findViewById below.
        setContentView(R.layout.main_tabs_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.wallpaper));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
        // The banner container stays hidden until the listener reports a loaded ad; a failed load
        // leaves it hidden.
        bannerLinearLayout.setVisibility(View.GONE);

        // Adding banner
        AdParametersBuilder bannerParams = AdParametersBuilder.createTypicalBuilder(this)
                .setAppKey(getString(R.string.app_key))
                .setPlacementKey(getString(R.string.placement))
                .setPublisherId(getString(R.string.user_id))
                .setAffId(getString(R.string.aff_id))
                .setMarket(getString(R.string.market))
                .setCreatedDate(getString(R.string.created_date))
                .setSize(AdSize.SMART_BANNER);

        // The ad parameters are read from string resources and sized as a smart banner.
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

        // The adapter reads the list fields built above, so it must be created after them.
        FragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one alive, so swiping does not
        // destroy and recreate the page fragments.
        pager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Keeps the tab indicator in step with the pager; the reselect flag, the selection flags
        // and the counters decide which branch handles each scroll callback.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // isTabReselected is set by a tab reselect. It snaps the indicator to tab 0 once, then
                // sets isClick, which turns off reselect handling for good.
                if (isTabReselected) {
                    tabLayout.setScrollPosition(0, 0f, true);
                    isClick = true;
                    isTabReselected = false;
                } else if ((!isFirst && !isSecond && !isThird) || tabCountPosition <= 0) {
                    if (position == 1 && isStart) {
                        tabLayout.setScrollPosition(2, 0f, true);
                        isStart = false;
                        isStop = true;
                    } else if (scrollsToFollow-- > 0) {
                        tabLayout.setScrollPosition(position, 0f, true);
                        if (!isStop) {
                            isStart = true;
                        }
                    } else if (scrollsToFollow-- > 0){
                        tabLayout.setScrollPosition(position, 0f, true);
                    }
                } else {
                    // After the first to third tab selections the indicator simply tracks the
                    // current page.
                    tabLayout.setScrollPosition(position, 0f, true);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(pager);
        // The first three selections set isFirst, isSecond and isThird in order. The fourth clears
        // the first two and zeroes tabCountPosition; after that no branch matches, so the flags
        // stay fixed and only the page switch below runs.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabCountPosition > 0 && !isFirst) {
                    isFirst = true;
                } else if (tabCountPosition > 0 && !isSecond) {
                    isSecond = true;
                } else if (tabCountPosition > 0 && !isThird) {
                    isThird = true;
                } else if (tabCountPosition > 0) {
                    isFirst = false;
                    isSecond = false;
                    tabCountPosition = 0;
                }
                // Just set viewPager current item
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect before isClick is set moves to the tab's page and asks onPageScrolled
                // to snap the indicator.
                if (!isClick) {
                    pager.setCurrentItem(tab.getPosition());
                    isTabReselected = true;
                }
            }
        });

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Builds mDrawerToggle, which onPostCreate needs once onCreate returns.
        setupDrawer();
        navigationView = (NavigationView)findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // For each launching case below, this call has just made isChecked true, so the
                // toggle that follows leaves that item unchecked after its activity starts.
                menuItem.setChecked(true);

                switch(menuItem.getItemId()){

                    // The wallpaper item is this screen, so it only closes the drawer.
                    case R.id.action_wallpaper:
                        mDrawerLayout.closeDrawer(navigationView);
                        break;

                    case R.id.action_ringtones:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentRingtones = new Intent(HomeActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);
                        break;

                    case R.id.action_live_wallpaper:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentLiveWallpaper = new Intent(HomeActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);
                        break;

                    case R.id.action_game:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentGame = new Intent(HomeActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;

                    case R.id.favorite:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intent = new Intent(HomeActivity.this, FavoriteHomeActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.downloads:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentD = new Intent(HomeActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                        break;

                    case R.id.settings:
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        Intent intentS = new Intent(HomeActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                        break;

                }
                // Returning true tells NavigationView that the selection was handled.
                return true;
            }
        });
        int numberNV = 0;
        // The first drawer item starts checked.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
    }

    /**
     * The interstitial callbacks do nothing; the ad is only shown on demand through
     * SDKManager.showInterstitialAd.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the menu whose game and gift items onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);
        return true;
    }

    /**
     * The first back press opens the drawer. With the drawer open, a dialog appears: the negative
     * button, labelled exit_ok, shows the interstitial and finishes this activity, while the
     * positive button, labelled exit_cancel, only dismisses the dialog.
     */
    public void onBackPressed(){
        if(mDrawerLayout.isDrawerOpen(navigationView)){
           AlertDialog alert = new AlertDialog.Builder(this).setMessage(getString(R.string.exit_message)).setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SDKManager.showInterstitialAd();
                   HomeActivity.this.finish();
                }
            }).setPositiveButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create();
            alert.show();
        } else {
          mDrawerLayout.openDrawer(navigationView);
        }
    }

    @Override
    public void onResume() {
        Log.d("ir_game", "isFullScreenActivity =" + String.valueOf(sharedPreferencesFile.isFullScreenActivity()));
        // One-shot flag set by the gift action: the next resume clears it and reinitialises the
        // full-screen helper.
        if(sharedPreferencesFile.isFullScreenActivity()){
            sharedPreferencesFile.setFullScreenActivity(false);
            HelperFullScreen.initFullScreen(getApplicationContext());
        }

        getIntent().getExtras();

        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The drawer toggle goes first, so the home button opens and closes the drawer instead of
        // reaching the switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()){

            case R.id.action_game:
                Log.d("OptionMenu", "OptionMenu Game");
                Intent intent = new Intent(HomeActivity.this, AppWallActivity.class);
                startActivity(intent);
                break;

            case R.id.action_gift:
                Log.d("OptionMenu", "OptionMenu Gift");
                Log.d("ir_game", "isFullScreen = " + HelperFullScreen.isFullScreen);
                // Sets the flag that makes the next onResume call HelperFullScreen.initFullScreen.
                sharedPreferencesFile.setFullScreenActivity(true);
                // When the helper reports full-screen mode, the interstitial is shown. Otherwise
                // presses alternate between two activities: the first press opens the cleaner, the
                // second the player, the third the cleaner again.
                if (HelperFullScreen.isFullScreen) {
                    SDKManager.showInterstitialAd();
                }
                else {
                    if (isCleaner) {
                        Intent intentGift = new Intent(HomeActivity.this, FullScreenCleanerActivity.class);
                        startActivity(intentGift);
                        isCleaner = false;
                    } else {
                        Intent intentGift = new Intent(HomeActivity.this, FullScreenPlayerActivity.class);
                        startActivity(intentGift);
                        isCleaner = true;
                    }
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer state after any restored state has been
        // applied.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void setupDrawer() {
        // Both string arguments are the accessibility descriptions for opening and closing the
        // drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.wallpaper, R.string.wallpaper){
            @Override
            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(getString(R.string.wallpaper));
                // Invalidating the menu makes the action bar rebuild its options each time the
                // drawer opens or closes.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view){
                super.onDrawerClosed(view);
                // Either branch sets the same wallpaper title.
                if (TextUtils.isEmpty(getString(R.string.wallpaper))) {
                    getSupportActionBar().setTitle(getString(R.string.wallpaper));
                } else {
                    getSupportActionBar().setTitle(getString(R.string.wallpaper));
                }
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener makes the indicator follow drawer slides.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drawer is closed on pause, so returning from a launched screen shows the content
        // rather than the open drawer.
        mDrawerLayout.closeDrawer(navigationView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Forwards the lifecycle to the ad SDK; onStop below mirrors it.
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        SDKManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorded instance is forgotten once it is destroyed.
        if (_this == this) {
            _this = null;
        }
        // The banner and the interstitial are released when the activity is destroyed.
        if (bannerView != null)
            bannerView.destroy();
        SDKManager.destroyInterstitialAd();
    }

    /**
     * Filled from wp.json in onCreate and indexed in step with the asset folders.
     */
    List<DirName> dirNameList;

    /**
     * Maps each pager position to the HomeTypeBlock constant with that ordinal. Titles and page
     * count come from locale-specific arrays in Constants.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The title array length must not exceed the number of HomeTypeBlock values, or
            // values()[position] throws. A constant other than the three cases returns whatever
            // fragment was created last.
            switch (HomeTypeBlock.values()[position]) {
                case CATEGORIES:
                    fragment = WallpaperCategoriesFragment.newInstance(onlyWallpaperCategoriesList);
                    break;
                case FEATURED:
                    fragment = WallpaperRatingFragment.newInstance(allWallpaperRatingList);
                    break;
                case COLLECTION:
                    fragment = WallpaperCollectionFragment.newInstance(allWallpaperCollectionList);
                    break;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Language codes containing "ru" use the Russian titles; both arrays are indexed by
            // the same position, so they must list pages in the same order.
            return local.contains("ru") ? Constants.HOME_BLOCK_LIST_RU[position] : Constants.HOME_BLOCK_LIST[position];
        }

        @Override
        public int getCount() {
            return local.contains("ru") ? Constants.HOME_BLOCK_LIST_RU.length : Constants.HOME_BLOCK_LIST.length;
        }
    }

    // Moves loose files from the old app folder into its Wallpapers subfolder.
    public void copyOldWallpapers() {
        // mkdirs on the Wallpapers path also creates its parent, so the second check only acts if
        // that first call fails.
        File wallDir = new File(Environment.getExternalStorageDirectory().toString(), "bMobiArt/Wallpapers");
        File dir = new File(Environment.getExternalStorageDirectory().toString(), "bMobiArt");
        if (!wallDir.exists()) {
            wallDir.mkdirs();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Collects only plain files from the top of the old folder, so the Wallpapers subfolder
        // and any other folders stay where they are.
        ArrayList<File> listFileOld = new ArrayList<>();
        listFileOld.clear();
        // listFiles returns null if the folder is missing or unreadable, and then nothing is
        // moved.
        File[] files = dir.listFiles();

        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() == false) {
                    listFileOld.add(f);
                }

            }
        }

        if (listFileOld != null && listFileOld.size() != 0) {
            for (File f : listFileOld) {
                File fileNew = new File(wallDir + "/" + f.getName());
                // The result of renameTo is not checked, so a file that cannot be moved simply
                // stays in the old folder.
                f.renameTo(fileNew);
            }
        }
    }
}
