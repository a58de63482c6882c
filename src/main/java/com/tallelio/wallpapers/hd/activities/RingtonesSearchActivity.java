/*
 * Shows ringtone search results for a word passed in the launching intent. Results come as JSON
 * pages of 10 from a search URL and are added to the list when scrolling reaches its end. Tapping
 * a row opens the ringtone's detail screen. Tapping play fetches the ringtone's detail JSON to get
 * its file, then streams it through one shared MediaPlayer; later taps on the same item pause or
 * resume it. Paging state (offset, canLoad) and player state (mediaId, mediaPlayer) are shared
 * between UI callbacks and network callbacks, and onPause releases the player. Network actions
 * first check connectivity and otherwise show a warning layout.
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
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
 * Implements the adapter's click listener, so row taps arrive in onClick and play-button taps in
 * onClickPlay.
 */
public class RingtonesSearchActivity extends AppCompatActivity implements RingtonesRatingAdapter.OnClickListener {

    private RecyclerView recyclerView;
    private ViewPager pager;
    private NavigationView navigationView;

    /**
     * Item whose play button was tapped most recently; assigned in onClickPlay.
     */
    private RingtonesRating ringtoneRating;
    private List<RingtonesRating> ringtoneRatingList;
    /**
     * Page returned by the latest load-more request; reset to null before each new request.
     */
    private List<RingtonesRating> ringtoneRatingListAdd;
    private LinearLayout warningLinearLayout;
    private SharedPreferencesFile sharedPreferencesFile;

    private MediaPlayer mediaPlayer;
    /**
     * Id of the ringtone that mediaPlayer holds or is being fetched for; 0 means nothing has been
     * played yet.
     */
    private int mediaId = 0;
    private boolean isPlaying = false;

    /**
     * Progress dialog configured in onCreate; it is not cancelable by the user.
     */
    private ProgressDialog pd;

    private RingtonesRatingAdapter ringtoneRatingAdapter;

    /**
     * Index of the drawer menu item kept checked on this screen (the second item); also passed to
     * the detail screen as "number_NV".
     */
    private final int numberNV = 1;

    /**
     * Keeps scroll events from starting a second load-more request while one is pending. It
     * becomes true again after a non-empty page or a failed request, and stays false after an
     * empty page, which ends paging.
     */
    private boolean canLoad = true;

    /**
     * Offset of the most recent load-more request; it rises by 10 per request and is rolled back
     * when the request fails.
     */
    private int offset = 0;
    private String url = "";
    private String value = "";

    /**
     * Detail of the ringtone last fetched for playback; its file is used as the stream source.
     */
    private RingtoneInfo allRingtoneInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ads SDK is initialised before the layout is set; onStart and onStop below pass the
        // matching lifecycle events to it.
        SDKManager.init(this);
        HelperFullScreen.initFullScreen(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without the word the search word stays at its initial value and is still sent in the
            // query.
            value = bundle.getString("value_ringtone", value);
        }
        setContentView(R.layout.list_image_layout);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(getString(R.string.search));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read by the full-screen ad helper on each row or play tap.
        sharedPreferencesFile = new SharedPreferencesFile(this);

        // Horizontal style with indeterminate progress and both number and percent text removed,
        // so only the moving bar and the loading message show.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));

