/*
 * Shows wallpaper search results for a word taken from the launching intent, in a two-column grid
 * that loads pages of ten from a search URL and appends more when the user scrolls to the end.
 * onCreate reads the word, sets up the toolbar and a progress dialog, then initializationUI wires
 * the grid, the offline warning and the navigation drawer, requests the first page and attaches
 * the scroll listener that calls onScroll. Paging state lives in offset and canLoad, which
 * onScroll and its callback update together. Parsed results go from JsonParserWallpaperSearch into
 * WallpaperSearchAdapter, and a tapped item comes back through onClick, which checks connectivity
 * before opening the detail screen.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.adapters.WallpaperSearchAdapter;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.model.App;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.model.WallpaperSearch;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperSearch;
import com.tallelio.wallpapers.hd.utils.RecyclerViewPositionHelper;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.SDKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class WallpaperSearchActivity extends AppCompatActivity implements WallpaperSearchAdapter.OnClickListener {

    private RecyclerView recyclerView;
    private NavigationView navigationView;
    private WallpaperSearchAdapter searchByNameAdapter;
    private WallpaperSearch searchByName;
    private List<Categories> allCategoriesList;
    private ArrayList<Categories> categoryList;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;
    private ArrayList<WallpaperCategories> wallpaperCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<RingtonesRating> allRingtonesDownloadsList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private ListView sortCategories;
    /**
     * Sent as the "number_NV" extra to WallpaperInfoActivity, so that screen always receives 0
     * from here.
     */
    private final int numberNV = 0;
    private SharedPreferencesFile sharedPreferencesFile;
    private App app;
    private List<App> appList;
    private ProgressDialog pd;
    private LinearLayout warningLinearLayout;
    private LinearLayout notFoundLayout;
    /**
     * Guards against overlapping page requests: cleared before each scroll request, set again
     * after a non-empty page or a null response, and left cleared after an empty page so paging
     * stops.
     */
    private boolean canLoad = true;
    /**
     * Offset of the last page requested. The first page is sent without an offset, and each scroll
     * load adds 10, so the first scroll load asks for offset 10.
     */
    private int offset = 0;
    /**
     * Static, so it is shared by every instance of this activity and holds only the first page;
     * later pages go to the adapter directly.
     */
    private static List<WallpaperSearch> searchByNameList;
    /**
     * Holds the most recently fetched extra page and is reset to null before each scroll request.
     */
    private static List<WallpaperSearch> searchByNameListAdd;
    private String local;
    /**
     * The search word; it keeps its initial value when the intent carries no extras.
     */
    private String value = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is initialised before the layout is built, and its onStart and onStop calls
        // below depend on this.
        SDKManager.init(this);

        HelperFullScreen.initFullScreen(this);

        Bundle b = getIntent().getExtras();
        if(b != null) {
            // The cast needs the "value" extra to be a String, otherwise it throws
            // ClassCastException.
            value = (String)b.getSerializable("value");
        }

        setContentView(R.layout.list_image_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setTitle(getString(R.string.search));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        local = Locale.getDefault().getLanguage();
        sharedPreferencesFile = new SharedPreferencesFile(this);

        // An indeterminate horizontal bar with its number and percent text removed, which the user
        // cannot cancel; onPause hides it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));

        initializationUI();

    }

    private void initializationUI() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns per row. onScroll reads item positions from this manager through
        // RecyclerViewPositionHelper.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);
        notFoundLayout = (LinearLayout) findViewById(R.id.not_found_layout);
        Button button = (Button) findViewById(R.id.warning_button);
        // The retry button only re-checks connectivity and toggles the warning.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });

        // The activity is passed both as context and as click listener, so taps on grid items
        // arrive in onClick.
        searchByNameAdapter = new WallpaperSearchAdapter( this, this);
        recyclerView.setAdapter(searchByNameAdapter);

        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {

                // Every case below flips this state again: the item was just set checked, so
                // isChecked is true and each branch leaves it unchecked.
                menuItem.setChecked(true);

                switch (menuItem.getItemId()) {

                    case R.id.action_wallpaper:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intent = new Intent(WallpaperSearchActivity.this, HomeActivity.class);
                        // CLEAR_TOP brings an existing HomeActivity in the task to the front and
                        // removes the activities above it, including this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case R.id.action_ringtones:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentRingtones = new Intent(WallpaperSearchActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);
                        // Only the ringtones entry finishes this screen; the other entries leave
                        // it on the back stack.
                        finish();
                        break;
                    case R.id.action_live_wallpaper:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentLiveWallpaper = new Intent(WallpaperSearchActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);
                        break;
                    case R.id.action_game:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentGame = new Intent(WallpaperSearchActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;
                    case R.id.favorite:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentFavorite = new Intent(WallpaperSearchActivity.this, AllFavoriteActivity.class);
                        startActivity(intentFavorite);
                        break;
                    case R.id.downloads:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentD = new Intent(WallpaperSearchActivity.this, AllDownloadsActivity.class);
                        startActivity(intentD);
                        break;
                    case R.id.settings:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentS = new Intent(WallpaperSearchActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                        break;
                }

                return true;
            }
        });

        // When there is no network, the first page is never requested: the warning is shown and
        // the grid stays empty until the activity is recreated.
        if(internetEnabled()) {

            warningLinearLayout.setVisibility(View.GONE);

            // The first page is always limit 10 with no offset, searching for the word taken from
            // the intent, URL-encoded.
            String url = getString(R.string.url_wallpaper_search) + "?limit=" + 10 + "&word=" + Uri.encode(value);

            AQuery aq = new AQuery(this);

            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {

                @Override
                public void callback(String url, JSONArray json, AjaxStatus status) {

                    // A null result, meaning a failed request, leaves the screen as it was, and
                    // the not-found layout is not shown.
                    if (json != null){

                        try {
                            searchByNameList = JsonParserWallpaperSearch.parseJSON(json);

                            // The first page replaces the adapter's whole list; later pages are
                            // appended through setNewElements.
                            searchByNameAdapter.setLists(searchByNameList);
                            searchByNameAdapter.notifyDataSetChanged();

                            // An empty first page swaps the grid for the not-found layout.
                            if(searchByNameList.size() == 0) {
                                notFoundLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                notFoundLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            // Parse errors are only printed, so the grid stays empty without a
                            // message.
                            ex.printStackTrace();
                        }
                    }

                }
            });
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Called on every scroll event, so onScroll must stay cheap and rely on canLoad to
                // avoid repeat requests.
                onScroll(recyclerView, dx, dy);
            }
        });


    }

    /**
     * Treats the end as reached when the first visible position plus the number of visible
     * children reaches the item count. Example: 10 items, first visible 6, 4 children on screen
     * gives 6 + 4 = 10 >= 10, so the next page loads.
     */
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {

        RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        int visibleCount = recyclerView.getChildCount();
        int totalCount = mRecyclerViewHelper.getItemCount();
        int firstVisible = mRecyclerViewHelper.findFirstVisibleItemPosition();
        boolean endHasBeenReached = firstVisible + visibleCount >= totalCount;

        // totalCount > 0 keeps loading from starting before the first page has filled the adapter.
        if (endHasBeenReached && totalCount > 0 && canLoad) {
            // The offset moves forward before the request is sent; the null-response branch moves
            // it back.
            offset = offset + 10;
            searchByNameListAdd = null;
            // Cleared at once so further scroll events during the request do not send duplicate
            // requests for the same offset.
            canLoad = false;
            String url = getString(R.string.url_wallpaper_search) + "?limit=" + 10 + "&word=" + Uri.encode(value) + "&offset=" + offset ;

            // This AQuery is bound to the RecyclerView instead of the activity.
            AQuery aq = new AQuery(recyclerView);

            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {

                @Override
                public void callback(String url, JSONArray json, AjaxStatus status) {

                try {
                    if (json != null) {

                        searchByNameListAdd = JsonParserWallpaperSearch.parseJSON(json);

                        if (searchByNameListAdd.size() == 0) {
                            // An empty page leaves canLoad false, so no further pages are
                            // requested while this activity lives.
                            canLoad = false;
                        } else {

                            if (searchByNameListAdd != null) {

                                // Appends the new page to the adapter's existing items.
                                searchByNameAdapter.setNewElements(searchByNameListAdd);
                                searchByNameAdapter.notifyDataSetChanged();
                            }
                            // Allows the next page to load on a later scroll.
                            canLoad = true;
                        }
                    } else {
                        // A failed request is asked again on the next scroll.
                        offset = offset - 10;
                        canLoad = true;
                    }

                } catch (Exception ex) {
                    // If parsing throws, canLoad stays false and the offset stays advanced, so
                    // paging stops there.
                    ex.printStackTrace();
                }

                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any options item, including the home-as-up arrow, closes this screen.
        finish();

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause(){
        // Hides the progress dialog when the activity leaves the foreground.
        pd.hide();
        super.onPause();
    }

    /**
     * Returns true only when there is an active network that is both connected and available; a
     * missing active network gives false.
     */
    private boolean internetEnabled() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if(networkInfo == null) return false;
        else if(!networkInfo.isConnected()) return  false;
        else return networkInfo.isAvailable();

    }

    private void internetConnection(LinearLayout linearLayout) {

        // Updates only the warning layout; the argument is not used for this.
        if(internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(WallpaperSearch searchByName) {

        // When offline, only the warning is shown and nothing opens.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);

            // May show a fullscreen ad through HelperFullScreen using the stored preferences
            // before the detail screen opens.
            HelperFullScreen.showFullscreenAd(this, sharedPreferencesFile);

            this.searchByName = searchByName;
            Intent intent = new Intent(this, WallpaperInfoActivity.class);
            // WallpaperInfoActivity receives only the id and the fixed number_NV value, not the
            // whole search item.
            intent.putExtra("image_id", searchByName.getId());
            intent.putExtra("number_NV", numberNV);
            startActivity(intent);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

    }

    public void closeApp() {

        // Asks for confirmation before leaving; the button labelled OK is set as the negative
        // button and the one labelled Cancel as the positive one.
        AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage("Do you really want to exit?")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Finishes this activity and then starts the home screen, which puts the
                        // app in the background.
                        finish();
                        Intent intentF = new Intent(Intent.ACTION_MAIN);
                        intentF.addCategory(Intent.CATEGORY_HOME);
                        // NEW_TASK starts the home screen in its own task, outside this app's
                        // task.
                        intentF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentF);
                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alert.show();
    }

    @Override
    public void onStart() {
        // SDKManager.onStart runs after super.onStart so the ad SDK sees an already started
        // activity.
        super.onStart();
        // start showing ads
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        // Paired with onStart so the ad SDK stops whenever the activity is no longer visible.
        super.onStop();
        // stop showing ads.
        SDKManager.onStop(this);
    }
}
