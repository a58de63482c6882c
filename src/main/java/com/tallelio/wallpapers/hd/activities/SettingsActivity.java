/*
 * Settings screen with two actions, clearing downloads and clearing favorites, built as an ordered
 * name-to-description map and handed to SettingsAdapter. When the device is online, tapping a row
 * opens a confirmation dialog chosen by comparing the row's key with the downloads name string.
 * Any other key gets the favorites dialog. Confirming the first recursively deletes a download
 * folder on external storage, and confirming the second calls onClear on the database helper. When
 * offline, a tap shows the warning layout instead of a dialog.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.adapters.SettingsAdapter;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.DividerItemDecoration;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's click listener, so row taps arrive in onClick with the row's map entry.
 */
public class SettingsActivity extends AppCompatActivity implements SettingsAdapter.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayout warningLinearLayout;
    private SettingsAdapter settingsAdapter;
    private WallpaperRating wallpaperRating;
    private List<WallpaperRating> wallpaperRatingList;
    private List<WallpaperRating> wallpaperRatingListAdd;

    private Map<String, String> settingsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(getString(R.string.settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializationUI();
    }

    /**
     * Returns true so the options menu is shown; no menu items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Sets up the list and warning button, fills the adapter with the two settings, and shows or
     * hides the warning once based on current connectivity.
     */
    private void initializationUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        warningLinearLayout = (LinearLayout) findViewById(R.id.warning_layout);
        Button button = (Button) findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the warning; the settings list does not depend on the network.
                internetConnection(warningLinearLayout);
            }
        });
        // The activity is passed as the click listener, so row taps come back to onClick below.
        settingsAdapter = new SettingsAdapter(this, this);

        recyclerView.setAdapter(settingsAdapter);
        // LinkedHashMap keeps insertion order, so the downloads row always comes first and the
        // favorites row second.
        settingsAdapter.setLists(addSettings());
        settingsAdapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }

        // Scroll events are received but ignored on this screen.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * True only when there is an active network that reports itself both connected and available.
     */
    private boolean internetEnabled() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = cm.getActiveNetworkInfo();
        if (i == null)
            return false;
        if (!i.isConnected())
            return false;
        if (!i.isAvailable())
            return false;
        return true;
    }

    private void internetConnection(LinearLayout linearLayout) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The entry's key is the setting's display name, which addAlertDialog uses to pick the dialog.
     */
    @Override
    public void onClick(Map.Entry<String, String> entry) {
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            addAlertDialog(entry.getKey());
        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keys are display names and values are descriptions. addAlertDialog matches on the same
     * downloads name resource, so renaming it in one place changes which dialog a row opens.
     */
    private Map<String, String> addSettings() {
        Map<String, String> map = new LinkedHashMap<>();

        map.put(getString(R.string.settings_clean_downloads_name), getString(R.string.settings_clean_downloads_desc));
        map.put(getString(R.string.settings_clean_favorite_name), getString(R.string.settings_clean_favorite_desc));

        return map;
    }

    private void addAlertDialog(String key) {
        // Any key other than the downloads name, which here means the favorites row, falls through
        // to the favorites dialog.
        if (key.equals(getString(R.string.settings_clean_downloads_name))) {
            AlertDialog alert = new AlertDialog.Builder(this).setMessage(getString(R.string.clear_download_message))
                    .setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The folder sits directly under the external storage root; if it is
                            // missing, nothing is deleted and no toast appears.
                            File dir = new File(Environment.getExternalStorageDirectory() + "/bMobiArt");
                            if (dir.exists()) {
                                cleanDownloads(dir);
                                Toast toast = Toast.makeText(SettingsActivity.this,
                                        SettingsActivity.this.getString(R.string.toast_settings_download_clear),
                                        Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    })
                    .setPositiveButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            alert.show();
        } else {
            AlertDialog alert = new AlertDialog.Builder(this).setMessage(getString(R.string.clear_favorite_message))
                    .setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs on the main thread when OK is pressed; the confirmation toast
                            // follows whatever onClear did.
                            cleanFavorite();
                            Toast toast = Toast.makeText(SettingsActivity.this,
                                    SettingsActivity.this.getString(R.string.toast_settings_favorite_clear),
                                    Toast.LENGTH_LONG);
                            toast.show();
                        }
                    })
                    .setPositiveButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            alert.show();
        }

    }

    private void cleanFavorite() {
        // Delegates the clearing of favorites to the shared database helper's onClear.
        HelperFactory.getHelper().onClear();
    }

    // Deletes the file, or the directory together with everything inside it
    private void cleanDownloads(File fileOrDirectory) {
        // listFiles() is null for a directory that cannot be listed; there is nothing to go through.
        File[] children = fileOrDirectory.listFiles();
        if (fileOrDirectory.isDirectory() && children != null) {
            for (File child : children) {
                cleanDownloads(child);
            }
        }
        // File.delete does not remove a non-empty directory, so children are deleted first and the
        // directory last; for example, a folder holding a.jpg loses a.jpg before the folder
        // itself. The boolean result is not checked.
        fileOrDirectory.delete();
    }
}
