/*
 * Lists the details of one ringtone held in memory, but only while a network is available. The
 * ringtone comes only through the constructor and survives configuration changes because the
 * instance is retained. onCreateView checks connectivity: online, addInfo turns the ringtone into
 * ordered label-to-value rows for the RecyclerView adapter. Offline, a warning shows, and its
 * retry button rechecks and, once a network is up, rebuilds the view by detaching and attaching
 * the fragment. Any exception while the view is built finishes the host activity and returns an
 * empty View.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallelio.wallpapers.hd.adapters.RingtoneInfoAdapter;
import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;
import com.mainecoon.cats.wallpapers.R;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RingtoneInfoFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout warningLinearLayout;
    private RingtoneInfoAdapter ringtoneInfoAdapter;
    /**
     * Set only by the one-argument constructor and never written to the arguments; after the
     * no-arg constructor it is null.
     */
    private RingtoneInfo ringtoneInfo;

    public RingtoneInfoFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("ValidFragment")
    public RingtoneInfoFragment(RingtoneInfo ringtoneInfo) {
        this.ringtoneInfo = ringtoneInfo;
    }

    public static RingtoneInfoFragment newInstance(RingtoneInfo ringtoneInfo) {
        return new RingtoneInfoFragment(ringtoneInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps ringtoneInfo, which lives only in a field, across
        // configuration changes.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the wallpaper details layout, so it expects that layout's warning, list and main
        // layout ids.
        View view = inflater.inflate(R.layout.wallpaper_image_info_layout, null);
        try {

            warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.main_layout);

            Button button = (Button) view.findViewById(R.id.warning_button);
            // Rechecks connectivity; once online the view is built again with the list layout and
            // adapter.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    internetConnection(warningLinearLayout);
                }
            });


            // The details are already in memory, yet they show only when a network is up.
            if (internetEnabled()) {
                warningLinearLayout.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                // A null ringtoneInfo fails inside addInfo and the catch below finishes the
                // activity; offline that call is never made.
                ringtoneInfoAdapter = new RingtoneInfoAdapter(getActivity(), addInfo(ringtoneInfo));
                recyclerView.setAdapter(ringtoneInfoAdapter);
                // Each view build adds one divider decoration to its own new RecyclerView.
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            } else {
                // When offline, no adapter is attached until a retry builds the view again.
                warningLinearLayout.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("SIZEMAFAKAHOME", "CATCH");
            getActivity().finish();
            view = new View(getActivity());
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Null network info means there is no active network; otherwise the result is true only if the
     * network is both connected and available.
     */
    private boolean internetEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        if (!netInfo.isConnected()) {
            return false;
        }
        if (!netInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    private void internetConnection(LinearLayout linearLayout) {
        if (internetEnabled()) {
            // Hidden at once, because the detach-and-attach transaction commits asynchronously.
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so what it shows online loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds rows in insertion order: name, tags, created, updated, size, viewed, downloads;
     * unlike the wallpaper details, there is no description row.
     */
    private Map<String, String> addInfo(RingtoneInfo ringtoneInfo) {
        double sizeDouble;
        String strSize;
        String formattedDoubleSize;
        // size is in bytes; shown with a decimal (1000-based) unit
        sizeDouble = ringtoneInfo.getSize();
        // Under 1000 the raw double is shown: 999 gives "999.0 b".
        if (sizeDouble < 1000) {
            strSize = " b";
            formattedDoubleSize = String.valueOf(sizeDouble);
        } else if (sizeDouble < 1000000) {
            strSize = " kb";
            sizeDouble = sizeDouble / 1000;
            DecimalFormat decimalFormat = new DecimalFormat("#0");
            formattedDoubleSize = decimalFormat.format(sizeDouble);
        } else {
            strSize = " Mb";
            sizeDouble = sizeDouble / 1000000;
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            formattedDoubleSize = decimalFormat.format(sizeDouble);
        }
        final Map<String, String> map = new LinkedHashMap<>();
        map.put(getString(R.string.info_name), ringtoneInfo.getName());
        map.put(getString(R.string.info_tags), ringtoneInfo.getTags());
        map.put(getString(R.string.info_created), ringtoneInfo.getCreated());
        map.put(getString(R.string.info_updated), ringtoneInfo.getUpdated());
        map.put(getString(R.string.info_size), formattedDoubleSize + strSize);
        // Counts are turned to text with String.valueOf and shown without grouping, so 1234 stays
        // "1234".
        map.put(getString(R.string.info_viewed), String.valueOf(ringtoneInfo.getViewed()));
        map.put(getString(R.string.info_downloads), String.valueOf(ringtoneInfo.getDownloads()));
        return map;
    }
}
