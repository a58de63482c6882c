/*
 * Shows one wallpaper image in a page. onCreate reads the WallpaperInfo back from the arguments
 * bundle, and onCreateView checks connectivity. It then loads either a copy saved under the
 * external-storage folder or the remote image URL through the Universal Image Loader singleton,
 * swapping an animated placeholder for the image as the listener reports progress. Tapping the
 * image shows a full-screen ad through HelperFullScreen and opens WallpaperFullScreenActivity with
 * either the remote URL or the local path. When offline or after a failed load, a warning layout
 * appears whose button re-checks the network and rebuilds the view by detaching and reattaching
 * the fragment.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tallelio.wallpapers.hd.activities.WallpaperFullScreenActivity;
import com.tallelio.wallpapers.hd.model.WallpaperInfo;
import com.tallelio.wallpapers.hd.utils.Constants;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * The lint check is suppressed because the class also has a constructor with an argument; the
 * no-arg constructor plus the "wallpaper_info" argument let the framework recreate it.
 */
@SuppressLint("ValidFragment")
public class WallpaperImageFragment extends Fragment {
    /**
     * Set by the one-argument constructor and reread from the arguments in onCreate. onCreateView
     * dereferences it when online, so if it is null the catch there finishes the host activity.
     */
    private WallpaperInfo wallpaperInfo;
    private ImageView imageView;
    private SharedPreferencesFile sharedPreferencesFile;
    private LinearLayout warningLinearLayout;
    /**
     * Static, so it holds the bar from whichever instance last ran onCreateView, and
     * getProgressBarDownload returns that one.
     */
    private static ProgressBar progressBarDownload;
    /**
     * Folder where a saved copy is looked up by image name; the external storage path is read
     * once, when the class is loaded.
     */
    private static final String PATH_GAME_DIRECTORY = Environment.getExternalStorageDirectory() + "/bMobiArt/Wallpapers";
    private ProgressDialog pd;
    /**
     * Static and shared by every instance, so the click handler keeps its own view's value.
     */
    public static Boolean isDownloaded = false;

    public WallpaperImageFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * wallpaperInfo is kept in this field and in the arguments bundle, from which onCreate reads it
     * back for an instance built by the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public WallpaperImageFragment(WallpaperInfo wallpaperInfo) {
        super();
        this.wallpaperInfo = wallpaperInfo;
        // Kept in the arguments as well, which the framework hands back to a restored fragment.
        Bundle arguments = new Bundle();
        arguments.putSerializable("wallpaper_info", wallpaperInfo);
        setArguments(arguments);
    }

    /**
     * Goes through the argument constructor, so the wallpaper is also stored in the arguments
     * bundle.
     */
    public static WallpaperImageFragment newInstance(WallpaperInfo wallpaperInfo) {

        return new WallpaperImageFragment(wallpaperInfo);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wallpaperInfo = (WallpaperInfo) getArguments().getSerializable("wallpaper_info");
        }
        // Retaining the instance keeps wallpaperInfo across configuration changes; the arguments
        // bring it back after the process was killed.
        setRetainInstance(true);
        // Built here because it needs getActivity(); the image click handler passes it to
        // HelperFullScreen.
        sharedPreferencesFile = new SharedPreferencesFile(getActivity());

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("SIZEMAFAKAHOME", "ON Create View");
        // Inflated with no parent, so the view is not attached here and the container's layout
        // params are not applied.
        View view = inflater.inflate(R.layout.wallpaper_image_layout, null);
        imageView = (ImageView) view.findViewById(R.id.main_image);
        warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

        final ImageView loadImageView = (ImageView) view.findViewById(R.id.loadImageView);
        // The placeholder's background must be an animation-list drawable, or this cast throws
        // before the try below is reached.
        final AnimationDrawable frameAnimation = (AnimationDrawable) loadImageView.getBackground();
        frameAnimation.start();

