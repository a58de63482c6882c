/*
 * Plays one video ad passed in the starting intent and reports to the VideoAdLifecycle most
 * recently set through setAdapter. The title and the icon open the ad's link. The end of playback
 * reports a completed incentive, and every call to finish reports a dismissal.
 */
package com.telveza.ads.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telveza.ads.ad.video.VideoAdLifecycle;
import com.telveza.ads.models.VideoAd;

/**
 * Plays a video ad with its title, icon and description: a tap opens the ad's link, playback to
 * the end earns the reward, and Close dismisses it; the adapter that launched it is told of both.
 */
public class AdVideoPlayerActivity extends Activity {
    /**
     * This is static and shared by every instance. It has to be set before the activity starts,
     * and it stays until it is replaced.
     */
    private static VideoAdLifecycle adapter;

    public static void setAdapter(VideoAdLifecycle lifecycle) {
        adapter = lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_video_player);
        // The intent must carry this serializable extra, because every view below is filled from
        // it.
        final VideoAd videoAd = (VideoAd) getIntent().getSerializableExtra("com.telveza.ads.models.video");

        ((TextView) findViewById(R.id.ad_title)).setText(videoAd.getTitle());
        ((TextView) findViewById(R.id.ad_description)).setText(videoAd.getDescription());
        ImageLoader.getInstance().displayImage(videoAd.getIcon(), (ImageView) findViewById(R.id.ad_icon));
        View.OnClickListener openLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoAd.getUrl())));
            }
        };
        findViewById(R.id.ad_title).setOnClickListener(openLink);
        findViewById(R.id.ad_icon).setOnClickListener(openLink);

        VideoView videoView = (VideoView) findViewById(R.id.ad_video);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When no adapter has been set, completion goes unreported.
                if (adapter != null) {
                    adapter.onIncentiveComplete();
                }
            }
        });
        videoView.setVideoURI(Uri.parse(videoAd.getVideoUrl()));
        videoView.start();

        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        if (adapter != null) {
            adapter.onAdDismissed();
        }
        super.finish();
    }
}
