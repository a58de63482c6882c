/*
 * Shows a two-column grid of wallpapers, starting from a list given to the constructor and growing
 * by pages of 10 fetched as JSON with AQuery when the user scrolls near the end. A static
 * spanItems list mirrors the adapter's items so the span lookup can make ad entries full-width,
 * and each non-empty fetched page is appended to both. Taps come back through the adapter's
 * OnClickListener: ads open their landing URL in a browser, and other items show a full-screen ad
 * and open WallpaperInfoActivity with the item id. With no network a warning is shown, and its
 * button rebuilds the view once connectivity returns.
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
public class WallpaperPopularFragment extends Fragment implements WallpaperUpdatedAdapter.OnClickListener {
    private WallpaperUpdatedAdapter wallpaperUpdatedAdapter;
    private RecyclerView recyclerView;
    private SharedPreferencesFile sharedPreferencesFile;
    private List<WallpaperUpdated> allWallpaperUpdatedList;
    private WallpaperUpdated wallpaperUpdated;
    private LinearLayout warningLinearLayout;
    /**
     * Constant 0, sent to WallpaperInfoActivity under "number_NV".
     */
    private final int numberNV = 0;
    private ProgressDialog pd;
    /**
     * Offset of the last page requested; it grows by 10 before each request, so the first request
     * asks for offset 10.
     */
    private int offset = 0;
    private List<WallpaperUpdated> wallpaperUpdatedListAdd;
    /**
     * False while a page request is in flight, so scrolling does not start a second request at the
     * same time.
     */
    private boolean canLoad = true;
    /**
     * Static and replaced by each constructor call. getSpanSize indexes it by adapter position, so
     * it must hold the same items in the same order as the adapter.
     */
    private static List<WallpaperUpdated> spanItems;


    public WallpaperPopularFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @SuppressLint("ValidFragment")
    public WallpaperPopularFragment(List<WallpaperUpdated> allWallpaperUpdatedList) {
        super();
        this.allWallpaperUpdatedList = allWallpaperUpdatedList;
        // Copies the starting list, so later page appends go to this copy and not to the caller's
        // list.
        spanItems = new ArrayList<>();
        spanItems.addAll(allWallpaperUpdatedList);
    }


    public static WallpaperPopularFragment newInstance(List<WallpaperUpdated> allWallpaperUpdatedList) {

        return new WallpaperPopularFragment(allWallpaperUpdatedList);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two spans per row: an ad takes both and fills a whole row, and any other item takes one,
        // so two wallpapers sit side by side.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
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

        // A new adapter is made on each view creation, and it gets the starting list only when
        // online, so offline the grid stays empty.
        wallpaperUpdatedAdapter = new WallpaperUpdatedAdapter(getActivity(), this);
        recyclerView.setAdapter(wallpaperUpdatedAdapter);

        if (internetEnabled()) {

            warningLinearLayout.setVisibility(View.GONE);
            wallpaperUpdatedAdapter.setLists(allWallpaperUpdatedList);
            wallpaperUpdatedAdapter.notifyDataSetChanged();
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScroll(recyclerView, dx, dy);
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean internetEnabled() {

        NetworkInfo networkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        return networkInfo == null ? false : !networkInfo.isConnected() ? false : networkInfo.isAvailable();
    }

    private void internetConnection(LinearLayout linearLayout) {

        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so what it shows online loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();

        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        // Counts only the child views currently laid out, which is roughly the number of items on
        // screen.
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mRecyclerViewHelper.getItemCount();
        int firstVisibleItemPosition = mRecyclerViewHelper.findFirstVisibleItemPosition();

        // Near the end when first visible plus visible count reaches the total, for example 14 + 6
        // >= 20.
        boolean loadMore = firstVisibleItemPosition + visibleItemCount >= totalItemCount;

        // The totalItemCount check keeps an empty grid, such as the offline one, from requesting
        // pages.
        if (loadMore && (totalItemCount > 0) && (canLoad)) {

            offset += 10;
            wallpaperUpdatedListAdd = null;
            // canLoad turns true again only after a non-empty page. A parse error or an empty page
            // leaves it false, and no more pages are requested by this instance; a failed request is
            // asked again on the next scroll.
            canLoad = false;
            // With offset 10 the query ends in "?limit=10&offset=10".
            String url = getString(R.string.url_wallpaper_downloads) + "?limit=10&offset=" + offset;
            AQuery aq = new AQuery(recyclerView);
            aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(String url, JSONArray json, AjaxStatus status) {

                    // A null result means the request failed; offset is rolled back so the next
                    // scroll asks for the same page again.
                    if (json != null) {
                        try {
                            wallpaperUpdatedListAdd = JsonParserWallpaperUpdated.parseJSON(json);

                            if (wallpaperUpdatedListAdd.size() == 0) {
                                canLoad = false;
                            } else {

                                if (wallpaperUpdatedListAdd != null) {
                                    // The page is appended to the adapter and to spanItems in the
                                    // same order, which keeps the span lookup aligned with adapter
                                    // positions.
                                    wallpaperUpdatedAdapter.setNewElements(wallpaperUpdatedListAdd);
                                    spanItems.addAll(wallpaperUpdatedListAdd);
                                    wallpaperUpdatedAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(WallpaperUpdated wallpaperUpdated) {
        if (wallpaperUpdated.isAd()) {
            String url = wallpaperUpdated.getLandingUrl();
            // TextUtils.isEmpty also covers null, so an ad without a landing URL does nothing when
            // tapped.
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no activity can handle the link, startActivity throws; the exception is
                    // only logged.
                    startActivity(browserIntent);
                } catch (Exception ignored) {
                    Log.d("MobiArt", "F*cking phone without f*king browser");
                }
            }
        } else {
            // Non-ad items open only when online; otherwise the warning is shown and nothing
            // starts.
            if (internetEnabled()) {
                this.wallpaperUpdated = wallpaperUpdated;
                warningLinearLayout.setVisibility(View.GONE);

                // Show full screen ad
                HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);

                Intent intent = new Intent(getActivity(), WallpaperInfoActivity.class);
                // The detail activity gets just the item id and numberNV, not the whole item.
                intent.putExtra("image_id", wallpaperUpdated.getId());
                intent.putExtra("number_NV", numberNV);
                startActivity(intent);
            } else {
                warningLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
