/*
 * Lists the stored details of one wallpaper, read from the local database, with no network check.
 * The id comes in through the constructor and the arguments, and onCreate reads it back.
 * onCreateView passes the id to addInfo, whose ordered label-to-value map becomes the rows of the
 * RecyclerView adapter. Any exception while the view is built finishes the host activity and
 * returns an empty View.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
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

import com.tallelio.wallpapers.hd.adapters.WallpaperImageInfoAdapter;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;
import com.mainecoon.cats.wallpapers.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NotInetWallpaperImageInfoFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout warningLinearLayout;
    private WallpaperImageInfoAdapter wallpaperImageInfoAdapter;
    private String imageId;

    public NotInetWallpaperImageInfoFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("ValidFragment")
    public NotInetWallpaperImageInfoFragment(String imageId) {
        this.imageId = imageId;
        // Kept in the arguments as well, which the framework hands back to a restored fragment.
        Bundle arguments = new Bundle();
        arguments.putString("image_id", imageId);
        setArguments(arguments);
    }

    public static NotInetWallpaperImageInfoFragment newInstance(String imageId) {
        return new NotInetWallpaperImageInfoFragment(imageId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only if none were ever set; imageId then stays null and goes to the
        // database lookup as is.
        if (getArguments() != null) {
            imageId = getArguments().getString("image_id");
        }
        // Retaining the instance keeps imageId across configuration changes; the arguments bring
        // it back to a restored fragment.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_image_info_layout, null);
        try {
            warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.main_layout);

            Button button = (Button) view.findViewById(R.id.warning_button);

            // The warning is always hidden and the details always shown, whatever the lookup
            // returns.
            warningLinearLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            // addInfo is called synchronously, so the database query finishes before the view is
            // returned.
            wallpaperImageInfoAdapter = new WallpaperImageInfoAdapter(getActivity(), addInfo(imageId));
            recyclerView.setAdapter(wallpaperImageInfoAdapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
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
     * Looks up rows whose name matches imageId and turns the first into label-to-value pairs; the
     * LinkedHashMap keeps the order name, description, tags, created, updated, size.
     */
    private Map<String, String> addInfo(String imageId) {

        // Starts as an empty list, so a SQLException, which is only printed, yields an empty map
        // rather than a null.
        List<WallpaperInfoItem> wallpaperInfoItem = new ArrayList<>();
        try {
            wallpaperInfoItem = HelperFactory.getHelper().getWallpaperInfoDAO().getItemByName(imageId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        double size;
        String strSize;
        String formattedDoubleSize;
        final Map<String, String> map = new LinkedHashMap<>();
        // With no matching row the map stays empty and the adapter gets no rows; with several
        // rows, only the first is used.
        if (wallpaperInfoItem.size() != 0) {
            // size is in bytes; shown with a decimal (1000-based) unit
            size = wallpaperInfoItem.get(0).getWallpaperSize();
            // Below 1000 the raw double is printed, so 512 gives "512.0 b".
            if (size < 1000) {
                strSize = " b";
                formattedDoubleSize = String.valueOf(size);
            } else if (size < 1000000) {
                strSize = " kb";
                size = size / 1000;
                DecimalFormat decimalFormat = new DecimalFormat("#0");
                formattedDoubleSize = decimalFormat.format(size);
            } else {
                strSize = " Mb";
                size = size / 1000000;
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                formattedDoubleSize = decimalFormat.format(size);
            }

            // getString needs the fragment attached to a context, which holds while onCreateView
            // runs.
            map.put(getString(R.string.info_name), wallpaperInfoItem.get(0).getWallpaperName());
            map.put(getString(R.string.info_desc), wallpaperInfoItem.get(0).getWallpaperDesc());
            map.put(getString(R.string.info_tags), wallpaperInfoItem.get(0).getWallpaperTags());
            map.put(getString(R.string.info_created), wallpaperInfoItem.get(0).getWallpaperCreated());
            map.put(getString(R.string.info_updated), wallpaperInfoItem.get(0).getWallpaperUpdated());
            // Keys are resource strings, so two labels with the same text would overwrite each
            // other.
            map.put(getString(R.string.info_size), formattedDoubleSize + strSize);
        }
        return map;
    }
}
