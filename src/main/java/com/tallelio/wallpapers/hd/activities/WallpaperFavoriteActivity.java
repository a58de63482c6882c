/*
 * Shows the user's favourite wallpapers in a two-column grid. On each resume it reads the stored
 * favourite items from the database, requests details for each positive wallpaper id, and appends
 * each parsed answer to a fresh adapter as it arrives, so tiles appear in answer order rather than
 * stored order. When no connected network is found, a warning layout is shown instead; its button
 * only rechecks the connection. Tapping a tile opens the detail screen, and the drawer switches to
 * other sections. onCreate must build the views in initializationUI before onResume uses them.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.adapters.WallpaperFavoriteAdapter;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.model.App;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.model.WallpaperInfo;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class WallpaperFavoriteActivity extends AppCompatActivity implements WallpaperFavoriteAdapter.OnClickListener {

    private ListView sortCategories;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private ArrayList<Categories> categoryList;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private ArrayList<WallpaperCategories> wallpaperCategoriesList;
    private List<Categories> allCategoriesList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private WallpaperInfo wallpaperInfo;
    private WallpaperInfo allWallpaperInfo;
    private RecyclerView recyclerView;
    private WallpaperFavoriteAdapter wallpaperFavoriteAdapter;
    private List<RingtonesRating> allRingtonesDownloadsList;
    /**
     * Replaced by a new list on every resume with a network; callbacks from that resume append to
     * the list they captured.
     */
    private static List<WallpaperInfo> wallpaperFavoriteList;
    private List<App> appList;
    private App app;
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;

    /**
     * Position of this screen's entry in the drawer menu; it is checked on create and on resume,
     * and passed to the detail screen as number_NV.
     */
    private final int numberNV = 2;
    private boolean canLoad = true;
    private int offset = 0;
    private String local;
    private LinearLayout warningLinearLayout;
    public static Activity _this = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one instance is kept: an earlier one still alive is finished first. The static
        // field holds this activity until another instance replaces it or it is destroyed.
        if (_this != null) {
            _this.finish();
        }
        _this = this;
        setContentView(R.layout.list_image_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.favorite));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        local = Locale.getDefault().getLanguage();
        initializationUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    private void initializationUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);
        Button button = (Button) findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows or hides the warning; favourites are fetched again only by the next
                // onResume.
                internetConnection(warningLinearLayout);
            }
        });

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                menuItem.setChecked(true);
                Intent intent = null;
                switch (menuItem.getItemId()) {
                    case R.id.action_wallpaper:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        // CLEAR_TOP closes activities above an existing HomeActivity in the task
                        // instead of stacking a new one, and this screen finishes as well.
                        intent = new Intent(WallpaperFavoriteActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.action_live_wallpaper:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentLiveWallpaper = new Intent(WallpaperFavoriteActivity.this, LiveWallpaperActivity.class);
                        // Live wallpaper, game and settings are started without finishing this
                        // screen, so Back returns here; ringtones, wallpaper and downloads finish
                        // it.
                        startActivity(intentLiveWallpaper);
                        break;
                    case R.id.action_ringtones:
                        Intent intentRingtones = new Intent(WallpaperFavoriteActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);
                        finish();
                        break;
                    case R.id.action_game:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentGame = new Intent(WallpaperFavoriteActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;
                    case R.id.downloads:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentD = new Intent(WallpaperFavoriteActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                        finish();
                        break;
                    // Favourites is the current screen, so only the drawer closes.
                    case R.id.favorite:
                        mDrawerLayout.closeDrawer(navigationView);
                        break;
                    case R.id.settings:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentS = new Intent(WallpaperFavoriteActivity.this, SettingsActivity.class);
                        startActivity(intentS);
                        break;
                }
                // Returning true reports the selection as handled.
                return true;
            }

        });
        // Index 2 is this screen's entry; it is checked again in onResume.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any action-bar item, including the up arrow enabled in onCreate, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Online means there is an active network that is both connected and available; no active
     * network at all (null) counts as offline.
     */
    private boolean internetEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isConnected()) {
            return false;
        }
        return info.isAvailable();
    }

    /**
     * Shows the warning when offline and hides it when online.
     */
    private void internetConnection(LinearLayout warningLayout) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(WallpaperInfo wallpaperInfo) {
        // The detail screen opens only when online; otherwise the tap just shows the warning.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            this.wallpaperInfo = wallpaperInfo;
            Intent intent = new Intent(this, WallpaperInfoActivity.class);
            intent.putExtra("image_id", wallpaperInfo.getId());
            intent.putExtra("number_NV", numberNV);
            startActivity(intent);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation. The negative button, labelled OK, finishes this screen and opens the
     * device home screen. The positive button, labelled Cancel, only closes the dialog.
     */
    public void closeApp() {

        AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage("Do you really want to exit?")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // ACTION_MAIN with CATEGORY_HOME starts the launcher's home screen, and
                        // NEW_TASK lets it start in its own task.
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
                })
                .create();
        alert.show();
    }

    @Override
    public void onResume() {
        // Checked again on each resume, because tapping another drawer entry moves the check mark.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        // A new, empty adapter on each resume, so the grid is rebuilt from the database every time
        // the screen returns.
        wallpaperFavoriteAdapter = new WallpaperFavoriteAdapter(this, this);
        recyclerView.setAdapter(wallpaperFavoriteAdapter);

        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            List<Item> allFavoriteWallpapersList = new ArrayList<>();
            try {
                // A database error is printed and treated as having no favourites, which leaves
                // the grid empty.
                allFavoriteWallpapersList.addAll(HelperFactory.getHelper().getItemDAO().getAllItems());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            wallpaperFavoriteList = new ArrayList<>();
            // Each resume's answers go to that resume's list and adapter, so answers still pending
            // from an earlier resume add nothing to this one.
            final List<WallpaperInfo> favoriteList = wallpaperFavoriteList;
            final WallpaperFavoriteAdapter favoriteAdapter = wallpaperFavoriteAdapter;
            if (allFavoriteWallpapersList.size() != 0) {
                for (int i = 0; i < allFavoriteWallpapersList.size(); i++) {
                    // Ids of zero or below are skipped. For stored ids 12, 0 and 7, two requests
                    // are sent: the detail URL with "?id=12" and the detail URL with "?id=7".
                    if (allFavoriteWallpapersList.get(i).getWallpaperId() > 0) {
                        final String id;
                        String url;
                        id = String.valueOf(allFavoriteWallpapersList.get(i).getWallpaperId());
                        url = getString(R.string.url_wallpaper_detailed) + "?id=" + id;

                        AQuery aq = new AQuery(this);
                        // The request is asynchronous, so its callback runs after onResume has
                        // returned. Answers may arrive in any order.
                        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

                            @Override
                            public void callback(String url, JSONObject json, AjaxStatus status) {
                                // A null result is skipped, so that favourite is simply missing
                                // from the grid.
                                if (json != null) {
                                    try {
                                        // allWallpaperInfo keeps only the most recently parsed
                                        // answer. A parse error drops just this item.
                                        allWallpaperInfo = JsonParserWallpaperInfo.parseJSON(json);
                                        favoriteList.add(allWallpaperInfo);
                                        // The whole list is handed over again and every row is
                                        // marked as changed, once per arriving answer.
                                        favoriteAdapter.setLists(favoriteList);
                                        favoriteAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } else {
            // Offline: no database read or request happens, so the new adapter stays empty behind
            // the warning.
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The recorded instance is forgotten once it is destroyed.
        if (_this == this) {
            _this = null;
        }
        super.onDestroy();
    }
}
