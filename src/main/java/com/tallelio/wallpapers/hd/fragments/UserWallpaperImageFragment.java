/*
 * Shows one wallpaper image, loaded from a URI through the Universal Image Loader singleton, with
 * a frame animation while it loads. When the device is offline or the load fails, it shows a
 * warning with a retry button instead. Tapping the image calls an ad helper and then opens a
 * full-screen activity for the same URI. The URI comes in through the constructor or newInstance,
 * is also stored in the arguments, and is read back in onCreate; onCreateView then picks the image
 * layout or the warning by checking internetEnabled. Retry goes through internetConnection, which
 * detaches and reattaches the fragment so that onCreateView runs again.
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

import com.tallelio.wallpapers.hd.activities.UserWallpaperFullScreenActivity;
import com.tallelio.wallpapers.hd.utils.Constants;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

@SuppressLint("ValidFragment")
public class UserWallpaperImageFragment extends Fragment {

    /**
     * The image URI handed to the loader and passed on as the "image_path" extra; it is set by the
     * constructor and again by onCreate from the arguments.
     */
    private String wallpaperInfo;
    private ProgressDialog pd;
    private SharedPreferencesFile sharedPreferencesFile;
    private ImageView imageView;
    private LinearLayout warningLinearLayout;
    public static Boolean isDownloaded = false;
    /**
     * Static, so every onCreateView overwrites it for all instances, and getProgressBarDownload
     * returns the bar of whichever view was built last.
     */
    private static ProgressBar progressBarDownload;

    /**
     * Computed once when the class loads, by appending a fixed subfolder to the external storage
     * root.
     */
    private static final String PATH_GAME_DIRECTORY = Environment.getExternalStorageDirectory() + "/bMobiArt/Wallpapers";

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    public UserWallpaperImageFragment(){
    }
    /**
     * The URI is kept in a field and in the arguments. If the framework recreates the fragment
     * through the no-argument constructor, onCreate reads it back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public UserWallpaperImageFragment(String wallpaperInfo){
        this.wallpaperInfo = wallpaperInfo;
        // Kept in the arguments as well, which the framework hands back to a restored fragment.
        Bundle arguments = new Bundle();
        arguments.putString("wallpaper_info", wallpaperInfo);
        setArguments(arguments);
    }
    /**
     * Delegates to the one-argument constructor, so the URI also lands in the arguments bundle.
     */
    public static UserWallpaperImageFragment newInstance(String wallpaperInfo){
        return new UserWallpaperImageFragment(wallpaperInfo);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // With the no-argument constructor and no arguments set, this is skipped and wallpaperInfo
        // keeps its field value.
        if (getArguments() != null) {
            wallpaperInfo = getArguments().getString("wallpaper_info");
        }
        // Retaining the instance keeps wallpaperInfo across configuration changes; the arguments
        // bundle brings it back after the process was killed.
        setRetainInstance(true);
        // Created here so it exists before the image click listener passes it to HelperFullScreen.
        sharedPreferencesFile = new SharedPreferencesFile(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.wallpaper_image_layout,null);
        imageView = (ImageView) view.findViewById(R.id.main_image);
        warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

        final ImageView loadImageView = (ImageView) view.findViewById(R.id.loadImageView);
        // The layout must give loadImageView an AnimationDrawable background, or this cast throws
        // ClassCastException; the animation starts at once, so it also runs in the offline branch.
        final AnimationDrawable frameAnimation = (AnimationDrawable) loadImageView.getBackground();
        frameAnimation.start();

        progressBarDownload = (ProgressBar)view.findViewById(R.id.progressBarDownload);
        // SRC_IN keeps the drawable's alpha shape and replaces its colour with the app's progress
        // bar colour.
        progressBarDownload.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressBar_color), PorterDuff.Mode.SRC_IN);

        FrameLayout layoutMainImage = (FrameLayout)view.findViewById ( R.id.layout_main_image );
        Button button = (Button) view.findViewById(R.id.warning_button);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the warning and rebuilds the view when online; otherwise it leaves the
                // warning visible.
                internetConnection(warningLinearLayout);
            }
        });
        // The network is checked once per view creation. Once online, the warning button builds
        // the view again, so the image is requested here again.
        if(internetEnabled()){
            warningLinearLayout.setVisibility(View.GONE);
            layoutMainImage.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            new File("");
            try {
                ImageLoader.getInstance()
                        .displayImage(wallpaperInfo, imageView, Constants.options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // While loading, the image is hidden and the animation view is
                                // shown; onLoadingComplete reverses both.
                                imageView.setVisibility(View.GONE);
                                loadImageView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The animation stops and the warning offers a retry.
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

                // The listener is set only in the online branch, after the load has been started.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ad helper runs before the full-screen activity starts, using the
                        // preferences object created in onCreate.
                        HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);
                        Intent intent = new Intent(getActivity(), UserWallpaperFullScreenActivity.class);
                        intent.putExtra("image_path", wallpaperInfo);
                        getActivity().startActivity(intent);
                    }
                });
            }
            catch(Exception e){
                Log.d("SIZEMAFAKAHOME","CATCH");
                getActivity().finish();
                return new View(getActivity());
            }
        }
        else {
            warningLinearLayout.setVisibility(View.VISIBLE);
            layoutMainImage.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        Log.d("SIZEMAFAKAHOME","Toast FULL");
        // Shown on every view creation, so each retry rebuild and each offline view shows it
        // again.
        Toast toastFullScreen = Toast.makeText(getActivity(),getString(R.string.toastFullScreen), Toast.LENGTH_SHORT);
        toastFullScreen.show();

        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns true only when an active network exists and is both connected and available; a null
     * active network gives false.
     */
    private boolean internetEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = connectivityManager.getActiveNetworkInfo();
        if (activeNet == null) return false;
        else if (!activeNet.isConnected()) return false;
        else
            return activeNet.isAvailable();
    }
    private void internetConnection(LinearLayout warningLinearLayout){
        if(internetEnabled()){
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so what it shows online loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();

        }
        else warningLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null until the first onCreateView of any instance runs.
     */
    public static ProgressBar getProgressBarDownload() {
        return progressBarDownload;
    }

}
