/*
 * Shows a two-column grid of wallpapers for one category or collection, loaded from a server in
 * pages of ten, and opens a detail screen when one is tapped. onCreate reads the category id, name
 * and type from the launching intent, sets up the toolbar and a progress dialog, and then calls
 * initializationUI. That method wires up the grid, the offline warning, the navigation drawer, the
 * first page request and a banner ad. Scrolling calls onScroll, which shares offset, canLoad and
 * url with the first request and adds later pages to the same adapter. SDKManager is initialized
 * in onCreate and is told about start and stop in onStart and onStop.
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

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.adapters.WallpaperRatingAdapter;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperRating;
import com.tallelio.wallpapers.hd.utils.RecyclerViewPositionHelper;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.views.BannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Registers itself as the adapter's click listener, so a tap on a grid cell arrives in
 * onClick(WallpaperRating).
 */
public class ImagesListActivity extends AppCompatActivity implements WallpaperRatingAdapter.OnClickListener {
    private RecyclerView recyclerView;
    private ArrayList<Categories> categoryList;
    private ArrayList<WallpaperCategories> wallpaperCategoriesList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList, onlyRingtonesCategoriesList, allWallpaperCategoriesList;
    private String local;
    private List<Categories> allCategoriesList;
    private ProgressDialog pd;
    private ViewPager pager;
    private WallpaperRatingAdapter wallpaperRatingAdapter;
    private List<WallpaperRating> wallpaperRatingList, wallpaperRatingListAdd;
    private List<RingtonesRating> allRingtonesDownloadsList, allRingtonesRatingList, allRingtonesUpdatedList;
    private NavigationView navigationView;
    private LinearLayout warningLinearLayout;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Always 0; it is sent to the detail screen as the "number_NV" extra.
     */
    private final int numberNV = 0;
    private BannerView bannerView;
    /**
     * Gates paging in onScroll: it is false while a page request is open and after an empty page
     * is returned.
     */
    private boolean canLoad = true;
    /**
     * Item offset of the most recently requested page, in steps of 10; the first page is requested
     * with no offset, which is the same as 0.
     */
    private int offset = 0;
    /**
     * Overwritten by every request, both the first page and each later page.
     */
    private String url = "";
    private String categoryName = "";
    /**
     * "category" selects the rating endpoint with a category parameter; any other value, including
     * the empty default used when no extras arrive, selects the collection endpoint with an id
     * parameter.
     */
    private String wallpaperType = "";
    private int categoryId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.init(this);
        HelperFullScreen.initFullScreen(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unboxing the Integer throws a NullPointerException if extras exist but have no
            // "category_id", so the launching intent must include it.
            categoryId = (Integer) bundle.getSerializable("category_id");
            categoryName = (String) bundle.getSerializable("category_name");
            wallpaperType = (String) bundle.getSerializable("wallpaper_type");
        }
        setContentView(R.layout.list_image_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // Valid only because setSupportActionBar ran just before; the title is empty when no
        // extras were passed.
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Holds only the two-letter style language code of the default locale, such as "en".
        local = Locale.getDefault().getLanguage();
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Indeterminate horizontal bar with the number and percent text removed;
        // setCancelable(false) means the back key cannot dismiss it.
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));
        initializationUI();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // No items are inflated here; returning true just lets the menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    private void initializationUI() {
        sharedPreferencesFile = new SharedPreferencesFile(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns, so each row holds two wallpapers.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);
        final Button button = (Button) findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only checks connectivity again and shows or hides the warning; the first page
                // request is made only inside initializationUI.
                internetConnection(warningLinearLayout);
            }
        });
        wallpaperRatingAdapter = new WallpaperRatingAdapter(this, this);
        recyclerView.setAdapter(wallpaperRatingAdapter);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                menuItem.setChecked(true);
                switch (menuItem.getItemId()) {
                    case R.id.action_wallpaper: {
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        final Intent intent = new Intent(ImagesListActivity.this, HomeActivity.class);
                        // CLEAR_TOP brings an existing HomeActivity to the front and finishes the
                        // activities above it, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    }
                    case R.id.action_ringtones: {
                        final Intent intentRingtones = new Intent(ImagesListActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);
                        // Ringtones and downloads finish this activity. The other destinations
                        // leave it on the back stack, so Back returns here.
                        finish();
                        break;
                    }
                    case R.id.action_live_wallpaper: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        final Intent intentLiveWallpaper = new Intent(ImagesListActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);
                        break;
                    }
                    case R.id.action_game: {
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);
                        final Intent intentGame = new Intent(ImagesListActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;
                    }
                    case R.id.favorite: {
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        final Intent intentFavorite = new Intent(ImagesListActivity.this, FavoriteHomeActivity.class);
                        startActivity(intentFavorite);
                        break;
                    }
                    case R.id.downloads: {
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        // finish() does not end this method, so the downloads screen still starts
                        // on the next line.
                        finish();
                        final Intent intentD = new Intent(ImagesListActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                        break;
                    }
                    case R.id.settings: {
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        final Intent intentS = new Intent(ImagesListActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                        break;
                    }
                }
                return true;
            }
        });
        // The first drawer entry is marked as the current section; onResume and onBackPressed mark
        // it again.
        navigationView.getMenu().getItem(0).setChecked(true);
        // Connectivity is checked only once, here. If the device is offline, no page is fetched,
        // and onScroll never loads anything either, because its totalItemCount > 0 guard fails on
        // an empty grid.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            if (wallpaperType.equals("category")) {
                // For example, categoryId 5 gives "<rating url>?limit=10&category=5". The offset
                // parameter is left out because this is page zero.
                url = getString(R.string.url_wallpaper_rating) + "?limit=10&category=" + categoryId;
            } else {
                url = getString(R.string.url_collection_wallpapers) + "?limit=10&id=" + categoryId;
            }
            final AQuery aq = new AQuery(this);
            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(final String url, final JSONArray json, final AjaxStatus status) {
                    // A null json means the request or the parsing failed; the grid then stays
                    // empty and nothing is logged.
                    if (json != null) {
                        try {
                            wallpaperRatingList = JsonParserWallpaperRating.parseJSON(json);
                            // setLists hands the adapter the first page as its whole list; later
                            // pages go through setNewElements instead.
                            wallpaperRatingAdapter.setLists(wallpaperRatingList);
                            wallpaperRatingAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
        // Every scroll movement runs onScroll; changes in scroll state are ignored.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                onScroll(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            }
        });
        final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
        // The banner strip stays hidden unless onAdLoaded shows it, so a failed ad leaves no empty
        // space.
        bannerLinearLayout.setVisibility(View.GONE);
        // Every ad parameter comes from string resources, and the size is set to a smart banner.
        final AdParametersBuilder bannerParams = AdParametersBuilder.createTypicalBuilder(this)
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
     * Requests the next page when the last item comes into view, and appends it to the adapter if
     * it is not empty.
     */
    public void onScroll(final RecyclerView recyclerView, final int dx, final int dy) {
        // A new helper is built on every scroll event to read positions from the grid's layout
        // manager.
        final RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        final int visibleItemCount = recyclerView.getChildCount();
        final int totalItemCount = mRecyclerViewHelper.getItemCount();
        final int firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
        // For example, with firstVisibleItem 14, 6 visible children and 20 items in total, 14 + 6
        // >= 20, so the end counts as reached.
        final boolean endHasBeenReached = (firstVisibleItem + visibleItemCount) >= totalItemCount;
        // Fetch the next page of 10 items once the end of the list is visible
        if (endHasBeenReached && (totalItemCount > 0) && canLoad) {
            // The offset moves forward before the request is sent, so pages go out as 10, 20, 30
            // and so on after the first page.
            offset += 10;
            // Cleared so the callback never reads a page left over from an earlier request.
            wallpaperRatingListAdd = null;
            // Clearing canLoad blocks the scroll events that keep arriving while this request is
            // open, so one page is never fetched twice. Only a non-empty page sets it back to
            // true. A parse exception leaves it false, and no further pages are requested; a failed
            // request is asked again on the next scroll.
            canLoad = false;
            if (wallpaperType.equals("category")) {
                url = getString(R.string.url_wallpaper_rating) + "?limit=10&category=" + categoryId + "&offset=" + offset;
            } else {
                url = getString(R.string.url_collection_wallpapers) + "?limit=10&id=" + categoryId + "&offset=" + offset;
            }
            // This AQuery is bound to the RecyclerView rather than the activity.
            final AQuery aq = new AQuery(recyclerView);
            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(final String url, final JSONArray json, final AjaxStatus status) {
                    if (json != null) {
                        try {
                            wallpaperRatingListAdd = JsonParserWallpaperRating.parseJSON(json);
                            // An empty page marks the end of the data; canLoad stays false, so
                            // later scrolling sends no more requests.
                            if (wallpaperRatingListAdd.size() == 0) {
                                canLoad = false;
                            } else {
                                if (wallpaperRatingListAdd != null) {
                                    wallpaperRatingAdapter.setNewElements(wallpaperRatingListAdd);
                                    wallpaperRatingAdapter.notifyDataSetChanged();
                                }
                                // Paging is allowed again only after a non-empty page has been
                                // handed to the adapter.
                                canLoad = true;
                            }
                        } catch (Exception e) {
                            Log.e("MobiArt", Log.getStackTraceString(e));
                        }
                    } else {
                        // Rolling the offset back makes the next scroll ask for the same page. For
                        // example, if the request for offset 20 fails, offset returns to 10, and
                        // the next trigger adds 10 and asks for 20 again.
                        offset -= 10;
                        canLoad = true;
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every options item, the Up arrow included, finishes this activity before the default
        // handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns true only when there is an active network that is both connected and available.
     */
    private boolean internetEnabled() {
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        } else if (!networkInfo.isConnected()) {
            return false;
        } else if (!networkInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Backs the warning's retry button: it hides the warning when a connection exists and shows it
     * otherwise.
     */
    private void internetConnection(final LinearLayout linearLayout) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(WallpaperRating wallpaperRating) {
        // When offline, a tap only shows the warning and opens nothing.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            // Runs the helper's full-screen ad routine with the shared preferences file before the
            // detail screen is started.
            HelperFullScreen.showFullscreenAd(this, sharedPreferencesFile);
            final Intent intent = new Intent(this, WallpaperInfoActivity.class);
            // The detail screen gets the wallpaper's id and the fixed numberNV value.
            intent.putExtra("image_id", wallpaperRating.getId());
            intent.putExtra("number_NV", numberNV);
            startActivity(intent);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog's "OK" button finishes this activity and starts the home screen in a new task,
     * which sends the app to the background; "Cancel" just closes the dialog.
     */
    public void closeApp() {
        final AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage("Do you really want to exit?")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                        final Intent intentF = new Intent(Intent.ACTION_MAIN);
                        intentF.addCategory(Intent.CATEGORY_HOME);
                        intentF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentF);
                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                }).create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // The first drawer entry is marked again before the default back handling runs.
        navigationView.getMenu().getItem(0).setChecked(true);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Marks the first drawer entry again each time the activity returns to the foreground,
        // whatever entry was tapped before leaving.
        navigationView.getMenu().getItem(0).setChecked(true);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // SDKManager is notified after the framework's onStart; onStop below mirrors this call.
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the SDKManager.onStart call made in onStart.
        SDKManager.onStop(this);
    }

}
