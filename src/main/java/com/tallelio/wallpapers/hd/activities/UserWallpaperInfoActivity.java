/*
 * Takes an asset path from the "image_id" extra and shows that image in a tab pager. The download
 * button is relabelled Set and the like control is hidden. setWallpaper decodes the asset and
 * passes the bitmap to WallpaperManager, then shows a toast for success or failure.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.enumerations.UserImageInfoTypeBlock;
import com.tallelio.wallpapers.hd.fragments.UserWallpaperImageFragment;
import com.tallelio.wallpapers.hd.utils.Constants;

import java.io.InputStream;
import java.util.Locale;

/**
 * The detail screen of a wallpaper that ships with the app: its preview, and Set, which makes it
 * the device's wallpaper.
 */
public class UserWallpaperInfoActivity extends AppCompatActivity {

    /**
     * Path relative to the app's assets folder, used both to open the file and, with a prefix, by
     * the preview.
     */
    private String imagePath;
    private int numberNV;
    private String local;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        local = Locale.getDefault().getLanguage();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a bundle imagePath stays null, and the title line below then throws.
            imagePath = (String) bundle.getSerializable("image_id");
            numberNV = (Integer) bundle.getSerializable("number_NV");
        }
        setContentView(R.layout.image_tab_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // Shows the part after the last '/': "wallpapers/sea.jpg" becomes "sea.jpg", and a path
        // without '/' is used whole because lastIndexOf returns -1.
        getSupportActionBar().setTitle(imagePath.substring(imagePath.lastIndexOf('/') + 1));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new DrawerNavigation(this));
        navigationView.getMenu().getItem(numberNV).setChecked(true);

        Button downloadButton = (Button) findViewById(R.id.download_button);
        downloadButton.setText(" " + getString(R.string.set));
        findViewById(R.id.like_layout).setVisibility(View.GONE);
        findViewById(R.id.downloads_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });
    }

    /**
     * Makes the bundled image the device's wallpaper.
     */
    public void setWallpaper() {
        try {
            InputStream in = getAssets().open(imagePath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The whole image is decoded at full size before it is applied.
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                Toast.makeText(this, getString(R.string.wallpaper_installed), Toast.LENGTH_LONG).show();
            } finally {
                // The asset stream is closed whether setBitmap succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            // Any exception here, such as a missing asset or an IOException from setBitmap, ends
            // in the error toast.
            Toast.makeText(this, getString(R.string.wallpaper_installed_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (UserImageInfoTypeBlock.values()[position]) {
                case PREVIEW:
                    // The fragment hands its string to the image loader as it is.
                    fragment = UserWallpaperImageFragment.newInstance("assets://" + imagePath);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page count comes from the enum, so each title array needs at least as many
            // entries as UserImageInfoTypeBlock has constants.
            return local.contains("ru") ? Constants.IMAGE_INFO_BLOCK_LIST_RU[position] : Constants.IMAGE_INFO_BLOCK_LIST[position];
        }

        @Override
        public int getCount() {
            return UserImageInfoTypeBlock.values().length;
        }
    }
}
