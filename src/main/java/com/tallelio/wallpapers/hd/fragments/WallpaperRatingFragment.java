/*
 * Shows a list of wallpaper ratings, handed in through the constructor or newInstance, in a
 * two-column grid where ad items fill a whole row. The list goes into static fields, so a
 * constructor with a list must run before onCreateView reads them. Each view build checks
 * connectivity. When online, the adapter gets the list; when offline, a warning with a retry
 * button appears instead, and the retry rebuilds the view. Taps come back from the adapter to
 * onClick, which opens an ad's landing page in a browser or, for a wallpaper, shows a full-screen
 * ad and starts the detail activity.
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

import com.tallelio.wallpapers.hd.activities.UserWallpaperInfoActivity;
import com.tallelio.wallpapers.hd.adapters.UserWallpaperRatingAdapter;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WallpaperRatingFragment extends Fragment implements UserWallpaperRatingAdapter.OnClickListener {

    /**
     * Static, so these lists are shared by every instance of the fragment and hold whatever the
     * latest list constructor stored.
     */
    private static List<WallpaperRating> allWallpaperRatingList;
    private static List<WallpaperRating> spanItems;
    private static List<WallpaperRating> wallpaperRatingListAdd;
    private RecyclerView recyclerView;
    private UserWallpaperRatingAdapter userWallpaperRatingAdapter;
    private WallpaperRating wallpaperRating;
    private LinearLayout warningLinearLayout;
    private ProgressDialog pd;
    private final int numberNV = 0;
    private SharedPreferencesFile sharedPreferencesFile;
    private int offset = 0;
    private boolean canLoad = true;

    /**
     * Sets nothing, so an instance made this way shows the lists stored by an earlier list
     * constructor; one must have run before in this process, or the span lookup reads a null list.
     */
    public WallpaperRatingFragment() {
    }

    //define appropriate constructor
    @SuppressLint("ValidFragment")
    public WallpaperRatingFragment(List<WallpaperRating> allWallpaperRatingList) {
        this.allWallpaperRatingList = allWallpaperRatingList;
        // spanItems is a separate list, so items added to it never change the caller's list.
        spanItems = new ArrayList<>();
        spanItems.addAll(allWallpaperRatingList);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    public static WallpaperRatingFragment newInstance(List<WallpaperRating> allWallpaperRatingList) {
        return new WallpaperRatingFragment(allWallpaperRatingList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields when the activity is recreated; onCreate does not
        // run again then, while onCreateView does.
        setRetainInstance(true);
        sharedPreferencesFile = new SharedPreferencesFile(getActivity());

        // The dialog is an indeterminate horizontal bar; the null formats hide the count and
        // percent text, and back or outside taps cannot dismiss it.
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
        canLoad = true;
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two spans per row: with items [wallpaper, wallpaper, ad, wallpaper] the lookup gives 1,
        // 1, 2, 1, so row one holds two wallpapers, row two the ad alone, row three one wallpaper.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The lookup reads spanItems by adapter position. spanItems must hold the adapter's items in
        // the same order, or get() throws.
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
        // A new adapter is made on each view build and starts empty; it gets the list only when
        // the device is online, so offline the grid stays empty behind the warning.
        userWallpaperRatingAdapter = new UserWallpaperRatingAdapter(getActivity(), this);
        recyclerView.setAdapter(userWallpaperRatingAdapter);
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            userWallpaperRatingAdapter.setLists(allWallpaperRatingList);
            userWallpaperRatingAdapter.notifyDataSetChanged();
        } else
            warningLinearLayout.setVisibility(View.VISIBLE);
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

    /**
     * Called by the adapter on a tap. An ad opens its landing URL with ACTION_VIEW; a null or
     * empty URL does nothing, and any exception from starting the browser, such as no app for the
     * link, is only logged.
     */
    @Override
    public void onClick(WallpaperRating wallpaperRating) {
        if (wallpaperRating.isAd()) {
            String url = wallpaperRating.getLandingUrl();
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
            // the full-screen ad helper runs before the detail activity starts, which gets the
            // preview as image_id and numberNV, always 0, as number_NV.
            if (internetEnabled()) {
                this.wallpaperRating = wallpaperRating;
                warningLinearLayout.setVisibility(View.GONE);
                HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);
                Intent intent = new Intent(getActivity(), UserWallpaperInfoActivity.class);
                intent.putExtra("image_id", wallpaperRating.getPreview());
                intent.putExtra("number_NV", numberNV);
                startActivity(intent);
            } else
                warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }


}
