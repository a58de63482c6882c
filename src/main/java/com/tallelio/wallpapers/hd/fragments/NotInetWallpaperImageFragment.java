/*
 * Shows one wallpaper read from a local directory on external storage, with no network check. The
 * image id comes in through the constructor and is read back from the arguments in onCreate.
 * onCreateView joins the id to the storage directory and loads the file through the shared
 * ImageLoader. While loading starts, completes or fails, it swaps a frame animation for the image,
 * and a tap on the image shows a full-screen ad and opens the full-screen activity with the file
 * path. Any exception while the view is built finishes the host activity and returns an empty View
 * instead.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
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
import com.tallelio.wallpapers.hd.utils.Constants;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

@SuppressLint("ValidFragment")
public class NotInetWallpaperImageFragment extends Fragment {

    private ImageView imageView;
    private LinearLayout warningLinearLayout;
    private ProgressBar progressBar;
    private String imageId;
    /**
     * Static, so every instance shares it; each onCreateView replaces it, and
     * getProgressBarDownload returns the bar from the view built last.
     */
    private static ProgressBar progressBarDownload;
    /**
     * Computed once, when the class loads, from the external storage root at that moment.
     */
    private static final String PATH_GAME_DIRECTORY = Environment.getExternalStorageDirectory() + "/bMobiArt/Wallpapers";
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Static and shared by every instance; no code in this class changes it, and it goes to the
     * full-screen activity under the extra key "true".
     */
    public static Boolean isDownloaded = true;

    public NotInetWallpaperImageFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * imageId is held in this field and in the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public NotInetWallpaperImageFragment(String imageId) {
        this.imageId = imageId;
        // Kept in the arguments as well, which the framework hands back to a restored fragment.
        Bundle arguments = new Bundle();
        arguments.putString("image_id", imageId);
        setArguments(arguments);
    }

    public static NotInetWallpaperImageFragment newInstance(String imageId) {
        return new NotInetWallpaperImageFragment(imageId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when none were ever set, as after the no-arg constructor alone;
        // imageId then stays null and the file path ends in "null".
        if (getArguments() != null) {
            imageId = getArguments().getString("image_id");
        }
        // Retained, so on a configuration change the same instance and its fields are reused and
        // only the view is rebuilt.
        setRetainInstance(true);
        // Built from the application context and used only by the click handler, which passes it
        // to the full-screen ad helper.
        sharedPreferencesFile = new SharedPreferencesFile(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wallpaper_image_layout, null);
        try {
            Toast toastFullScreen = Toast.makeText(getActivity(), getString(R.string.toastFullScreen), Toast.LENGTH_SHORT);
            toastFullScreen.show();

            imageView = (ImageView) view.findViewById(R.id.main_image);
            warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

            final ImageView loadImageView = (ImageView) view.findViewById(R.id.loadImageView);
            AnimationDrawable frameAnimation;
            // The background must be an AnimationDrawable; any other drawable throws
            // ClassCastException, which the catch below turns into finishing the activity.
            frameAnimation = (AnimationDrawable) loadImageView.getBackground();
            frameAnimation.start();
            progressBarDownload = (ProgressBar) view.findViewById(R.id.progressBarDownload);
            // SRC_IN keeps the spinner's shape and paints it in the progress bar colour.
            progressBarDownload.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressBar_color), android.graphics.PorterDuff.Mode.SRC_IN);
            final FrameLayout layoutMainImage = (FrameLayout) view.findViewById(R.id.layout_main_image);
            Button button = (Button) view.findViewById(R.id.warning_button);

            warningLinearLayout.setVisibility(View.GONE);
            layoutMainImage.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // imageId is used as the whole file name with no extension added; for "abc.jpg" the
            // file is <external storage>/bMobiArt/Wallpapers/abc.jpg.
            final File wallpaper = new File(PATH_GAME_DIRECTORY + "/" + imageId);
            ImageLoader.getInstance().displayImage("file://" + wallpaper.getAbsolutePath(), imageView, Constants.options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The image is hidden so that only the animation shows until loading ends.
                    imageView.setVisibility(View.GONE);
                    loadImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The animation stops and the warning shows.
                    loadImageView.setVisibility(View.GONE);
                    frameAnimation.stop();
                    warningLinearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Success undoes onLoadingStarted: the image comes back, and the animation is
                    // hidden and stopped.
                    imageView.setVisibility(View.VISIBLE);
                    loadImageView.setVisibility(View.GONE);
                    frameAnimation.stop();
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WallpaperFullScreenActivity.class);
                    // The ad helper runs first and the activity starts after it; both happen on
                    // every tap.
                    HelperFullScreen.showFullscreenAd(getActivity(), sharedPreferencesFile);
                    intent.putExtra("image_path", wallpaper.getAbsolutePath());
                    // Passes the static flag, not a check made for this image.
                    intent.putExtra("true", isDownloaded);
                    getActivity().startActivity(intent);
                }
            });

        } catch (Exception e) {
            Log.d("SIZEMAFAKAHOME", "CATCH");
            getActivity().finish();
            view = new View(getActivity());
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static ProgressBar getProgressBarDownload() {
        return progressBarDownload;
    }
}
