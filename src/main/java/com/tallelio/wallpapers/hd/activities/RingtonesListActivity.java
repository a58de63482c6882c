/*
 * Shows a paged list of ringtones for one category, fetched as JSON from a server with AQuery, and
 * lets the user open a ringtone's detail screen or preview it in place. onCreate reads the
 * category from the intent extras and calls initializationUI. That method wires the list, the
 * offline warning and the navigation drawer, then requests the first page of ten. Scrolling to the
 * end asks for the next page through onScroll, with canLoad and offset shared between the scroll
 * handler and the response callbacks so that only one page request is outstanding at a time. Play
 * taps fetch the ringtone's file address and drive a single MediaPlayer, which onPause releases.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.adapters.RingtonesRatingAdapter;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.JsonParserRingtoneInfo;
import com.tallelio.wallpapers.hd.utils.JsonParserRingtonesRating;
import com.tallelio.wallpapers.hd.utils.RecyclerViewPositionHelper;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.SDKManager;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's click listener: onClick opens a ringtone's detail screen and onClickPlay
 * previews it, and both do so only when a network is available.
 */
public class RingtonesListActivity extends AppCompatActivity implements RingtonesRatingAdapter.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Holds the first page parsed from the initial request; later pages go to the adapter through
     * setNewElements rather than into this list.
     */
    private List<RingtonesRating> ringtoneRatingList;
    private RingtonesRatingAdapter ringtoneRatingAdapter;
    private MediaPlayer mediaPlayer;
    private ProgressDialog pd;
    /**
     * Last ringtone whose play button was tapped; set in onClickPlay.
     */
    private RingtonesRating ringtoneRating;
    /**
     * Detail record of the ringtone being previewed; its getFile value becomes the MediaPlayer
     * data source.
     */
    private RingtoneInfo allRingtoneInfo;
    /**
     * Id of the ringtone the current player belongs to. It starts at 0 before any tap, and the
     * null-player check in onClickPlay covers the case where no player exists yet.
     */
    private int mediaId = 0;
    private LinearLayout warningLinearLayout;
    private boolean isPlaying = false;
    private NavigationView navigationView;
    private ViewPager pager;
    /**
     * Passed to the detail screen under the key number_NV.
     */
    private final int numberNV = 1;
    /**
     * Gate for paging: true while no page request is outstanding. onScroll clears it before
     * sending, and the response callback sets it again.
     */
    private boolean canLoad = true;
    private int categoryId;
    /**
     * Offset of the last page requested, stepping by the page size of 10: 0 for the first page, 10
     * after the first scroll to the end, 20 after the next.
     */
    private int offset = 0;
    private String categoryName = "";
    private String wallpaperType = "";
    /**
     * Request address, rebuilt only when wallpaperType is "category"; otherwise the previous value
     * is sent again.
     */
    private String url = "";
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Page just parsed in the scroll callback; reset to null before each request.
     */
    private List<RingtonesRating> ringtoneRatingListAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before anything else; onStart and onStop forward the lifecycle
        // to it.
        SDKManager.init(this);
        HelperFullScreen.initFullScreen(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the category fields keep their defaults, id 0 and an empty name and type,
        // so no request address is built.
        if (bundle != null) {
            categoryId = (int) bundle.getSerializable("category_id");
            categoryName = (String) bundle.getSerializable("category_name");
            wallpaperType = (String) bundle.getSerializable("wallpaper_type");

        }
        setContentView(R.layout.list_image_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so the
        // order of these two lines matters.
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferencesFile = new SharedPreferencesFile(this);
        // The progress dialog is set up as an indeterminate bar with no number or percent text,
        // and it cannot be dismissed with back.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));
        // Runs after setContentView, since it looks views up by id.
        initializationUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the search menu; onOptionsItemSelected finishes the screen for any item chosen
        // from it.
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);

        return true;
    }

    /**
     * Wires views and listeners, then sends the first page request if a network is available;
     * otherwise it shows the warning layout and sends nothing. The scroll listener is attached in
     * both cases.
     */
    private void initializationUI() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);
        Button button = (Button) findViewById(R.id.warning_button);
        // The warning button only rechecks connectivity and hides or shows the warning; it does
        // not resend the first page request.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });

        // The activity is passed twice: as the context and as the listener for row taps and play
        // taps.
        ringtoneRatingAdapter = new RingtonesRatingAdapter(this, this);
        recyclerView.setAdapter(ringtoneRatingAdapter);

        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));

        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        switch (menuItem.getItemId()) {
                            case R.id.action_wallpaper: {
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                // CLEAR_TOP brings an existing home screen to the top and removes
                                // the screens above it in the task.
                                Intent intent = new Intent(RingtonesListActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;
                            }
                            case R.id.action_ringtones: {
                                // Choosing the ringtones entry goes back to the previous screen.
                                onBackPressed();
                                break;
                            }
                            case R.id.action_live_wallpaper: {
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentLiveWallpaper = new Intent(RingtonesListActivity.this, LiveWallpaperActivity.class);
                                startActivity(intentLiveWallpaper);
                                break;
                            }
                            case R.id.action_game: {
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentGame = new Intent(RingtonesListActivity.this, AppWallActivity.class);
                                startActivity(intentGame);
                                break;
                            }
                            case R.id.favorite: {
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentFavorite = new Intent(RingtonesListActivity.this, FavoriteHomeActivity.class);
                                startActivity(intentFavorite);
                                break;
                            }
                            case R.id.downloads: {
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                // Only this case finishes the list before opening the next screen,
                                // so pressing back from downloads does not return here.
                                finish();
                                Intent intentD = new Intent(RingtonesListActivity.this, DownloadsHomeActivity.class);
                                startActivity(intentD);
                                break;
                            }
                            case R.id.settings: {
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentS = new Intent(RingtonesListActivity.this, SettingsActivity.class);
                                startActivity(intentS);
                                break;
                            }
                        }

                        // Returning true marks the selection as handled.
                        return true;
                    }
                });
        // Keeps the second entry of the drawer menu checked; onBackPressed and onResume reapply
        // it.
        navigationView.getMenu().getItem(1).setChecked(true);

        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            if (wallpaperType.equals("category")) {
                // Only the first ten ringtones are requested here, with no offset.
                url = getString(R.string.url_ringtones_rating) + "?limit=10" + "&category=" + categoryId;
            }
            AQuery aq = new AQuery(this);
            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                        @Override
                        public void callback(String url, JSONArray json, AjaxStatus status) {

                            // A null array from a failed request leaves the list empty and sends
                            // no retry; parse errors are only printed.
                            if (json != null) {
                                try {

                                    ringtoneRatingList = JsonParserRingtonesRating.parseJSON(json);
                                    ringtoneRatingAdapter.setLists(ringtoneRatingList);
                                    ringtoneRatingAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }
            );
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

        // Every scroll movement runs onScroll, which decides whether another page is needed.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScroll(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Asks for the next page when the last adapter item is on screen. Example: with 10 items,
     * first visible position 6 and 4 attached children, 6 + 4 >= 10, so offset becomes 10 and the
     * request carries &offset=10. The totalCount > 0 check keeps this from firing before the first
     * page has filled the adapter.
     */
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);

        int visibleCount = recyclerView.getChildCount();
        int totalCount = mRecyclerViewHelper.getItemCount();
        int firstVisible = mRecyclerViewHelper.findFirstVisibleItemPosition();
        boolean loadMore = firstVisible + visibleCount >= totalCount;
        if (loadMore && totalCount > 0) {
            if (canLoad) {
                offset += 10;
                ringtoneRatingListAdd = null;
                // Cleared before the request so that further scroll events send nothing while it
                // is in flight.
                canLoad = false;
                if (wallpaperType.equals("category")) {
                    url = getString(R.string.url_ringtones_rating) + "?limit=10" + "&category=" + categoryId + "&offset=" + offset;
                }
                AQuery aq = new AQuery(recyclerView);
                aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                            @Override
                            public void callback(String url, JSONArray json, AjaxStatus status) {

                                if (json != null) {
                                    try {
                                        ringtoneRatingListAdd = JsonParserRingtonesRating.parseJSON(json);
                                        // An empty page leaves canLoad false, so no further pages
                                        // are ever requested. A thrown exception leaves it false
                                        // as well; a failed request is asked again on the next scroll.
                                        if (ringtoneRatingListAdd.size() == 0) {
                                            canLoad = false;
                                        } else {
                                            if (ringtoneRatingListAdd != null) {
                                                // New rows are handed to the adapter with
                                                // setNewElements, and setting canLoad reopens paging
                                                // for the next scroll to the end.
                                                ringtoneRatingAdapter.setNewElements(ringtoneRatingListAdd);
                                                ringtoneRatingAdapter.notifyDataSetChanged();
                                            }
                                            canLoad = true;
                                        }
                                    } catch (Exception e) {
                                        Log.getStackTraceString(e);
                                    }

                                } else {
                                    // A null response undoes the offset step, so the same page is
                                    // requested again on a later scroll. For example, offset 10
                                    // falls back to 0, and the next attempt steps it to 10 again.
                                    offset -= 10;
                                    canLoad = true;
                                }
                            }
                        }
                );

            }
        }
    }

    /**
     * Every menu item, including the up arrow, closes this screen before the default handling
     * runs.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Playback is stopped and the player released whenever the screen leaves the foreground;
        // the next play tap fetches a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }

    /**
     * Returns false when there is no active network or it is not connected; otherwise it returns
     * whether the network is available.
     */
    private boolean internetEnabled() {
        ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo == null) return false;
        if (networkInfo.isConnected() == false) return false;
        return networkInfo.isAvailable();
    }

    /**
     * Shows or hides the warning field based on a fresh connectivity check.
     */
    private void internetConnection(LinearLayout linearLayout) {
        if (internetEnabled() == true) {
            warningLinearLayout.setVisibility(View.GONE);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(RingtonesRating ringtoneRating) {
        // When offline, a tap only shows the warning and opens nothing.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);

            // The full-screen ad call comes before the detail screen starts; whether an ad appears
            // is decided inside HelperFullScreen using the shared preferences.
            HelperFullScreen.showFullscreenAd(this, sharedPreferencesFile);

            Intent intent = new Intent(RingtonesListActivity.this, RingtoneInfoActivity.class);
            // The ringtone id is passed under the key image_id.
            intent.putExtra("image_id", ringtoneRating.getId());
            intent.putExtra("number_NV", numberNV);

            startActivity(intent);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation. OK finishes this screen and opens the device home screen in a new
     * task, while Cancel only closes the dialog.
     */
    public void closeApp() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage("Do you really want to exit?")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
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
    public void onBackPressed() {
        // Checked again before going back so the drawer shows the second entry as selected.
        navigationView.getMenu().getItem(1).setChecked(true);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Reapplied each time the screen returns to the foreground.
        navigationView.getMenu().getItem(1).setChecked(true);
        super.onResume();
    }

    @Override
    public void onClickPlay(RingtonesRating ringtoneRating) {
        if (internetEnabled()) {
            this.ringtoneRating = ringtoneRating;
            warningLinearLayout.setVisibility(View.GONE);

            ringtoneRating.getId();
            HelperFullScreen.showFullscreenAd(this, sharedPreferencesFile);

            // A different ringtone, or one with no player yet, is fetched and played; the same one
            // toggles play/pause
            if (mediaId != ringtoneRating.getId() || mediaPlayer == null) {
                // mediaId is updated before the response arrives; until the new player exists a
                // second tap on the same ringtone fetches it again.
                mediaId = ringtoneRating.getId();
                String url = getString(R.string.url_ringtones_detailed) + "?id=" + ringtoneRating.getId();
                AQuery aq = new AQuery(this);
                // The detail request returns the ringtone's record, whose file address becomes the
                // data source.
                aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
                            @Override
                            public void callback(String url, JSONObject json, AjaxStatus status) {

                                try {
                                    // A null response creates no player and leaves the current one
                                    // untouched.
                                    if (json != null) {
                                        allRingtoneInfo = JsonParserRingtoneInfo.parseJSON(json);

                                        // The previous player is stopped and released before the
                                        // reference is replaced, so two ringtones never sound at once.
                                        if (mediaPlayer != null) {
                                            mediaPlayer.stop();
                                            mediaPlayer.release();
                                        }

                                        mediaPlayer = new MediaPlayer();
                                        try {
                                            mediaPlayer.setDataSource(allRingtoneInfo.getFile());
                                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                            // The source is prepared off the main thread; playback
                                            // starts once it is ready, and a failed source never starts.
                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mediaPlayer) {
                                                    // A freshly prepared player is not playing, so this
                                                    // branch starts it.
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
                        }
                );
            } else {

                // For the same ringtone with an existing player, a playing one pauses and a paused
                // one resumes from where it stopped.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }

        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards start to the ad SDK after the framework call; onStop mirrors it.
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards stop to the ad SDK once the activity has stopped.
        SDKManager.onStop(this);
    }
}
