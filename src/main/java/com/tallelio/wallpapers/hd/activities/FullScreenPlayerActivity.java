/*
 * Full-screen promotional screen without a title bar, built like the cleaner screen. Tapping the
 * image opens a store listing through an ACTION_VIEW intent, and the cross icon leaves through
 * onBackPressed, which finishes the activity.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class FullScreenPlayerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Called before setContentView, since requesting a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.full_screen_player_layout);

        ImageView imageView = (ImageView) findViewById(R.id.fullScreenImage);
        final ImageView imageViewExit = (ImageView) findViewById(R.id.cross_exit);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the address depends on an installed app that can handle the https link;
                // if none can, startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=justmoby.justmusic.player"));
                startActivity(browserIntent);
            }
        });

        imageViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
