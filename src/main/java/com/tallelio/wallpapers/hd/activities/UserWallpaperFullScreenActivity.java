/*
 * Shows one image full screen, scaled to the wallpaper size, inside a horizontal scroll view.
 * onCreate starts a loading animation, reads "image_path" and asks Universal Image Loader for the
 * bitmap, and the completion callback hands it to ScaleImage. ScaleImage resamples it on a single
 * worker thread to the WallpaperManager's desired minimum size, then setImage moves back to the UI
 * thread to show the result, stop the animation, scroll toward the middle and make a tap on the
 * image act as back.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallelio.wallpapers.hd.widgets.MyHorizontalScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UserWallpaperFullScreenActivity extends Activity {
    private FrameLayout frameLayout;
    private ImageView loadImageView;
    AnimationDrawable frameAnimation;
    private String path;
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.loading));
        LinearLayout layout = new LinearLayout(getApplicationContext(), null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(R.layout.wallpaper_full_screen);
        frameLayout = (FrameLayout) findViewById(R.id.layoutLoadImage);
        loadImageView = (ImageView) findViewById(R.id.loadImageView);
        // The frame animation is the loader view's background and keeps running until setImage
        // stops it.
        loadImageView.setBackgroundResource(R.drawable.animation);
        frameAnimation = (AnimationDrawable) loadImageView.getBackground();
        frameAnimation.start();
        final MyHorizontalScrollView scrollView = (MyHorizontalScrollView) findViewById(R.id.scrollView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, path stays null and is passed to loadImage as is.
            path = (String) bundle.getSerializable("image_path");
        }
        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The full-size bitmap is scaled on ScaleImage's worker thread rather than inside
                // this callback.
                new ScaleImage(loadedImage).execute();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Called from the worker thread in doInBackground; runOnUiThread moves all the view changes
     * onto the main thread.
     */
    private void setImage(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageView imageView = (ImageView) findViewById(R.id.imageView);
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                final MyHorizontalScrollView scrollView = (MyHorizontalScrollView) findViewById(R.id.scrollView);
                // The scroll by half of getSizeWidth() runs 100 ms later, after the visibility
                // changes below in this same runnable have been applied.
                scrollView.postDelayed(new Runnable() {
                    public void run() {
                        scrollView.scrollBy(scrollView.getSizeWidth() / 2, 0);
                    }
                }, 100);
                frameAnimation.stop();
                scrollView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One-shot scaling task: each instance owns its own single-thread executor, and execute may be
     * called only once because the executor is shut down right after the first submit.
     */
    public class ScaleImage {

        private Bitmap sourceBitmap;
        private final ExecutorService threadPoolExecutor;
        private final Runnable longRunningTask;
        private Future longRunningTaskFuture;

        public ScaleImage(Bitmap bitmap) {
            sourceBitmap= bitmap;
            // Keeps the loading frame visible while the scaling runs.
            frameLayout.setVisibility(View.VISIBLE);
            threadPoolExecutor = Executors.newSingleThreadExecutor();
            longRunningTask = new Runnable() {
                @Override
                public void run() {
                    doInBackground();
                }
            };
        }

        public void execute(){
            longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
            // The thread ends once the task is done; nothing else is submitted.
            threadPoolExecutor.shutdown();
        }

        public void cancel(){
            // Does nothing before execute; afterwards cancel(true) interrupts the worker thread if
            // the task is still running.
            if (longRunningTaskFuture != null) longRunningTaskFuture.cancel(true);
        }

        /**
         * Nearest-neighbour resample: each target pixel (j, i) copies source pixel (j*FactorX,
         * i*FactorY), truncated. E.g. a 2160x1920 source and a 1080x1920 target give FactorX 2.0
         * and FactorY 1.0, so (10, 5) reads (20, 5); since j < WF, j*FactorX stays below the
         * source width.
         */
        protected void doInBackground() {
            Bitmap newSrc;
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(UserWallpaperFullScreenActivity.this);
            // createBitmap needs both desired sizes to be positive; a zero or negative value makes
            // it throw.
            int HF = myWallpaperManager.getDesiredMinimumHeight();
            int WF = myWallpaperManager.getDesiredMinimumWidth();
            float FactorY = (float) sourceBitmap.getHeight() / (float) HF;
            float FactorX = (float) sourceBitmap.getWidth() / (float) WF;
            // RGB_565 stores 16 bits per pixel with no alpha, so any transparency in the source is
            // lost.
            newSrc = Bitmap.createBitmap(WF, HF, Bitmap.Config.RGB_565);
            for (int i = 0; i < HF; i++) {
                for (int j = 0; j < WF; j++) {
                    newSrc.setPixel(j, i, sourceBitmap.getPixel((int) (j * FactorX), (int) (i * FactorY)));
                }
            }
            // The scaled copy replaces the source reference before it is shown.
            sourceBitmap= newSrc;
            setImage(sourceBitmap);
        }

    }
}
