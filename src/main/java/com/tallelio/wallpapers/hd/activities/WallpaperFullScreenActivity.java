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

import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.widgets.MyHorizontalScrollView;
import com.telveza.ads.SDKManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WallpaperFullScreenActivity extends Activity {

    private FrameLayout frameLayout;
    private String path;
    private ProgressDialog pd;
    private Boolean isDownloaded;
    private ImageView loadImageView;
    AnimationDrawable frameAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.init(this);
        HelperFullScreen.initFullScreen(this);
        // Android only accepts window features requested before setContentView, so this must stay
        // above it.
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
        loadImageView.setBackgroundResource(R.drawable.animation);
        // This frame animation plays as the loading indicator until setImage stops it.
        frameAnimation = (AnimationDrawable) loadImageView.getBackground();
        frameAnimation.start();

        final MyHorizontalScrollView scrollView = (MyHorizontalScrollView) findViewById(R.id.scrollView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extras hold a String path and a Boolean stored under the key "true".
            path = (String) extras.getSerializable("image_path");
            isDownloaded = (Boolean) extras.getSerializable("true");
        }

        if (!isDownloaded) {
            ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                // Failure and cancel do nothing here, so the loading frame and animation stay on
                // screen and no image appears.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    new ScaleImage(loadedImage).execute();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            ImageLoader.getInstance().loadImage("file://" + path, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    new ScaleImage(loadedImage).execute();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Each instance resamples one bitmap once on its own single-thread executor. The constructor
     * shows the loading frame, and execute starts the work.
     */
    public class ScaleImage {
        private Bitmap bitmap;
        private final ExecutorService threadPoolExecutor;
        private Future longRunningTaskFuture;
        private final Runnable longRunningTask;

        public ScaleImage(Bitmap loadedImage) {
            this.bitmap = loadedImage;
            frameLayout.setVisibility(View.VISIBLE);
            threadPoolExecutor = Executors.newSingleThreadExecutor();
            longRunningTask = new Runnable() {
                @Override
                public void run() {
                    doInBackground();
                }
            };
        }

        public void execute() {
            longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
            // The thread ends once the task is done; nothing else is submitted.
            threadPoolExecutor.shutdown();
        }

        /**
         * Interrupts the task if it has been submitted; before execute there is no future, so this
         * does nothing.
         */
        public void cancel() {
            if (longRunningTaskFuture != null) {
                longRunningTaskFuture.cancel(true);
            }
        }

        /**
         * Nearest-neighbour resampling on the executor thread. For a 2000x1000 bitmap and a
         * desired 1000x500, FactorX = 2000/1000 = 2.0 and FactorY = 1000/500 = 2.0, so target
         * pixel (10, 3) copies source pixel (20, 6).
         */
        protected void doInBackground() {
            WallpaperManager myWallpaperManager = WallpaperManager
                    .getInstance(WallpaperFullScreenActivity.this);
            int HF = myWallpaperManager.getDesiredMinimumHeight();
            int WF = myWallpaperManager.getDesiredMinimumWidth();
            // Casting to float keeps the fraction: 1500/1000 gives 1.5 instead of 1.
            float FactorY = bitmap.getHeight() / (float) HF;
            float FactorX = bitmap.getWidth() / (float) WF;
            // RGB_565 stores 16 bits per pixel with no alpha channel, so any transparency in the
            // source is lost.
            Bitmap newSrc = Bitmap.createBitmap(WF, HF, Bitmap.Config.RGB_565);
            for (int i = 0; i < HF; i++) {
                for (int j = 0; j < WF; j++) {
                    newSrc.setPixel(j, i,
                            bitmap.getPixel((int) (j * FactorX), (int) (i * FactorY)));
                }
            }
            bitmap = newSrc;
            // This runs off the UI thread, so setImage posts the view updates with runOnUiThread.
            setImage(bitmap);
        }
    }

    private void setImage(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = (ImageView) findViewById(R.id.imageView);
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image behaves like Back and closes the screen.
                        onBackPressed();
                    }
                });
                final MyHorizontalScrollView scrollView = (MyHorizontalScrollView) findViewById(R.id.scrollView);
                // Delayed 100 ms so the scroll runs after the new image has had time to lay out.
                // It then scrolls right by half of getSizeWidth().
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollBy((scrollView.getSizeWidth() / 2), 0);
                    }
                }, 100);

                frameAnimation.stop();
                scrollView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ads SDK is told of start and stop after the framework's own handling.
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKManager.onStop(this);
    }
}
