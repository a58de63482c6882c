/*
 * Shows the most popular ringtones as a paged list with play buttons. The first page is the list
 * given to the constructor, kept in a static field. When scrolling reaches the end, onScroll
 * requests ten more through AQuery and the callback appends them, with offset and canLoad shared
 * between the two to track the page and block overlapping requests. A play tap fetches that
 * ringtone's details and streams its file in one MediaPlayer; later taps on the same row toggle
 * it, and onPause or hiding the page releases it. Row taps open RingtoneInfoActivity, and each
 * network step first checks connectivity.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.activities.RingtoneInfoActivity;
import com.tallelio.wallpapers.hd.adapters.RingtonesRatingAdapter;
import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.JsonParserRingtoneInfo;
import com.tallelio.wallpapers.hd.utils.JsonParserRingtonesRating;
import com.tallelio.wallpapers.hd.utils.RecyclerViewPositionHelper;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the lint check on fragments that have a constructor taking arguments.
 */
@SuppressLint("ValidFragment")
public class RingtonesPopularFragment extends Fragment implements RingtonesRatingAdapter.OnClickListener {

    private ProgressDialog pd;
    private RecyclerView recyclerView;
    private LinearLayout warningLinearLayout;

    private RingtonesRatingAdapter ringtoneRatingAdapter;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Last rated ringtone tapped or played while online.
     */
    private RingtonesRating ringtoneRating;
    /**
     * Details parsed in the latest play callback; its file is the data source of the current
     * player.
     */
    private RingtoneInfo allRingtoneInfo;

    /**
     * At most one player exists. It is null before the first play, and again after onPause or
     * hiding the page releases it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Id of the ringtone most recently requested for playback. Together with mediaPlayer it
     * decides whether a play tap toggles the current player or fetches a new one.
     */
    private int mediaId = 0;
    private boolean isPlaying = false;

    /**
     * Static, so it is shared by all instances: the first page passed to the latest
     * argument-taking constructor is what each new view shows.
     */
    private static List<RingtonesRating> allRingtoneRatingList;
    /**
     * Latest page parsed by the paging callback; it is cleared before each request.
     */
    private static List<RingtonesRating> ringtoneRatingListAdd;

    /**
     * Fixed value sent as the number_NV extra with every details screen opened from this list.
     */
    private final int numberNV = 1;
    /**
     * Offset of the latest page request, moved in steps of 10. The first request at the end of the
     * list asks for offset=10, the next for 20; if the 20 request returns nothing, offset goes
     * back to 10 so the next scroll asks for 20 again.
     */
    private int offset = 0;
    private boolean canLoad = true;

    public RingtonesPopularFragment() {
    }

