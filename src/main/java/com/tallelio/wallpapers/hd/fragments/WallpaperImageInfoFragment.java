/*
 * Shows a wallpaper's details as a vertical list. onCreate reads the WallpaperInfo back from the
 * arguments, addInfo turns it into an ordered label-to-value map, and onCreateView hands that map
 * to WallpaperImageInfoAdapter inside a RecyclerView with dividers. The list is built only when
 * the network is up; otherwise a warning layout is shown whose button re-checks and, once online,
 * rebuilds the view by detaching and reattaching the fragment.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.tallelio.wallpapers.hd.adapters.WallpaperImageInfoAdapter;
import com.tallelio.wallpapers.hd.model.WallpaperInfo;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;
import com.mainecoon.cats.wallpapers.R;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class WallpaperImageInfoFragment extends Fragment {

    /**
     * Read back from the arguments in onCreate and passed to addInfo when the view is built
     * online.
     */
    private WallpaperInfo wallpaperInfo;
    private RecyclerView recyclerView;
    private WallpaperImageInfoAdapter wallpaperImageInfoAdapter;
    private LinearLayout warningLinearLayout;


    public WallpaperImageInfoFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * wallpaperInfo lives in this field and in the arguments, from which onCreate reads it back.
     */
    @SuppressLint("ValidFragment")
    public WallpaperImageInfoFragment(WallpaperInfo wallpaperInfo) {
        super();
        this.wallpaperInfo = wallpaperInfo;
        // Kept in the arguments as well, which the framework hands back to a restored fragment.
        Bundle arguments = new Bundle();
        arguments.putSerializable("wallpaper_info", wallpaperInfo);
        setArguments(arguments);
    }

    public static WallpaperImageInfoFragment newInstance(WallpaperInfo wallpaperInfo) {

        return new WallpaperImageInfoFragment(wallpaperInfo);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wallpaperInfo = (WallpaperInfo) getArguments().getSerializable("wallpaper_info");
        }
        // Keeps this instance across configuration changes, so wallpaperInfo stays set without
        // rereading it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wallpaper_image_info_layout, null);

        warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // A default LinearLayoutManager lays the rows out vertically, one per map entry.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.main_layout);

        Button button = (Button) view.findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });

        if (internetEnabled()) {
            // If building the map or the adapter throws, for example on a null wallpaperInfo, the
            // host activity is finished, but the inflated view is still returned.
            try {

                warningLinearLayout.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                wallpaperImageInfoAdapter = new WallpaperImageInfoAdapter(getActivity(), addInfo(wallpaperInfo));
                recyclerView.setAdapter(wallpaperImageInfoAdapter);

                // Each onCreateView inflates a new RecyclerView, so the divider is added once per
                // list and does not pile up across rebuilds.
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            } catch (Exception e) {
                getActivity().finish();
            }

        } else {
            // Offline, the details layout is hidden and only the warning shows until the button
            // rebuilds the view.
            warningLinearLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean internetEnabled() {

        NetworkInfo networkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // True only when there is an active network that is both connected and available; no
        // active network gives false.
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

    /**
     * Method creates map between the name and the value
     *
     * @param wallpaperInfo
     * @return map
     */
    private Map<String, String> addInfo(WallpaperInfo wallpaperInfo) {

        double size = wallpaperInfo.getSize();

        String info;
        String convertSize;
        if (size < 1000) {
            info = " b";
            convertSize = String.valueOf(size);
        } else if (size < 1000000) {
            info = " kb";
            size = size / 1000;
            convertSize = new DecimalFormat("#0").format(size);
        } else {
            info = " Mb";
            size = size / 1000000;
            convertSize = new DecimalFormat("#0.00").format(size);
        }

        // A LinkedHashMap keeps insertion order, so the rows appear in the order of these puts. If
        // two label strings were equal, the later value would replace the earlier one in its
        // original position.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(getString(R.string.info_name), wallpaperInfo.getName());
        map.put(getString(R.string.info_desc), wallpaperInfo.getDescription());
        map.put(getString(R.string.info_tags), wallpaperInfo.getTags());
        map.put(getString(R.string.info_created), wallpaperInfo.getCreated());
        map.put(getString(R.string.info_updated), wallpaperInfo.getUpdated());
        map.put(getString(R.string.info_size), convertSize + info);
        map.put(getString(R.string.info_viewed), String.valueOf(wallpaperInfo.getViewed()));
        map.put(getString(R.string.info_downloads), String.valueOf(wallpaperInfo.getDownloads()));

        return map;
    }
}
