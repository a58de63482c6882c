/*
 * Shows the user's favorite ringtones as a list. On each resume it reads the stored favorite items
 * from the local database, keeps those with negative ids, and requests each ringtone's details
 * from the server, adding every answer to a fresh adapter as it arrives. A row tap in onClick
 * opens the details screen, while onClickPlay fetches a stream address and plays it in one shared
 * MediaPlayer, or flips between pause and play when the same ringtone is tapped again. onPause
 * hides the progress dialog and releases that player, and whenever no network is connected a
 * warning panel is shown instead of loading anything.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.adapters.RingtonesFavoriteAdapter;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;
import com.tallelio.wallpapers.hd.utils.JsonParserRingtoneInfo;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Registered as the adapter's listener in onResume, so row taps arrive in onClick and play taps in
 * onClickPlay.
 */
public class FavoriteRingtonesListActivity extends android.support.v7.app.AppCompatActivity implements RingtonesFavoriteAdapter.OnClickListener {
    private ArrayList<WallpaperCategories> wallpaperCategoriesList;
    private ArrayList<Categories> categoryList;
    private RecyclerView recyclerView;
    private RingtonesFavoriteAdapter ringtoneRatingAdapter;
    /**
     * The ringtone last passed to onClick or onClickPlay.
     */
    private RingtoneInfo ringtoneRating;
    private ViewPager pager;
    /**
     * Static, so it is shared by every instance. It is replaced on each onResume, and the async
     * callbacks of that resume append to it.
     */
    private static List<RingtoneInfo> ringtoneFavoriteList;
    private List<RingtoneInfo> ringtoneRatingListAdd;
    private List<RingtonesRating> allRingtonesDownloadsList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<RingtonesRating> ringtoneRatingList;
    private List<Categories> allCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;
    /**
     * The most recently parsed detail response; each callback reads it right after assigning it,
     * to build a player or to append a row.
     */
    private RingtoneInfo allRingtoneInfo;
    private File ringtonesRating;
    private String local;
    private ProgressDialog pd;
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    /**
     * The single preview player: null until a play response arrives, and null again after onPause.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Id of the ringtone the current player was built for, or 0 before any play tap; compared with
     * each play tap to choose between a new fetch and a pause or resume toggle.
     */
    private int mediaId = 0;
    private boolean isPlaying = false;
    /**
     * Zero-based position of this screen's entry in the drawer menu, so 2 is the third entry; it
     * is also sent to the details screen as number_NV.
     */
    private final int numberNV = 2;
    private LinearLayout warningLinearLayout;
    private boolean canLoad = true;
    private int offset = 0;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();

