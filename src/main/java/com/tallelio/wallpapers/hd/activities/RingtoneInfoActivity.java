/*
 * Requests one ringtone's JSON from the server by id and builds the whole screen only after the
 * reply is parsed into ringtoneInfo. Until then no content view is set, and a failed or unparsable
 * reply closes the screen. The preview fragment calls back into onClick, which creates a
 * MediaPlayer on demand for ringtoneInfo.getFile(); onPause pauses it and onDestroy releases it.
 * Download runs RingtoneDownloader off the main thread and then records a WallpaperInfoItem row.
 * Favourites use the Item table through the DAO that HelperFactory holds.
 */
package com.tallelio.wallpapers.hd.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;
import com.tallelio.wallpapers.hd.enumerations.ImageInfoTypeBlock;
import com.tallelio.wallpapers.hd.fragments.RingtoneFragment;
import com.tallelio.wallpapers.hd.fragments.RingtoneInfoFragment;
import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.tallelio.wallpapers.hd.utils.Constants;
import com.tallelio.wallpapers.hd.utils.JsonParserRingtoneInfo;
import com.tallelio.wallpapers.hd.utils.WallpaperDownloader;

import org.json.JSONObject;

import java.io.File;
import java.sql.SQLException;
import java.util.Locale;

/**
 * The detail screen of one server ringtone: its preview, which plays and pauses it, and its
 * information; Download keeps it in bMobiArt/Ringtones, and the favourite toggle stores it under
 * its negated id.
 */
public class RingtoneInfoActivity extends AppCompatActivity implements RingtoneFragment.OnClick {