        progressBarDownload = (ProgressBar) view.findViewById(R.id.progressBarDownload);
        // Tints the indeterminate spinner with progressBar_color; SRC_IN keeps the drawable's
        // shape and replaces its colour.
        progressBarDownload.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressBar_color), PorterDuff.Mode.SRC_IN);

        final FrameLayout layoutMainImage = (FrameLayout) view.findViewById(R.id.layout_main_image);

        Button button = (Button) view.findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetConnection(warningLinearLayout);
            }
        });

        // Only when a connected network is available is the image area shown and a load started;
        // otherwise the warning replaces it.
        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            layoutMainImage.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            try {

                File image = new File("");
                // The candidate file is the folder plus "/" plus the image name, for example
                // "a.jpg" gives ".../bMobiArt/Wallpapers/a.jpg".
                image = new File(PATH_GAME_DIRECTORY + "/" + wallpaperInfo.getImageName());
                // No saved copy exists, so the image is loaded from the remote URL.
                if (image.exists() == false) {
                    isDownloaded = false;
                    // If loading fails, the animation stops and the warning offers a retry.
                    ImageLoader.getInstance().displayImage(wallpaperInfo.getImage(), imageView, Constants.options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // While loading, the image is hidden and the animated placeholder is
                            // shown in its place.
                            imageView.setVisibility(View.GONE);
                            loadImageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loadImageView.setVisibility(View.GONE);
                            frameAnimation.stop();
                            warningLinearLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            imageView.setVisibility(View.VISIBLE);
                            loadImageView.setVisibility(View.GONE);
                            frameAnimation.stop();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    isDownloaded = true;
                    ImageLoader.getInstance().displayImage("file://" + image.getAbsolutePath(), imageView, Constants.options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            imageView.setVisibility(View.GONE);
                            loadImageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loadImageView.setVisibility(View.GONE);
                            frameAnimation.stop();
                            warningLinearLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            imageView.setVisibility(View.VISIBLE);
                            loadImageView.setVisibility(View.GONE);
                            frameAnimation.stop();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                // Final copies are needed so the anonymous click listener can capture the chosen
                // file and whether it is saved.
                final File finalImage = image;
                final Boolean finalIsDownloaded = isDownloaded;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Show full screen ad
                        HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);

                        Intent intent = new Intent(getActivity(), WallpaperFullScreenActivity.class);

                        // Without a saved copy the activity gets the remote URL under
                        // "image_path", and with one it gets the absolute file path; both send the
                        // flag under the key "true".
                        if (finalIsDownloaded == false) {

                            intent.putExtra("image_path", wallpaperInfo.getImage());
                            intent.putExtra("true", finalIsDownloaded);

                        } else {
                            intent.putExtra("image_path", finalImage.getAbsolutePath());
                            intent.putExtra("true", finalIsDownloaded);
                        }

                        getActivity().startActivity(intent);

                    }
                });
            } catch (final Exception e) {
                Log.d("SIZEMAFAKAHOME", "CATCH");

                getActivity().finish();
                view = new View(getActivity());
                return view;
            }

        } else {
            // Offline, only the warning is visible; the toast below is still shown.
            warningLinearLayout.setVisibility(View.VISIBLE);
            layoutMainImage.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        Log.d("SIZEMAFAKAHOME", "Toast FULL");
        // Shown on every view creation, including the offline case and each rebuild triggered by
        // the retry button.
        Toast toastFullScreen = Toast.makeText(getActivity(), getString(R.string.toastFullScreen), Toast.LENGTH_SHORT);
        toastFullScreen.show();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean internetEnabled() {

        NetworkInfo networkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // True only when there is an active network that is both connected and available; no
        // active network gives false.
        return networkInfo == null ? false : !networkInfo.isConnected() ? false : networkInfo.isAvailable();
    }

    /**
     * Handler for the warning button: online, it hides the warning and rebuilds the view; offline,
     * it leaves the warning visible.
     */
    private void internetConnection(LinearLayout linearLayout) {

        if (internetEnabled()) {
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so the image shows and loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();

        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the bar from the most recent onCreateView of any instance, or null before any view
     * has been created.
     */
    public static ProgressBar getProgressBarDownload() {
        return progressBarDownload;
    }
}
