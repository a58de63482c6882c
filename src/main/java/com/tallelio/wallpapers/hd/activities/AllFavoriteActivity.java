/*
 * Lists two favorite categories, wallpapers and ringtones, and opens the matching favorites screen
 * when a row is tapped, provided a network connection is active. initializationUI wires a
 * RecyclerView to a SettingsAdapter filled from addSettings, with this activity as the adapter's
 * click listener. Row titles come from the all_downloads_* strings, and openDownloads picks the
 * target screen by comparing the tapped title with the wallpapers title. The warning layout
 * follows internetEnabled at setup, on the warning button and on each row tap.
 */
package com.tallelio.wallpapers.hd.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallelio.wallpapers.hd.adapters.SettingsAdapter;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Row taps reach onClick(Map.Entry) because the activity is passed to the adapter as its listener.
 */
public class AllFavoriteActivity extends AppCompatActivity implements SettingsAdapter.OnClickListener{

    private RecyclerView recyclerView;
    private SettingsAdapter settingsAdapter;
    private LinearLayout warningLinearLayout;
    private WallpaperRating wallpaperRating;
    private List<WallpaperRating> wallpaperRatingListAdd;
    private List<WallpaperRating> wallpaperRatingList;

    private Map<String,String> settingsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        // The toolbar must be set as the action bar before getSupportActionBar() is used on the
        // next lines.
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.favorite));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, since it finds views in that layout.
        initializationUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    private void initializationUI(){

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);

        Button button = (Button) findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });

        settingsAdapter =  new SettingsAdapter(this, this);
        recyclerView.setAdapter(settingsAdapter);
        // Insertion order of the LinkedHashMap fixes the order in which the adapter gets the
        // wallpapers and ringtones entries.
        settingsAdapter.setLists(addSettings());

        settingsAdapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


        // Initial warning visibility; the warning button lets the user check again.
        if(internetEnabled()){
            warningLinearLayout.setVisibility(View.GONE);
        }else{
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item, the up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void onPause(){
        super.onPause();

    }

    /*
     * Check network
     */
    private boolean internetEnabled() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null){
            return false;
        }
        if(!netInfo.isConnected()){
            return false;
        }else if(!netInfo.isAvailable()){
            return false;
        }
        return true;
    }

    /**
     * Rechecks connectivity when the warning button is tapped and hides or shows the warning to
     * match.
     */
    private void internetConnection(LinearLayout linearLayout){

        if(internetEnabled()){
            warningLinearLayout.setVisibility(View.GONE);
        }else{
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(Map.Entry<String, String> entry) {
        if(internetEnabled()){
            warningLinearLayout.setVisibility(View.GONE);
            openDownloads(entry.getKey());
        }else{
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Titles are map keys, so they must be unique; openDownloads matches on these same titles.
     */
    private Map<String, String> addSettings(){
        Map<String, String> settingsMap = new LinkedHashMap<>();
        settingsMap.put(getString(R.string.all_downloads_wallpapers_name),
                getString(R.string.all_downloads_wallpapers_desc));
        settingsMap.put(getString(R.string.all_downloads_ringtones_name),
                getString(R.string.all_downloads_ringtones_desc));
        return settingsMap;
    }

    private void openDownloads(String key){
        // Only the wallpapers title opens WallpaperFavoriteActivity; every other key opens
        // FavoriteRingtonesListActivity.
        if(key.equals(getString(R.string.all_downloads_wallpapers_name))){
            Intent intentD = new Intent(this, WallpaperFavoriteActivity.class);
            startActivity(intentD);
        }else{
            Intent intentD = new Intent(this, FavoriteRingtonesListActivity.class);
            startActivity(intentD);
        }
    }
}