        initializationUI();
    }

    /**
     * Sets up the list, warning layout and drawer, requests the first page when online, and then
     * attaches the scroll listener that drives paging.
     */
    private void initializationUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);
        Button button = (Button) findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only re-checks connectivity and toggles the warning; no request is made, so a
                // list that failed to load stays empty.
                internetConnection(warningLinearLayout);
            }
        });

        ringtoneRatingAdapter = new RingtonesRatingAdapter(this, this);
        recyclerView.setAdapter(ringtoneRatingAdapter);
        // Draws divider lines between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));

        navigationView = (NavigationView) findViewById(R.id.navigation);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);

                        switch (menuItem.getItemId()) {
                            // Wallpaper uses FLAG_ACTIVITY_CLEAR_TOP, so if HomeActivity is
                            // already in the task, the activities above it, including this one,
                            // are closed.
                            case R.id.action_wallpaper:
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intent = new Intent(RingtonesSearchActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;
                            case R.id.action_ringtones:
                                // Ringtones goes back to the previous screen through
                                // onBackPressed, which also re-checks this item.
                                RingtonesSearchActivity.this.onBackPressed();
                                break;
                            case R.id.action_live_wallpaper:
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentLiveWallpaper = new Intent(RingtonesSearchActivity.this, LiveWallpaperActivity.class);
                                startActivity(intentLiveWallpaper);
                                break;
                            case R.id.action_game:
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentGame = new Intent(RingtonesSearchActivity.this, AppWallActivity.class);
                                startActivity(intentGame);
                                break;
                            case R.id.favorite:
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentFavorite = new Intent(RingtonesSearchActivity.this, AllFavoriteActivity.class);
                                startActivity(intentFavorite);
                                break;
                            case R.id.downloads:
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                // This screen finishes before Downloads starts, so Back from
                                // Downloads does not return here.
                                finish();
                                Intent intentD = new Intent(RingtonesSearchActivity.this, AllDownloadsActivity.class);
                                startActivity(intentD);
                                break;
                            case R.id.settings:
                                if (menuItem.isChecked()) menuItem.setChecked(false);
                                else menuItem.setChecked(true);
                                Intent intentS = new Intent(RingtonesSearchActivity.this, SettingsActivity.class);
                                startActivity(intentS);
                                break;
                        }
                        return true;
                    }
                });

        // Marks the ringtones entry (index 1) as the current section.
        navigationView.getMenu().getItem(numberNV).setChecked(true);


        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            // For a word such as rock, the query part becomes "?limit=10&word=rock". The word is
            // URL-encoded.
            url = RingtonesSearchActivity.this.getString(R.string.url_ringtones_search) + "?limit=10&word=" + Uri.encode(value);
            AQuery aq = new AQuery(this);
            // The callback runs on the main thread. A null array from a failed request leaves the
            // list empty, and the warning stays hidden.
            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(String url, JSONArray json, AjaxStatus status) {
                    if (json != null) {
                        try {
                            // The first page replaces the adapter's list; offset stays 0 until the
                            // first load-more request.
                            ringtoneRatingList = JsonParserRingtonesRating.parseJSON(json);
                            ringtoneRatingAdapter.setLists(ringtoneRatingList);
                            ringtoneRatingAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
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
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                onScroll(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Requests the next page when the last loaded item is on screen. For example, with the first
     * visible position 5, 6 attached children and 10 items, 5 + 6 = 11 ≥ 10, so offset goes from 0
     * to 10 and the URL ends with "&offset=10".
     */
    public void onScroll(final RecyclerView recyclerView, int dx, int dy) {
        RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        int visibleCount = recyclerView.getChildCount();
        int totalCount = mRecyclerViewHelper.getItemCount();
        int firstVisible = mRecyclerViewHelper.findFirstVisibleItemPosition();

        boolean loadMore = firstVisible + visibleCount >= totalCount;

        // totalCount > 0 stops a scroll on the still-empty list from requesting offset 10 before
        // the first page has arrived.
        if (loadMore && totalCount > 0 && canLoad) {
            offset += 10;
            ringtoneRatingListAdd = null;
            // Cleared before the request is sent, so further scroll events cannot send the same
            // offset again.
            canLoad = false;
            url = RingtonesSearchActivity.this.getString(R.string.url_ringtones_search)
                    + "?limit=" + 10 + "&word=" + Uri.encode(value) + "&offset=" + offset;
            // The query object is bound to the list view instead of the activity.
            AQuery aq = new AQuery(recyclerView);
            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(String url, JSONArray json, AjaxStatus status) {
                    if (json != null) {
                        try {
                            ringtoneRatingListAdd = JsonParserRingtonesRating.parseJSON(json);
                            if (ringtoneRatingListAdd.size() == 0) {
                                // An empty page means the results are exhausted; canLoad stays
                                // false, so no further requests are made for this screen instance.
                                canLoad = false;
                            } else {
                                if (ringtoneRatingListAdd != null) {
                                    // Passes the new page to the adapter and redraws the whole
                                    // list.
                                    ringtoneRatingAdapter.setNewElements(ringtoneRatingListAdd);
                                    ringtoneRatingAdapter.notifyDataSetChanged();
                                }
                                canLoad = true;
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    } else {
                        // A failed request is asked again on the next scroll.
                        offset -= 10;
                        canLoad = true;
                    }
                }
            });
        }
    }


    /**
     * Every menu item, including the toolbar's up arrow, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // The preview stops and its player is released; the next play tap fetches a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();

    }


    /**
     * True only when there is an active network that reports itself both connected and available.
     */
    private boolean internetEnabled() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = cm.getActiveNetworkInfo();
        if (i == null)
            return false;
        if (!i.isConnected())
            return false;
        if (!i.isAvailable())
            return false;
        return true;
    }

    private void internetConnection(LinearLayout linearLayout) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * When online, triggers the full-screen ad helper and opens the detail screen with the
     * ringtone id under "image_id". When offline, only the warning is shown.
     */
    @Override
    public void onClick(RingtonesRating ringtoneRating) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            HelperFullScreen.showFullscreenAd(RingtonesSearchActivity.this, sharedPreferencesFile);
            Intent intent = new Intent(RingtonesSearchActivity.this, RingtoneInfoActivity.class);
            intent.putExtra("image_id", ringtoneRating.getId());
            intent.putExtra("number_NV", numberNV);
            startActivity(intent);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Shows an exit prompt. "OK" is attached as the negative button and finishes this screen, then
     * sends the user to the home screen in a new task. "Cancel" only closes the dialog.
     */
    public void closeApp() {
        AlertDialog alert = new AlertDialog.Builder(this).setMessage("Do you really want to exit?")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RingtonesSearchActivity.this.finish();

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
        // Re-checks the ringtones entry before leaving, so the drawer state is correct when this
        // screen is shown again.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Restores the ringtones entry's check mark, which other drawer taps may have changed
        // while the user was away.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
        super.onResume();
    }

    /**
     * Plays, pauses or resumes a preview. A new ringtone needs a network round trip for its file
     * URL; tapping the same ringtone again reuses the existing player.
     */
    @Override
    public void onClickPlay(RingtonesRating ringtoneRating) {
        if (internetEnabled()) {

            this.ringtoneRating = ringtoneRating;
            warningLinearLayout.setVisibility(View.GONE);
            ringtoneRating.getId();
            HelperFullScreen.showFullscreenAd(RingtonesSearchActivity.this, sharedPreferencesFile);
            // mediaId starts at 0, so the first tap always takes the fetch branch; so does a tap
            // while no player exists yet.
            if (mediaId != ringtoneRating.getId() || mediaPlayer == null) {
                // mediaId is updated before the request returns; while mediaPlayer is still null,
                // a repeat tap on the same item goes down this branch again.
                mediaId = ringtoneRating.getId();
                // The detail endpoint takes the id as a query parameter, for example "?id=42".
                String url = RingtonesSearchActivity.this.getString(R.string.url_ringtones_detailed) + "?id=" + ringtoneRating.getId();
                AQuery aq = new AQuery(this);
                aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        try {
                            if (json != null) {
                                allRingtoneInfo = JsonParserRingtoneInfo.parseJSON(json);
                                // The previous ringtone is stopped and released before its player
                                // is replaced, so two previews do not sound at once.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                                mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.setDataSource(allRingtoneInfo.getFile());
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // The streamed source is prepared off the main thread and
                                    // starts once it is ready to play.
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            // A player that has just been prepared is not playing
                                            // yet, so this call starts it.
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
                // Same ringtone with a live player: toggles between pause and resume without any
                // network request.
                if (mediaPlayer.isPlaying() == false) {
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
        // Paired with the SDKManager.onStop call below, following the activity's visible lifetime.
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKManager.onStop(this);
    }

}
