/*
 * Lists the audio files saved in bMobiArt/Ringtones on external storage and previews them with one
 * MediaPlayer that the activity owns. onCreate fills the adapter through
 * NotInetDownloadsImageListActivity.listFiles. The adapter reports taps to onClick, which opens
 * the detail screen, and to onClickPlay, which keeps at most one player alive. That player is tied
 * to the file remembered in `playing`, and onDestroy releases it.
 */
package com.tallelio.wallpapers.hd.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.adapters.DownloadsRingtonesAdapter;

import java.io.File;

/**
 * The list of downloaded ringtones: play previews one, open shows its detail screen.
 */
public class DownloadsRingtonesListActivity extends AppCompatActivity implements DownloadsRingtonesAdapter.OnClickListener {

    /**
     * Index of the drawer item that is checked here. The detail screen receives the same index, so
     * it checks the same item.
     */
    private static final int NUMBER_NV = 5;
    private MediaPlayer mediaPlayer;
    private File playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_image_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.all_downloads_ringtones_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new DrawerNavigation(this));
        navigationView.getMenu().getItem(NUMBER_NV).setChecked(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DownloadsRingtonesAdapter adapter = new DownloadsRingtonesAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // listFiles gives an empty list when the folder is missing, so the screen then shows no
        // rows.
        adapter.setLists(NotInetDownloadsImageListActivity.listFiles(new File(Environment.getExternalStorageDirectory(), "bMobiArt/Ringtones")));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(File item) {
        Intent intent = new Intent(this, RingtoneInfoActivity.class);
        // The id is read from the leading digits of the file name, so "42.mp3" gives 42 and a name
        // without leading digits gives 0.
        intent.putExtra("image_id", NotInetDownloadsImageListActivity.idOf(item));
        intent.putExtra("number_NV", NUMBER_NV);
        startActivity(intent);
    }

    /**
     * Plays the file, or pauses it while it plays; another file stops the one playing.
     */
    @Override
    public void onClickPlay(File file) {
        try {
            // A second tap on the file already loaded toggles between pause and play without
            // reloading it.
            if (mediaPlayer != null && file.equals(playing)) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                return;
            }
            // A different file replaces the player. The old one is released first, otherwise it
            // would keep holding its resources and could go on playing.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            playing = file;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare() is synchronous and reads the local file before start() can be called.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
