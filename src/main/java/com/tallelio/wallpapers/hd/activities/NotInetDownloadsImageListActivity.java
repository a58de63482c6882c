/*
 * Shows the files saved in bMobiArt/Wallpapers in a two-column grid. A tap passes the file's id,
 * its name and the drawer index to NotInetWallpaperInfoActivity. The static helpers listFiles and
 * idOf are shared with the ringtone downloads list, so both screens read folders and ids the same
 * way.
 */
package com.tallelio.wallpapers.hd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.adapters.DownloadsImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The grid of downloaded wallpapers; a tap opens one in the offline detail screen.
 */
public class NotInetDownloadsImageListActivity extends AppCompatActivity implements DownloadsImageAdapter.OnClickListener {

    private static final int NUMBER_NV = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_image_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.all_downloads_wallpapers_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new DrawerNavigation(this));
        navigationView.getMenu().getItem(NUMBER_NV).setChecked(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        DownloadsImageAdapter adapter = new DownloadsImageAdapter(this, this);
        recyclerView.setAdapter(adapter);
        adapter.setLists(listFiles(new File(Environment.getExternalStorageDirectory(), "bMobiArt/Wallpapers")));
        adapter.notifyDataSetChanged();
    }

    /**
     * The files of a downloads folder, by name; none if it does not exist.
     */
    static ArrayList<File> listFiles(File dir) {
        ArrayList<File> files = new ArrayList<>();
        // listFiles() returns null when the path is missing, is not a directory, or cannot be
        // read; that case leaves the result empty.
        File[] found = dir.listFiles();
        if (found != null) {
            // File ordering compares path strings lexicographically, so "10.png" sorts before
            // "9.png".
            Arrays.sort(found);
            for (File file : found) {
                // Subdirectories and names ending in ".part" are skipped, so only complete regular
                // files appear.
                if (file.isFile() && !file.getName().endsWith(".part")) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * The server id that a downloaded file is named by ("101.png" is 101); 0 if it has none.
     */
    static int idOf(File file) {
        // The regex keeps only the leading digits: "101.png" becomes "101", while "sea.png"
        // becomes "". Digits above Integer.MAX_VALUE make parseInt throw NumberFormatException.
        String digits = file.getName().replaceFirst("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public void onClick(File item) {
        Intent intent = new Intent(this, NotInetWallpaperInfoActivity.class);
        intent.putExtra("image_id", idOf(item));
        // Both the numeric id and the full file name are sent, so the detail screen gets the
        // extension as well.
        intent.putExtra("image_name", item.getName());
        intent.putExtra("number_NV", NUMBER_NV);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
