/*
 * Shows updated wallpapers in a two-column grid where ad items fill a whole row, and loads further
 * pages of ten from a server as the user scrolls. The first list comes through the constructor
 * into static fields. Each later page is parsed and appended to the adapter and to spanItems in
 * the same order, so the span lookup stays aligned. offset and canLoad carry paging state between
 * scroll callbacks and the network reply: canLoad stays false while a request is out and after an
 * empty page. Offline, a warning with a retry button shows instead, and taps open an ad's link or
 * the wallpaper's detail activity.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.activities.WallpaperInfoActivity;
import com.tallelio.wallpapers.hd.adapters.WallpaperUpdatedAdapter;
import com.tallelio.wallpapers.hd.model.WallpaperUpdated;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperUpdated;
import com.tallelio.wallpapers.hd.utils.RecyclerViewPositionHelper;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class WallpaperUpdatedFragment extends Fragment implements WallpaperUpdatedAdapter.OnClickListener {

    /**
     * Static, so these lists are shared by every instance of the fragment and hold whatever the
     * latest list constructor stored.
     */
    private static List<WallpaperUpdated> allWallpaperUpdatedList;
    private static List<WallpaperUpdated> spanItems;
    private static List<WallpaperUpdated> wallpaperUpdatedListAdd;
    private RecyclerView recyclerView;
    private WallpaperUpdatedAdapter wallpaperUpdatedAdapter;
    private WallpaperUpdated wallpaperUpdated;
    private LinearLayout warningLinearLayout;
    private ProgressDialog pd;
    private final int numberNV = 0;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Starts at 0 and grows by 10 before each request, so the first request asks for offset 10.
     */
    private int offset = 0;
    /**
     * False blocks new requests. It is set false while one is in flight and stays false after an
     * empty page or a parse error; onCreateView does not reset it, so it carries over to a rebuilt
     * view of the retained instance.
     */
    private boolean canLoad = true;

    /**
     * Sets nothing, so a list constructor must have run earlier in this process, or the span
     * lookup reads a null spanItems.
     */
    public WallpaperUpdatedFragment() {
    }

    //define appropriate constructor
    @SuppressLint("ValidFragment")
    public WallpaperUpdatedFragment(List<WallpaperUpdated> allWallpaperUpdatedList) {
        this.allWallpaperUpdatedList = allWallpaperUpdatedList;
        // A separate copy, so pages appended to spanItems never change the caller's list.
        spanItems = new ArrayList<>();
        spanItems.addAll(allWallpaperUpdatedList);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    public static WallpaperUpdatedFragment newInstance(List<WallpaperUpdated> allWallpaperUpdatedList) {
        return new WallpaperUpdatedFragment(allWallpaperUpdatedList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps offset, canLoad and the other fields when the activity is
        // recreated; onCreate does not run again then, while onCreateView does.
        setRetainInstance(true);
        sharedPreferencesFile = new SharedPreferencesFile(getActivity());

        // The dialog is an indeterminate horizontal bar; the null formats hide the count and
        // percent text, and it cannot be dismissed.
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
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two spans per row: with items [wallpaper, ad, wallpaper, wallpaper] the lookup gives 1,
        // 2, 1, 1, so the first wallpaper sits alone, the ad takes the next row, and the last two
        // share a row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The lookup reads spanItems by adapter position. Every page given to the adapter must also
        // be appended to spanItems in the same order.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // ads take the full row
                return spanItems.get(position).isAd() ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);
        Button button = (Button) view.findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });
        // A new adapter is made on each view build and gets the first list only when online;
        // offline it stays empty behind the warning.
        wallpaperUpdatedAdapter = new WallpaperUpdatedAdapter(getActivity(), this);
        recyclerView.setAdapter(wallpaperUpdatedAdapter);
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            wallpaperUpdatedAdapter.setLists(allWallpaperUpdatedList);
            wallpaperUpdatedAdapter.notifyDataSetChanged();
        } else
            warningLinearLayout.setVisibility(View.VISIBLE);

        // Every scroll callback is passed to onScroll, and changes of scroll state are ignored.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                WallpaperUpdatedFragment.this.onScroll(recyclerView, dx, dy);
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns true only when there is an active network that is both connected and available; with
     * no active network the info is null and the result false. Reads the activity, so the fragment
     * must be attached.
     */
    private boolean internetEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo i = cm.getActiveNetworkInfo();
        if (i == null)
            return false;
        if (!i.isConnected())
            return false;
        if (!i.isAvailable())
            return false;
        return true;
    }

    /**
     * Called by the warning button: online hides the warning and rebuilds the view, offline keeps
     * the warning shown.
     */
    private void internetConnection(LinearLayout linearLayout) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so what it shows online loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else
            warningLinearLayout.setVisibility(View.VISIBLE);
    }


    // loads the next page once the end of the list becomes visible
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        // Only positions decide, and dx and dy are not read. For example, with 20 items, the first
        // visible at 14 and 6 children on screen, 14 + 6 >= 20, so a load starts.
        RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        int visibleCount = recyclerView.getChildCount();
        int totalCount = mRecyclerViewHelper.getItemCount();
        int firstVisible = mRecyclerViewHelper.findFirstVisibleItemPosition();
        boolean loadMore = firstVisible + visibleCount >= totalCount;
        // totalCount > 0 keeps an empty grid, such as the offline one, from loading, since with no
        // items 0 + 0 >= 0 would otherwise hold.
        if (loadMore && totalCount > 0 && canLoad) {
            // offset moves and canLoad drops before the request goes out, so scroll callbacks that
            // arrive before the reply send nothing.
            offset = offset + 10;
            wallpaperUpdatedListAdd = null;
            canLoad = false;
            // With offset 20, this asks the url_wallpaper_updated address with
            // ?limit=10&offset=20.
            String url = getString(R.string.url_wallpaper_updated) + "?limit=10&offset=" + offset;
            AQuery aq = new AQuery(recyclerView);

            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(String url, JSONArray json, AjaxStatus status) {
                    // A null json means the request failed or did not return an array.
                    if (json != null) {
                        try {
                            wallpaperUpdatedListAdd = JsonParserWallpaperUpdated.parseJSON(json);
                            // An empty page leaves canLoad false, which ends paging for this
                            // instance.
                            if (wallpaperUpdatedListAdd.size() == 0)
                                canLoad = false;
                            else {
                                if (wallpaperUpdatedListAdd != null) {
                                    wallpaperUpdatedAdapter.setNewElements(wallpaperUpdatedListAdd);
                                    spanItems.addAll(wallpaperUpdatedListAdd);
                                    // The notify comes after both lists have grown, so the next
                                    // layout asks the span lookup only for positions that
                                    // spanItems holds.
                                    wallpaperUpdatedAdapter.notifyDataSetChanged();
                                }
                                // Only a non-empty page re-enables loading. A parse exception
                                // leaves canLoad false; a failed request is asked again on the
                                // next scroll.
                                canLoad = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Rolls offset back. A failure at 20 returns it to 10, and with canLoad
                        // true the next trigger asks for 20 again.
                        offset = offset - 10;
                        canLoad = true;
                    }
                }
            });
        }
    }

    /**
     * Called by the adapter on a tap. An ad opens its landing URL with ACTION_VIEW; a null or
     * empty URL does nothing, and any exception from starting the browser, such as no app for the
     * link, is only logged.
     */
    @Override
    public void onClick(WallpaperUpdated wallpaperUpdated) {
        if (wallpaperUpdated.isAd()) {
            String url = wallpaperUpdated.getLandingUrl();
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Log.d("MobiArt", "F*cking phone without f*king browser");
                }
            }
        } else {
            // Wallpaper taps need a connection, and offline they only show the warning. Online,
            // the full-screen ad helper runs first, then the detail activity starts with the
            // wallpaper's id as image_id and numberNV, always 0, as number_NV.
            if (internetEnabled()) {
                this.wallpaperUpdated = wallpaperUpdated;
                warningLinearLayout.setVisibility(View.GONE);
                HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);
                Intent intent = new Intent(getActivity(), WallpaperInfoActivity.class);
                intent.putExtra("image_id", wallpaperUpdated.getId());
                intent.putExtra("number_NV", numberNV);
                startActivity(intent);
            } else
                warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

}
