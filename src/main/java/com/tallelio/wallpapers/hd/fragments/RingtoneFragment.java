/*
 * Plays one ringtone streamed from its file location and shows a play/pause control while a
 * network is available. The ringtone data and a click callback arrive only through the constructor
 * and are kept by retaining the instance. Each onCreateView releases the old MediaPlayer and
 * prepares a new one from the ringtone's file. It then either wires the control or shows a
 * warning, whose retry button rechecks connectivity and rebuilds the view; onDestroy releases the
 * last player. Any exception while the view is built finishes the host activity.
 */
package com.tallelio.wallpapers.hd.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.mainecoon.cats.wallpapers.R;

import java.io.File;
import java.io.IOException;

@SuppressLint("ValidFragment")
public class RingtoneFragment extends Fragment {

    private ImageView imageView;
    private ImageView imageViewPlay;
    private ProgressDialog pd;
    private RingtoneInfo ringtoneInfo;
    private MediaPlayer mediaPlayer;
    /**
     * Tracks only the icon state; it flips on each tap and, with the instance retained, survives
     * view rebuilds.
     */
    private boolean isPlaying = false;
    private LinearLayout warningLinearLayout;
    /**
     * Set only by the two-argument constructor; after the no-arg constructor it stays null.
     */
    private OnClick onClick;

    private static final String PATH_GAME_DIRECTORY = Environment.getExternalStorageDirectory() + "/bMobiArt/Ringtones";

    /**
     * Static and shared by every instance; only the online branch of onCreateView sets it, so
     * offline it keeps whatever the last instance wrote.
     */
    public static Boolean isDownloaded = false;

    public RingtoneFragment() {
    }

    /**
     * Nothing goes into the arguments, so both values exist only in fields.
     */
    @SuppressLint("ValidFragment")
    public RingtoneFragment(RingtoneInfo ringtoneInfo, OnClick onClick) {
        this.ringtoneInfo = ringtoneInfo;
        this.onClick = onClick;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static RingtoneFragment newInstance(RingtoneInfo ringtoneInfo, OnClick onClick) {
        return new RingtoneFragment(ringtoneInfo, onClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps ringtoneInfo, onClick and the player across configuration changes, since
        // none of them is saved anywhere else.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ringtone_layout, null);
        try {

            // The player of an earlier view of this retained fragment is released first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // The stream is prepared off the main thread. An IOException is only logged, and the
            // view is still built.
            try {
                // A null ringtoneInfo, as after the no-arg constructor, throws here; the outer
                // catch then finishes the activity.
                mediaPlayer.setDataSource(ringtoneInfo.getFile());
                // The stream type has to be set before prepareAsync to take effect.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

            imageView = (ImageView) view.findViewById(R.id.main_image);
            warningLinearLayout = (LinearLayout) view.findViewById(R.id.warning_layout);

            imageViewPlay = (ImageView) view.findViewById(R.id.playImageView);

            final FrameLayout layoutMainImage = (FrameLayout) view.findViewById(R.id.layout_main_image);
            Button button = (Button) view.findViewById(R.id.warning_button);
            // Rechecks connectivity; once online the view is built again, so layoutMainImage shows.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    internetConnection(warningLinearLayout);
                }
            });


            if (internetEnabled()) {

                warningLinearLayout.setVisibility(View.GONE);
                layoutMainImage.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);

                // The id gets an .mp3 suffix: an id of 42 gives <external
                // storage>/bMobiArt/Ringtones/42.mp3.
                final File wallpaper = new File(PATH_GAME_DIRECTORY + "/" + ringtoneInfo.getId() + ".mp3");
                if (!wallpaper.exists()) {
                    isDownloaded = false;
                } else {
                    isDownloaded = true;
                }
                // toggles the play/pause icon; playback itself is handled by the callback
                imageViewPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon shows what the next tap will do: the play icon after playing
                        // stops, the pause icon after it starts.
                        if(isPlaying){
                            imageViewPlay.setBackgroundResource(R.drawable.ringtone_play_big);
                            isPlaying = false;
                        } else {
                            imageViewPlay.setBackgroundResource(R.drawable.ringtone_pause_big);
                            isPlaying = true;
                        }
                        // The callback runs after the flag has flipped, on every tap.
                        onClick.onClick();

                    }
                });

            } else {
                // Offline, the play control gets no listener, even though the player above is
                // already being prepared.
                warningLinearLayout.setVisibility(View.VISIBLE);
                layoutMainImage.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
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

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available; the checks return false in that order.
     */
    private boolean internetEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        if (!netInfo.isConnected()) {
            return false;
        }
        if (!netInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The player is null only if onCreateView never ran; otherwise this frees the one made by
        // the last view build.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private void internetConnection(LinearLayout linearLayout) {
        if (internetEnabled()) {
            // Hidden at once, because the detach-and-attach transaction commits asynchronously.
            warningLinearLayout.setVisibility(View.GONE);
            // The view is built again, so what it shows online loads now.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();

        } else {
            warningLinearLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Its method takes no arguments, so the receiver is not told the play state.
     */
    public interface OnClick {
        void onClick();

    }
}
