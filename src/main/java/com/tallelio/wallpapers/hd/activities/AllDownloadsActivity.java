/*
 * Shows a list of two download categories, wallpapers and ringtones, and opens the matching
 * downloads screen when a row is tapped, but only while a network connection is active.
 * initializationUI builds the RecyclerView with a SettingsAdapter fed by the ordered map from
 * addSettings, and registers this activity as the adapter's click listener. internetEnabled
 * decides whether the warning layout is shown; it runs at setup, when the warning button is
 * pressed and on every row tap. openDownloads tells rows apart only by their title string.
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
 * Implements the adapter's listener so that row taps arrive in onClick(Map.Entry) with the tapped
 * title and description.
 */
public class AllDownloadsActivity extends AppCompatActivity implements SettingsAdapter.OnClickListener{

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
        // The getSupportActionBar() calls below rely on this toolbar having been installed as the
        // action bar first.
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.downloads));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after setContentView because it looks up views in the inflated layout.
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
        // The LinkedHashMap keeps insertion order, so the adapter receives the wallpapers entry
        // before the ringtones entry.
        settingsAdapter.setLists(addSettings());

        settingsAdapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


        // Sets the warning's starting visibility; the user can recheck it later with the warning
        // button.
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
        // Every menu item finishes the activity, including the home/up arrow enabled in onCreate.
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
     * Called from the warning button so the user can retry after turning on a connection.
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
     * Key is the row title and value its description; the title doubles as the key that
     * openDownloads matches, and equal titles would collapse into one row.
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
        // Compared against the localized wallpapers title; any other key, including the ringtones
        // title, opens the ringtone list.
        if(key.equals(getString(R.string.all_downloads_wallpapers_name))){
            Intent intentD = new Intent(this, NotInetDownloadsImageListActivity.class);
            startActivity(intentD);
        }else{
            Intent intentD = new Intent(this, DownloadsRingtonesListActivity.class);
            startActivity(intentD);
        }
    }
}