    @SuppressLint("ValidFragment")
    public RingtonesPopularFragment(List<RingtonesRating> allRingtoneRatings) {
        allRingtoneRatingList = allRingtoneRatings;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static RingtonesPopularFragment newInstance(List<RingtonesRating> allRingtoneRatings) {
        return new RingtonesPopularFragment(allRingtoneRatings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the player, offset and other fields survive;
        // onCreateView still runs again and resets paging.
        setRetainInstance(true);

        sharedPreferencesFile = new SharedPreferencesFile(getActivity());

        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_project_layout, null);

        // Paging is re-enabled for each new view so it can resume after an empty page or a failed
        // request stopped it; the new adapter holds the first page only, so paging starts again
        // after it.
        canLoad = true;
        offset = 0;

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);
        Button button = (Button) view.findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetConnection(warningLinearLayout);
            }
        });

        ringtoneRatingAdapter = new RingtonesRatingAdapter(getActivity(), this);
        recyclerView.setAdapter(ringtoneRatingAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL));
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);

            // Only the online branch gives the adapter the first page. When offline the list is
            // empty, and onScroll's totalCount check keeps it from paging.
            ringtoneRatingAdapter.setLists(allRingtoneRatingList);
            ringtoneRatingAdapter.notifyDataSetChanged();
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step is forwarded; onScroll itself decides whether a request is
                // due.
                onScroll(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        // Playback stops and the player is released whenever the fragment pauses; the next play
        // tap fetches a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }

    /**
     * True only for an active network that reports both connected and available. It needs the
     * fragment attached, since it reads the service through getActivity().
     */
    private boolean internetEnabled() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        } else if (!activeNetwork.isConnected()) {
            return false;
        } else {
            return activeNetwork.isAvailable();
        }
    }

    /**
     * On success, the detach and attach run onCreateView again, which resets paging and loads the
     * first page into a new adapter.
     */
    private void internetConnection(LinearLayout warningLinearLayout) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so what it shows online loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();

        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides from the layout whether the end of the list is in view and, if so, starts at most
     * one page request at a time. With 10 items, the first visible at position 6 and 4 child
     * views, 6 + 4 >= 10, so a request is due; with the first visible at 5 it is not.
     */
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        int visibleCount = recyclerView.getChildCount();
        int totalCount = mRecyclerViewHelper.getItemCount();
        int firstVisible = mRecyclerViewHelper.findFirstVisibleItemPosition();

        // load the next page once the end of the list is visible
        boolean loadMore = firstVisible + visibleCount >= totalCount;
        if (loadMore) {
            // An empty adapter, such as after an offline start, never pages.
            if (totalCount > 0) {
                // canLoad blocks repeat requests while one is in flight, because onScrolled fires
                // on every scroll step. It returns to true only after a non-empty page arrives, or
                // after a failed request, which the next scroll asks again. An empty page or a parse
                // error leave it false, so paging stops until onCreateView resets it.
                if (canLoad) {
                    offset += 10;
                    ringtoneRatingListAdd = null;

                    canLoad = false;

                    // The limit and the step added to offset are both 10, so consecutive requests
                    // ask for consecutive blocks of ten.
                    String url = getString(R.string.url_ringtones_downloads) + "?limit=" + 10 + "&offset=" + offset;
                    AQuery aq = new AQuery(recyclerView);
                    aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {

                        @Override
                        public void callback(String url, JSONArray json, AjaxStatus status) {
                            // A null array means the request gave no usable result: the offset
                            // step is undone and paging is re-enabled, so the next scroll repeats
                            // the same page.
                            if (json != null) {
                                try {
                                    ringtoneRatingListAdd = JsonParserRingtonesRating.parseJSON(json);

                                    if (ringtoneRatingListAdd.size() == 0) {
                                        canLoad = false;
                                    } else {
                                        if (ringtoneRatingListAdd != null) {
                                            ringtoneRatingAdapter.setNewElements(ringtoneRatingListAdd);
                                            ringtoneRatingAdapter.notifyDataSetChanged();
                                        }

                                        canLoad = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                offset -= 10;
                                canLoad = true;
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Row tap: when offline the warning is shown; when online the ad helper runs and the details
     * screen opens with the ringtone's id under image_id, plus numberNV.
     */
    @Override
    public void onClick(RingtonesRating ringtoneRating) {
        if (internetEnabled()) {
            this.ringtoneRating = ringtoneRating;
            warningLinearLayout.setVisibility(View.GONE);
            HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);
            Intent ringtoneInfoIntent = new Intent(getActivity(), RingtoneInfoActivity.class);
            ringtoneInfoIntent.putExtra("image_id", ringtoneRating.getId());
            ringtoneInfoIntent.putExtra("number_NV", numberNV);
            startActivity(ringtoneInfoIntent);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Play tap. A different ringtone, or no player yet, starts a details request whose callback
     * builds a new player; the same ringtone with a player present just toggles between start and
     * pause. When offline, only the warning is shown.
     */
    @Override
    public void onClickPlay(RingtonesRating ringtoneRating) {
        if (internetEnabled()) {
            this.ringtoneRating = ringtoneRating;
            warningLinearLayout.setVisibility(View.GONE);

            int id = ringtoneRating.getId();
            HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);
            // mediaId is set before the details arrive. Until the new player exists, a second tap
            // on the same ringtone sends the request again.
            if (mediaId != ringtoneRating.getId() || mediaPlayer == null) {
                mediaId = ringtoneRating.getId();
                // The details response supplies the file path or URL the player streams.
                String url = getString(R.string.url_ringtones_detailed) + "?id=" + ringtoneRating.getId();
                AQuery aq = new AQuery(getActivity());
                aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        try {
                            if (json != null) {
                                // Parsing runs before the old player is touched, so if it throws,
                                // the outer catch leaves the previous player as it was.
                                allRingtoneInfo = JsonParserRingtoneInfo.parseJSON(json);
                                // Only one player is kept; the previous one is stopped and
                                // released before the new one replaces it.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                                mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.setDataSource(allRingtoneInfo.getFile());
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // The source is prepared off the main thread, and the
                                    // listener below starts it once it is ready.
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            // A freshly prepared player is not playing yet, so
                                            // this branch starts it.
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
            } else if (mediaPlayer != null) {
                // Toggle for a second tap on the ringtone whose player already exists.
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

    /**
     * Each resume clears the adapter's playing flag and redraws, since onPause released the
     * player.
     */
    @Override
    public void onResume() {
        if (ringtoneRatingAdapter != null) {
            ringtoneRatingAdapter.setIsPlaying(false);
            ringtoneRatingAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * The null checks cover calls made before the player or adapter exist, such as a visibility
     * change before the view is built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Playback stops and the player is released when the page is hidden. When the page is
        // shown again, the adapter's playing flag is reset and the rows redrawn.
        if (!isVisibleToUser) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else {
            if (ringtoneRatingAdapter != null) {
                ringtoneRatingAdapter.setIsPlaying(false);
                ringtoneRatingAdapter.notifyDataSetChanged();
            }
        }
    }
}
