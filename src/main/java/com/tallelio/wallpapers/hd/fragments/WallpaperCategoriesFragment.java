/*
 * Lists wallpaper categories in a vertical RecyclerView through WallpaperCategoriesAdapter and
 * sends a tapped category to one of two list activities. The list arrives through newInstance, is
 * stored in a static field and as a Serializable argument, and is read back in onCreate. Each
 * onCreateView makes a fresh adapter and fills it only when internetEnabled reports a network;
 * otherwise it shows a warning whose retry rebuilds the view by detaching and reattaching the
 * fragment. A second button opens a dialog whose OK button opens HomeActivity.link in a browser.
 * The fragment registers itself as the adapter's click listener, so onClick receives the tapped
 * category.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallelio.wallpapers.hd.activities.HomeActivity;
import com.tallelio.wallpapers.hd.activities.ImagesListActivity;
import com.tallelio.wallpapers.hd.activities.UserImagesListActivity;
import com.tallelio.wallpapers.hd.adapters.WallpaperCategoriesAdapter;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ValidFragment")
public class WallpaperCategoriesFragment extends Fragment implements WallpaperCategoriesAdapter.OnClickListener {

    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Static: the constructor writes it for the class, so the latest newInstance call sets the
     * list for every instance; a restored fragment sets it again from its arguments.
     */
    private static List<WallpaperCategories> allWallpaperCategoriesList;
    private RecyclerView recyclerView;
    private LinearLayout warningLinearLayout;
    private WallpaperCategoriesAdapter wallpaperCategoriesAdapter;
    /**
     * The category from the last tap; onClick sets it only when the network check passes.
     */
    private WallpaperCategories wallpaperCategories;
    private ProgressDialog pd;

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    public WallpaperCategoriesFragment(){
    }
    @SuppressLint("ValidFragment")
    public WallpaperCategoriesFragment(List<WallpaperCategories> allWallpaperCategoriesList){
        WallpaperCategoriesFragment.allWallpaperCategoriesList = allWallpaperCategoriesList;
        // Kept in the arguments as well, which the framework hands back to a restored fragment.
        Bundle arguments = new Bundle();
        // The cast needs a Serializable List implementation such as ArrayList; any other
        // implementation throws ClassCastException here.
        arguments.putSerializable("categories", (Serializable) allWallpaperCategoriesList);
        setArguments(arguments);
    }
    public static WallpaperCategoriesFragment newInstance(List<WallpaperCategories> allWallpaperCategoriesList){
        return new WallpaperCategoriesFragment(allWallpaperCategoriesList);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // An unchecked cast that overwrites the static field, so at onCreate time each
            // instance's own arguments replace whatever list another instance stored.
            allWallpaperCategoriesList = (List<WallpaperCategories>) getArguments().getSerializable("categories");
        }
        setRetainInstance(true);
        // Takes the application context, which outlives the activity the fragment is attached to.
        sharedPreferencesFile = new SharedPreferencesFile(getActivity().getApplicationContext());
        // Null number and percent formats hide both text labels and leave only the indeterminate
        // bar and the loading message; setCancelable(false) keeps the back key from dismissing it.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.builder_categories_layout,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // LinearLayoutManager defaults to a vertical list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);
        Button button = (Button) view.findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });
        Button getFullVersionButton = (Button) view.findViewById(R.id.get_full_version_button);
        getFullVersionButton.setOnClickListener ( new View.OnClickListener () {

            @Override
            public void onClick( View v ) {
                // A new dialog is built on every press of the full-version button.
                AlertDialog alert = new AlertDialog.Builder ( getActivity() )
                        .setMessage ( getString ( R.string.full_version_message ) )
                        .setNegativeButton ( getString ( R.string.exit_ok ), new DialogInterface.OnClickListener () {

                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                                // Opens only when the link is set and is not exactly a single
                                // space; Uri.parse and ACTION_VIEW then hand it to whichever app
                                // handles its scheme.
                                if ( HomeActivity.link != null && !HomeActivity.link.equals ( " " ) ) {
                                    Intent browserIntent = new Intent ( Intent.ACTION_VIEW, Uri
                                            .parse ( HomeActivity.link ) );
                                    startActivity ( browserIntent );
                                }
                            }
                        } )
                        .setPositiveButton ( getString ( R.string.exit_cancel ), new DialogInterface.OnClickListener () {

                            @Override
                            public void onClick( DialogInterface dialog, int which ) {

                            }
                        } ).create ();
                alert.show ();
            }
        } );

        // A new empty adapter is made per view. Data is set only when online, so an offline view
        // keeps an empty list until the retry button builds the view again.
        wallpaperCategoriesAdapter = new WallpaperCategoriesAdapter(getActivity(), WallpaperCategoriesFragment.this);
        recyclerView.setAdapter(wallpaperCategoriesAdapter);

        if(internetEnabled()){
            warningLinearLayout.setVisibility(View.GONE);
            // The adapter gets the static list, which the latest constructor or onCreate call set.
            wallpaperCategoriesAdapter.setLists(allWallpaperCategoriesList);
            wallpaperCategoriesAdapter.notifyDataSetChanged();
        }
        else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean internetEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = connectivityManager.getActiveNetworkInfo();

        if (activeNet == null) return false;
        else if (!activeNet.isConnected()) return false;
        else
            return activeNet.isAvailable();
    }
    private void internetConnection(LinearLayout warningLinearLayout){
        if(internetEnabled()){
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so what it shows online loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();

        }
        else warningLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(WallpaperCategories wallpaperCategories) {

        // The network is checked again on every tap; an offline tap only shows the warning and
        // starts nothing.
        if(internetEnabled()){
            this.wallpaperCategories = wallpaperCategories;
            warningLinearLayout.setVisibility(View.GONE);
            // A negative id such as -1 opens UserImagesListActivity, with the description under
            // category_name and the name under category_desc. An id of 0 or above, such as 5,
            // opens ImagesListActivity with the name as category_name and wallpaper_type set to
            // "category".
            if(wallpaperCategories.getId()<0){
                Intent intent = new Intent(getActivity(), UserImagesListActivity.class);
                intent.putExtra("category_id",wallpaperCategories.getId());
                intent.putExtra("category_name",wallpaperCategories.getDescription());
                intent.putExtra("category_desc",wallpaperCategories.getName());
                getActivity().startActivity(intent);
            }
            else {
                Intent intent = new Intent(getActivity(), ImagesListActivity.class);
                intent.putExtra("category_id",wallpaperCategories.getId());
                intent.putExtra("category_name",wallpaperCategories.getName());
                intent.putExtra("wallpaper_type","category");
                getActivity().startActivity(intent);
            }
        }
        else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

}