        setContentView(R.layout.list_image_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.favorite));
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        local = Locale.getDefault().getLanguage();

        // Indeterminate progress with null number and percent formats shows only a moving bar and
        // the loading text, and since the dialog is not cancelable, Back does not dismiss it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));

        // Must follow setContentView, because it looks up views in that layout.
        initializationUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    private void initializationUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation);


        // Ringtones and Downloads also finish this activity, so it is not left in the back stack;
        // the other sections open on top of it. Since the item has just been checked, every branch
        // with an isChecked test ends up unchecking it.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        switch (menuItem.getItemId()) {
                            case R.id.action_wallpaper: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intent = new Intent(FavoriteRingtonesListActivity.this, HomeActivity.class);
                                // If HomeActivity already runs in this task, CLEAR_TOP closes
                                // every activity above it, this one included, and brings that
                                // instance forward.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;
                            }

                            case R.id.action_ringtones: {
                                Intent intentRingtones = new Intent(FavoriteRingtonesListActivity.this, RingtonesHomeActivity.class);
                                startActivity(intentRingtones);
                                finish();
                                break;
                            }

                            case R.id.action_live_wallpaper: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intentLiveWallpaper = new Intent(FavoriteRingtonesListActivity.this, LiveWallpaperActivity.class);
                                startActivity(intentLiveWallpaper);
                                break;
                            }

                            case R.id.action_game: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intentGame = new Intent(FavoriteRingtonesListActivity.this, AppWallActivity.class);
                                startActivity(intentGame);
                                break;
                            }

                            case R.id.favorite: {
                                // Closing drawer on item click
                                mDrawerLayout.closeDrawer(navigationView);
                                break;
                            }

                            case R.id.downloads: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intentD = new Intent(FavoriteRingtonesListActivity.this, DownloadsHomeActivity.class);
                                startActivity(intentD);
                                finish();
                                break;
                            }

                            case R.id.settings: {
                                if (menuItem.isChecked()) {
                                    menuItem.setChecked(false);
                                } else {
                                    menuItem.setChecked(true);
                                }
                                Intent intentS = new Intent(FavoriteRingtonesListActivity.this, SettingsActivity.class);
                                startActivity(intentS);
                                break;
                            }

                            default:
                                break;
                        }
                        return true;
                    }
                });

        navigationView.getMenu().getItem(numberNV).setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action bar item, including the Up button enabled in onCreate, finishes this screen
        // and returns to the previous one.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Hides the dialog shown by onClick once the next activity covers this one. Stopping and
        // releasing the player keeps a preview from playing in the background; the next play tap
        // fetches a new one.
        pd.hide();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }


    /**
     * Counts as online only when an active network exists, is connected and is available; with no
     * active network the lookup gives null and the answer is false.
     */
    private boolean internetEnabled() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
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
     * Shows the warning panel held in the field when internetEnabled is false and hides it when it
     * is true.
     */
    private void internetConnection(LinearLayout l) {

        if (internetEnabled()) {
            warningLinearLayout.setVisibility(LinearLayout.GONE);

        } else {
            warningLinearLayout.setVisibility(LinearLayout.VISIBLE);

        }
    }

    /**
     * Online, it sends the ringtone id as image_id and the drawer position as number_NV to the
     * details screen; offline, it shows the warning panel and opens nothing.
     */
    @Override
    public void onClick(RingtoneInfo ringtoneRating) {
        if (internetEnabled()) {
            this.ringtoneRating = ringtoneRating;
            warningLinearLayout.setVisibility(LinearLayout.GONE);
            pd.show();
            Intent intent = new Intent(this, RingtoneInfoActivity.class);
            intent.putExtra("image_id", ringtoneRating.getId());
            intent.putExtra("number_NV", numberNV);
            startActivity(intent);
        } else {
            warningLinearLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * A different id, or no player, leads to a detail request and a new player; the same id with a
     * live player only toggles it. For example, tapping ringtone 7 twice plays it and then pauses
     * it, and tapping 9 next releases the player for 7 once the details for 9 arrive.
     */
    @Override
    public void onClickPlay(RingtoneInfo ringtoneRating) {
        if (internetEnabled()) {
            this.ringtoneRating = ringtoneRating;
            warningLinearLayout.setVisibility(LinearLayout.GONE);
            int id = ringtoneRating.getId();
            if (mediaId != ringtoneRating.getId() || mediaPlayer == null) {
                // Set before the request completes; until the new player exists a second tap on
                // the same id fetches it again.
                mediaId = ringtoneRating.getId();
                // The id goes in as a query parameter, so ringtone 7 becomes the endpoint string
                // followed by ?id=7.
                String url = getString(R.string.url_ringtones_detailed) + "?id=" + ringtoneRating.getId();
                AQuery aq = new AQuery(this);

                aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        try {
                            // A failed request yields null JSON and leaves the current player as
                            // it is.
                            if (json != null) {
                                allRingtoneInfo = JsonParserRingtoneInfo.parseJSON(json);
                                // The old player is stopped and released before it is replaced, so
                                // only one preview ever plays.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                                mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.setDataSource(allRingtoneInfo.getFile());
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // The stream is prepared off the main thread and starts once it
                                    // is ready. On IOException, the exception is logged and nothing
                                    // starts.
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            // A freshly prepared player is not yet playing, so
                                            // this branch starts playback.
                                            if (!mediaPlayer.isPlaying()) {
                                                mediaPlayer.start();
                                            } else {
                                                mediaPlayer.pause();
                                            }
                                        }
                                    });
                                    mediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // The player already belongs to this ringtone, so the tap pauses it while it plays
                // and resumes it otherwise.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        } else {
            warningLinearLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Re-marks this screen's drawer entry, because drawer taps change the checked state before
        // other sections open.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        // A new, empty adapter on each resume means rows are rebuilt from the database every time
        // instead of being added to those already shown.
        ringtoneRatingAdapter = new RingtonesFavoriteAdapter(this, this);
        recyclerView.setAdapter(ringtoneRatingAdapter);
        // Creates the ringtones folder under external storage if it is missing; mkdirs also
        // creates any missing parent folders.
        File dir = new File(Environment.getExternalStorageDirectory().toString(), "bMobiArt/Ringtones");
        if (!dir.exists())
            dir.mkdirs();


        if (internetEnabled()) {
            warningLinearLayout.setVisibility(LinearLayout.GONE);
            List<Item> allFavoriteWallpapersList = new ArrayList<Item>();
            try {
                // If the query throws, the list stays empty and no detail requests are sent.
                allFavoriteWallpapersList.addAll(HelperFactory.getHelper().getItemDAO().getAllItems());
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

            // Rows arrive in response order, not database order. Each response adds its one row
            // to the adapter and refreshes it.
            ringtoneFavoriteList = new ArrayList<>();
            // Each resume's answers go to that resume's list and adapter, so answers still pending
            // from an earlier resume add no rows to this one.
            final List<RingtoneInfo> favoriteList = ringtoneFavoriteList;
            final RingtonesFavoriteAdapter favoriteAdapter = ringtoneRatingAdapter;
            if (allFavoriteWallpapersList.size() != 0) {
                for (int i = 0; i < allFavoriteWallpapersList.size(); i++) {
                    // Ringtone favorites are stored with negated ids
                    if (allFavoriteWallpapersList.get(i).getWallpaperId() < 0) {
                        // Negating restores the server id: a stored -42 requests ringtone 42.
                        int id = allFavoriteWallpapersList.get(i).getWallpaperId() * (-1);
                        String url = getString(R.string.url_ringtones_detailed) + "?id=" + id;
                        AQuery aq = new AQuery(this);

                        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
                            @Override
                            public void callback(String url, JSONObject json, AjaxStatus status) {
                                try {
                                    // A failed request adds no row, and a response that fails to
                                    // parse is logged and skipped, so the list can end up shorter
                                    // than the stored favorites.
                                    if (json != null) {
                                        allRingtoneInfo = JsonParserRingtoneInfo.parseJSON(json);
                                        favoriteList.add(allRingtoneInfo);
                                        // After each single row, notifyDataSetChanged redraws the
                                        // whole list.
                                        favoriteAdapter.setNewElements(Collections.singletonList(allRingtoneInfo));
                                        favoriteAdapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } else {
            // Offline, the new adapter stays empty and no favorites load until a later resume that
            // has a connection.
            warningLinearLayout.setVisibility(LinearLayout.VISIBLE);
        }

        super.onResume();
    }
}
