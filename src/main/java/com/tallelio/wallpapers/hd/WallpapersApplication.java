package com.tallelio.wallpapers.hd;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.utils.Constants;

/**
 * Sets up, once per process, what every screen uses: the database helper and the image loader.
 */
public class WallpapersApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper is set before any screen is created, because screens reach the database only
        // through HelperFactory.getHelper().
        HelperFactory.setHelper(getApplicationContext());
        // ImageLoader must be initialised once before any displayImage call, and Constants.options
        // becomes the default for calls that pass no options.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(Constants.options)
                .build());
    }
}
