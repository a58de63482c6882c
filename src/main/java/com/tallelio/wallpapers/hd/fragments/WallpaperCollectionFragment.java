/*
 * Shows the collections layout; its only wired control is a get-full-version button that opens
 * HomeActivity.link in a browser. The list given to newInstance goes through the constructor into
 * a static field, so all instances share whatever list the latest constructor call passed.
 * onCreate retains the instance and builds a non-cancelable loading dialog. The adapter click
 * callback does nothing.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallelio.wallpapers.hd.activities.HomeActivity;
import com.tallelio.wallpapers.hd.adapters.WallpaperCollectionAdapter;
import com.tallelio.wallpapers.hd.model.WallpaperCollection;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class WallpaperCollectionFragment extends Fragment implements WallpaperCollectionAdapter.OnClickListener {

    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Written only by the one-argument constructor; the no-argument constructor leaves the value
     * from the last construction in place.
     */
    private static List<WallpaperCollection> allWallpaperCollectionList;
    private static List<WallpaperCollection> wallpaperCollectionListAdd;
    private LinearLayout warningLinearLayout;
    private WallpaperCollectionAdapter wallpaperCollectionAdapter;
    private WallpaperCollection wallpaperCollection;
    private int offset = 0;
    private boolean canLoad = true;
    private ProgressDialog pd;

    public WallpaperCollectionFragment(){
    }
    @SuppressLint("ValidFragment")
    public WallpaperCollectionFragment(List<WallpaperCollection> allWallpaperCollectionList){
        WallpaperCollectionFragment.allWallpaperCollectionList = allWallpaperCollectionList;
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }
    public static WallpaperCollectionFragment newInstance(List<WallpaperCollection> allWallpaperCollectionList){
        return new WallpaperCollectionFragment(allWallpaperCollectionList);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Retaining the instance means onCreate does not run again on a configuration change, so
        // the fields set here carry over.
        setRetainInstance(true);
        sharedPreferencesFile = new SharedPreferencesFile(getActivity());
        // Same configuration as the categories dialog: an indeterminate horizontal bar with no
        // number or percent text, which the back key cannot dismiss.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.builder_collections_layout,null);
        new LinearLayoutManager(getActivity());

        Button button = (Button) view.findViewById(R.id.get_full_version_button);
        button.setOnClickListener ( new View.OnClickListener () {

            @Override
            public void onClick( View v ) {
                // The same rule as the categories dialog: the link must be set and must not be
                // exactly a single space, but here it opens straight away with no confirmation
                // dialog.
                if ( HomeActivity.link != null && !HomeActivity.link.equals ( " " ) ) {
                    Intent browserIntent = new Intent ( Intent.ACTION_VIEW, Uri
                            .parse ( HomeActivity.link ) );
                    startActivity ( browserIntent );
                }
            }

        } );

        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onClick(WallpaperCollection wallpaperCollection) { }
}
