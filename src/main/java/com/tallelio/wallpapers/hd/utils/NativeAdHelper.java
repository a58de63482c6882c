/*
 * Shows a blocking loading dialog while a RedirectURL resolves a link, then opens the resolved
 * link in an external app. showDialogLoading polls the RedirectURL's result every 200 ms for up to
 * five seconds. It hands the result to showMarket as soon as it points at a store page, or hands
 * over whatever it holds when time runs out. showMarket records the package name in shared
 * preferences before launching the link. The context must be an Activity, because both timer paths
 * cast it to post work to the UI thread.
 */
package com.tallelio.wallpapers.hd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.mainecoon.cats.wallpapers.R;

public class NativeAdHelper {

    public static void showDialogLoading(final RedirectURL redirectURL, final String packageName,
                                         final Context context) {
        View view = View.inflate(context, R.layout.loading_offer_layout, null);

        // The dialog is not cancelable, so the user cannot dismiss it before a link is opened.
        final AlertDialog alert = new AlertDialog.Builder(context, com.millennialmedia.R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(view)
                .setCancelable(false)
                .create();
        alert.show();

        final ImageView image = (ImageView) view.findViewById(R.id.animation_loading);
        image.setBackgroundResource(R.drawable.animation_loading_appwall);
        final AnimationDrawable animationDrawable = (AnimationDrawable) image.getBackground();
        animationDrawable.start();

        CountDownTimer timer = new CountDownTimer(5000, 200) {
            @Override
            public void onTick(long mil) {

                if (redirectURL.getResultUrl() != null && (redirectURL.getResultUrl().contains("https://play.google.com/") || redirectURL.getResultUrl().contains("market://"))) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            showMarket(packageName, redirectURL.getResultUrl(), context);
                            animationDrawable.stop();
                            alert.cancel();
                            // Stopping the enclosing timer here keeps onFinish from opening the
                            // link a second time.
                            cancel();
                        }
                    });
                }

            }

            @Override
            public void onFinish() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // On timeout the current result is used even if it is not yet a store
                        // link, or is null; an exception from launching it is caught in
                        // showMarket.
                        showMarket(packageName, redirectURL.getResultUrl(), context);
                        animationDrawable.stop();
                        alert.cancel();
                        cancel();
                    }
                });
            }
        };
        timer.start();
    }

    public static void showMarket(String packageName, String link, Context context) {
        // Appends "<package>_" to the stored string, so adding "a" and then "b" gives "a_b_"; a
        // package added twice appears twice.
        String append = packageName + "_";
        SharedPreferencesFile.setPackageNameInstallOffer(SharedPreferencesFile.getPackageNameInstallOffer() + append);

        AdParametersBuilder params = AdParametersBuilder.createTypicalBuilder(context);
        AdParameters ad = params.build();
        ad.toMap().put("request_type", "appwall");
        try {
            Intent googlePlay;
            googlePlay = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // NEW_TASK lets the launch work from a non-Activity context. An exception, such as no
            // app handling the link, is caught below.
            googlePlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(googlePlay);

        } catch (Exception exc) {
            Log.getStackTraceString(exc);
        }
    }

}
