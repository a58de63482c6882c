/*
 * Lists ringtone categories in a RecyclerView. The list comes from the factory or constructor and
 * is kept in a static field, which onCreateView hands to a fresh adapter each time the view is
 * built. Every step that depends on the network first checks for an active, connected and
 * available network; when offline, a warning layout is shown instead of the list or the
 * navigation. The warning's retry button checks again and, once online, detaches and re-attaches
 * the fragment so onCreateView runs again and fills the list. Tapping a category shows a
 * full-screen ad through the helper and then opens RingtonesListActivity for that category.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.tallelio.wallpapers.hd.activities.RingtonesListActivity;
import com.tallelio.wallpapers.hd.adapters.RingtonesCategoriesAdapter;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;

import java.util.List;

/**
 * Silences the lint check that flags fragments with a constructor taking arguments; the
 * argument-taking constructor below needs the same annotation.
 */
@SuppressLint("ValidFragment")
public class RingtonesCategoriesFragment extends Fragment implements RingtonesCategoriesAdapter.OnClickListener {

    private ProgressDialog pd;
    private LinearLayout warningLinearLayout;

    private RingtonesCategoriesAdapter wallpaperCategoriesAdapter;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Category tapped most recently while online; only onClick writes it.
     */
    private WallpaperCategories wallpaperCategories;

    /**
     * Static, so it is shared by all instances: the list passed to the latest argument-taking
     * constructor is what every instance shows, and the no-argument constructor leaves it as it
     * was.
     */
    private static List<WallpaperCategories> allWallpaperCategoriesList;

    private RecyclerView recyclerView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor; such an
     * instance shows whatever list the static field still holds.
     */
    public RingtonesCategoriesFragment() {

    }

    @SuppressLint("ValidFragment")
    public RingtonesCategoriesFragment(List<WallpaperCategories> allWallpaperCategories) {
        allWallpaperCategoriesList = allWallpaperCategories;
    }

    public static RingtonesCategoriesFragment newInstance(List<WallpaperCategories> allWallpaperCategories) {
        return new RingtonesCategoriesFragment(allWallpaperCategories);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so onCreate and the fields it sets are kept,
        // while onCreateView still runs for each new activity.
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
        // Inflated with no parent; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.list_project_layout, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);
        Button button = (Button) view.findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-checks connectivity; once online the view is built again, which hands
                // the list to the adapter.
                internetConnection(warningLinearLayout);
            }
        });

        // A new adapter is made for each view, and it receives the list only on the online branch,
        // so an offline start shows an empty list until a retry rebuilds the view.
        wallpaperCategoriesAdapter = new RingtonesCategoriesAdapter(getActivity(), this);
        recyclerView.setAdapter(wallpaperCategoriesAdapter);
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);

            wallpaperCategoriesAdapter.setLists(allWallpaperCategoriesList);
            wallpaperCategoriesAdapter.notifyDataSetChanged();
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * True only when an active network exists and reports both connected and available; no active
     * network gives false. It reads the service through getActivity(), so it needs the fragment
     * attached to an activity.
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
     * Called by the adapter when a row is tapped. When offline, the warning is shown and nothing
     * opens; when online, the ad helper runs before the category activity is started with the
     * category's id, its name and the type "category" as extras.
     */
    @Override
    public void onClick(WallpaperCategories wallpaperCategories) {
        if (internetEnabled()) {
            this.wallpaperCategories = wallpaperCategories;
            warningLinearLayout.setVisibility(View.GONE);
            HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);
            Intent intent = new Intent(getActivity(), RingtonesListActivity.class);
            intent.putExtra("category_id", wallpaperCategories.getId());
            intent.putExtra("category_name", wallpaperCategories.getName());
            intent.putExtra("wallpaper_type", "category");

            getActivity().startActivity(intent);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

}