    /**
     * Built once, when the class loads, from the external storage root.
     */
    private static final String PATH_RINGTONES_DIRECTORY = Environment.getExternalStorageDirectory() + "/bMobiArt/Ringtones";
    private RingtoneInfo ringtoneInfo;
    private MediaPlayer mediaPlayer;
    private int ringtoneId;
    private int numberNV;
    /**
     * Language code such as "ru", which picks the tab title set.
     */
    private String local;
    private Button downloadButton;
    private ImageView likeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        local = Locale.getDefault().getLanguage();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra is unboxed from an Integer, so a bundle without "image_id" or "number_NV"
            // throws a NullPointerException. With no bundle at all, both stay 0.
            ringtoneId = (Integer) bundle.getSerializable("image_id");
            numberNV = (Integer) bundle.getSerializable("number_NV");
        }
        // For id 42 this gives the detail URL followed by "?id=42".
        String url = getString(R.string.url_ringtones_detailed) + "?id=" + ringtoneId;
        // AQuery delivers the callback on the main thread, which showRingtone needs because it
        // builds views.
        new AQuery(this).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A null json means the request failed or the body was not a JSON object.
                if (json == null) {
                    Toast.makeText(RingtoneInfoActivity.this, getString(R.string.toastInetError), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                try {
                    ringtoneInfo = JsonParserRingtoneInfo.parseJSON(json);
                    showRingtone();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    finish();
                }
            }
        });
    }

    private void showRingtone() {
        // The layout is set only here, so downloadButton and likeImage remain null until the reply
        // arrives.
        setContentView(R.layout.image_tab_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(ringtoneInfo.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new DrawerNavigation(this));
        // numberNV comes from the caller and must be a valid index into the drawer menu.
        navigationView.getMenu().getItem(numberNV).setChecked(true);

        downloadButton = (Button) findViewById(R.id.download_button);
        likeImage = (ImageView) findViewById(R.id.like_image);
        // Named by id, so id 42 becomes 42.mp3, which idOf in the downloads list reads back as 42.
        final File file = new File(PATH_RINGTONES_DIRECTORY, ringtoneInfo.getId() + ".mp3");
        if (file.exists()) {
            downloadButton.setText(" " + getString(R.string.downloaded));
        }
        showFavorite(isFavorite());
        findViewById(R.id.downloads_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked again at tap time because a download may have finished
                // since the screen was built.
                if (!file.exists()) {
                    new RingtoneDownloader(file).execute();
                }
            }
        });
        findViewById(R.id.like_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isFavorite()) {
                        HelperFactory.getHelper().getItemDAO().deleteItem(-ringtoneInfo.getId());
                    } else {
                        HelperFactory.getHelper().getItemDAO().create(new Item(-ringtoneInfo.getId(), ringtoneInfo.getName()));
                    }
                } catch (SQLException e) {
                    Log.getStackTraceString(e);
                }
                // The state is read back from the database after the write, so the icon matches
                // what was stored even if the write threw.
                showFavorite(isFavorite());
            }
        });
    }

    /**
     * Ringtone favourites are stored under the negated ringtone id.
     */
    private boolean isFavorite() {
        try {
            // A non-empty result for the negated id means the ringtone is a favourite, and a
            // database error counts as not a favourite.
            return !HelperFactory.getHelper().getItemDAO().getItemByName(-ringtoneInfo.getId()).isEmpty();
        } catch (SQLException e) {
            return false;
        }
    }

    private void showFavorite(boolean favorite) {
        likeImage.setImageDrawable(getResources().getDrawable(favorite ? R.drawable.icon_favorite_red : R.drawable.icon_favorite));
    }

    /**
     * The preview's play button: plays the ringtone's file, or pauses it while it plays.
     */
    @Override
    public void onClick() {
        try {
            // The player is created and prepared on the first tap only. prepare() is synchronous,
            // so that tap waits until the source is ready.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(ringtoneInfo.getFile());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
            }
            // Later taps reuse the same prepared player and only toggle between pause and play.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the position, so the next tap on the preview resumes from there.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is cleared so that nothing calls into a released player.
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the ringtone's file and the row of information that the downloads list shows.
     */
    private class RingtoneDownloader extends AsyncTask<Void, Void, Boolean> {
        private final File file;

        RingtoneDownloader(File file) {
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; the Boolean result decides which branch onPostExecute
            // takes.
            return WallpaperDownloader.download(ringtoneInfo.getFile(), file);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // On failure nothing is recorded and the button keeps its text.
            if (!downloaded) {
                Toast.makeText(RingtoneInfoActivity.this, getString(R.string.toastInetError), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The row is keyed by the file name, for example "42.mp3", and copies the
                // ringtone's fields as they are.
                HelperFactory.getHelper().getWallpaperInfoDAO().create(new WallpaperInfoItem(file.getName(),
                        ringtoneInfo.getName(), ringtoneInfo.getDescription(), ringtoneInfo.getTags(),
                        ringtoneInfo.getCreated(), ringtoneInfo.getUpdated(), ringtoneInfo.getSize(),
                        ringtoneInfo.getRating(), ringtoneInfo.getViewed(), ringtoneInfo.getDownloads()));
            } catch (SQLException e) {
                Log.getStackTraceString(e);
            }
            // onPostExecute runs on the main thread, so the button can be updated here.
            downloadButton.setText(" " + getString(R.string.downloaded));
        }
    }

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The position indexes the enum constants, so the titles below must be listed in the
            // same order as ImageInfoTypeBlock.
            switch (ImageInfoTypeBlock.values()[position]) {
                case PREVIEW:
                    fragment = RingtoneFragment.newInstance(ringtoneInfo, RingtoneInfoActivity.this);
                    break;
                case INFORMATION:
                    fragment = RingtoneInfoFragment.newInstance(ringtoneInfo);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return local.contains("ru") ? Constants.IMAGE_INFO_BLOCK_LIST_RU[position] : Constants.IMAGE_INFO_BLOCK_LIST[position];
        }

        @Override
        public int getCount() {
            // The page count comes from the title array, so that array must not be longer than
            // ImageInfoTypeBlock.values(); otherwise getItem's values()[position] throws
            // ArrayIndexOutOfBoundsException.
            return local.contains("ru") ? Constants.IMAGE_INFO_BLOCK_LIST_RU.length : Constants.IMAGE_INFO_BLOCK_LIST.length;
        }
    }
}
