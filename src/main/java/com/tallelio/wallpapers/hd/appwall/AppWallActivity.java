/*
 * Shows a list of app offers held by OfferWallUtils, one inflated row per item, and opens each
 * offer's store page when it is tapped. onCreate picks one of three layouts from the connection
 * state and from whether a list is already available. onResume starts OfferWallUtils.loadOfferWall
 * whenever the device is online but the list is null or empty, and displayElement then rebuilds
 * the rows from the reloaded list. A tapped offer whose link is already a store link opens at
 * once. Any other link is passed to RedirectURL.exec while a modal dialog polls for the resolved
 * URL.
 */
package com.tallelio.wallpapers.hd.appwall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallelio.wallpapers.hd.interfaces.IDisplayElement;
import com.tallelio.wallpapers.hd.utils.EventConstants;
import com.tallelio.wallpapers.hd.utils.InternetUtils;
import com.tallelio.wallpapers.hd.utils.OfferWallUtils;
import com.tallelio.wallpapers.hd.utils.RedirectURL;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.mopub.mobileads.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppWallActivity extends AppCompatActivity implements EventConstants, IDisplayElement {

    /**
     * Full-screen offline panel with a retry button, shown only when there is no connection and no
     * offers to show.
     */
    private LinearLayout notInternetConnectionLayout;
    /**
     * Thin banner shown above available rows while offline; tapping it opens Settings, or just
     * hides it once the connection is back.
     */
    private TextView lineInternetConnection;
    private Button buttonInternetConnection;
    /**
     * Shared by every row icon: bitmaps are cached in memory and on disk and EXIF rotation is
     * honoured. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves icon
     * memory but drops alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Holds one child per offer; it is cleared before each rebuild so rows are not added twice.
     */
    private LinearLayout appWallContainer;
    private List<AppwallItem> appwallItemList;
    private static final String TYPE_OFFER_CLEAN = "clean_offerwall";
    private static final String TYPE_OFFER_BATTERY = "battery_offerwall";
    private SharedPreferencesFile sharedPreferencesFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_wall);
        Toolbar myToolbar = (Toolbar) findViewById(com.mainecoon.cats.wallpapers.R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        sharedPreferencesFile = new SharedPreferencesFile(getApplicationContext());
        // Rounded background for the retry button; only the first branch below gives it a colour
        // and applies it.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5);
        notInternetConnectionLayout = (LinearLayout) findViewById(com.mainecoon.cats.wallpapers.R.id.not_internet_connection_layout);
        lineInternetConnection = (TextView) findViewById(com.mainecoon.cats.wallpapers.R.id.line_internet_connection);
        buttonInternetConnection = (Button) findViewById(com.mainecoon.cats.wallpapers.R.id.button_internet_connection);
        setTitle(getString(R.string.game_and_apps));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appWallContainer = (LinearLayout) findViewById(R.id.appwall_container);
        // The list as it stands now; displayElement reads it again once a load has finished, and
        // constructionScreen renders this field.
        appwallItemList = OfferWallUtils.getAppwallItemList();

        // No connection and no offers: show the offline panel. Its button opens system Settings
        // while still offline. Once online, it hides itself, shows the spinner and starts a load.
        if (!InternetUtils.isOnline(this) && (OfferWallUtils.getAppwallItemList() == null || (OfferWallUtils.getAppwallItemList() != null &&
                OfferWallUtils.getAppwallItemList().size() == 0))) {
            lineInternetConnection.setVisibility(View.GONE);
            notInternetConnectionLayout.setVisibility(View.VISIBLE);
            buttonInternetConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection is checked again at tap time because the user may have come
                    // back from Settings online.
                    if (!InternetUtils.isOnline(AppWallActivity.this)) {
                        Intent settingsIntent = new Intent(
                                android.provider.Settings.ACTION_SETTINGS);
                        startActivity(settingsIntent);
                    } else {
                        buttonInternetConnection.setVisibility(View.GONE);
                        findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                        // The activity is passed both as the context and as the IDisplayElement
                        // whose displayElement redraws the list.
                        OfferWallUtils.loadOfferWall(AppWallActivity.this, AppWallActivity.this);
                    }
                }
            });
            gradientDrawable.setColor(Color.parseColor("#f39c12"));
            buttonInternetConnection.setBackgroundDrawable(gradientDrawable);
        } else if (!InternetUtils.isOnline(this)
                && OfferWallUtils.getAppwallItemList() != null
                && OfferWallUtils.getAppwallItemList().size() > 0) {
            // Offline but offers are available: render them and show the banner. Once online, the
            // banner only hides itself and triggers no reload, since the rows already exist.
            lineInternetConnection.setVisibility(View.VISIBLE);
            lineInternetConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!InternetUtils.isOnline(AppWallActivity.this)) {
                        Intent settingsIntent = new Intent(
                                android.provider.Settings.ACTION_SETTINGS);
                        startActivity(settingsIntent);
                    } else {
                        lineInternetConnection.setVisibility(View.GONE);
                    }
                }
            });
            notInternetConnectionLayout.setVisibility(View.GONE);
            constructionScreen();
        } else if (InternetUtils.isOnline(this) && OfferWallUtils.getAppwallItemList() != null
                && OfferWallUtils.getAppwallItemList().size() >= 0) {
            // Online with any non-null list; size() is never negative, so an empty list also lands
            // here and renders nothing. onResume, which runs right after onCreate, starts a load
            // for the empty case. Online with a null list matches no branch and is left to
            // onResume.
            lineInternetConnection.setVisibility(View.GONE);
            notInternetConnectionLayout.setVisibility(View.GONE);
            constructionScreen();
        }
    }

    /**
     * Appends one row per item in list order; appwallItemList must be non-null. Callers that
     * rebuild clear the container first.
     */
    private void constructionScreen() {
        for (int i = 0; i < appwallItemList.size(); i++) {
            appWallContainer.addView(getOfferSmall(appwallItemList.get(i)));
        }
    }

    /**
     * Modal, non-cancelable animated dialog shown while RedirectURL resolves a link. It closes at
     * the first tick that sees a store URL, or after 5 s with whatever URL is set by then.
     */
    private void showDialogLoading(final RedirectURL redirectURL, final String packageName) {
        View layoutDialog = View.inflate(this, com.mainecoon.cats.wallpapers.R.layout.loading_offer_layout, null);
        final AlertDialog alert = new AlertDialog.Builder(this, com.millennialmedia.R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(layoutDialog)
                .setCancelable(false)
                .create();
        alert.show();
        ImageView animation = (ImageView) layoutDialog.findViewById(com.mainecoon.cats.wallpapers.R.id.animation_loading);
        animation.setBackgroundResource(com.mainecoon.cats.wallpapers.R.drawable.animation_loading_appwall);
        final AnimationDrawable animationDrawable = (AnimationDrawable) animation.getBackground();
        animationDrawable.start();

        // Poll the redirect result every 200 ms for up to 5 s, then open whatever was resolved
        new CountDownTimer(5000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The timer was started on the main thread, so its callbacks arrive there and
                // runOnUiThread runs the block at once. cancel() then stops the timer, which keeps
                // showMarket from firing again on each later 200 ms tick.
                if (redirectURL.getResultUrl() != null && (redirectURL.getResultUrl().contains("https://play.google.com/") || redirectURL.getResultUrl().contains("market://"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMarket(packageName, redirectURL.getResultUrl());
                            animationDrawable.stop();
                            alert.cancel();
                            cancel();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMarket(packageName, redirectURL.getResultUrl());
                        animationDrawable.stop();
                        alert.cancel();
                        cancel();
                    }
                });
            }
        }.start();
    }

    /**
     * Builds one row from an offer object, choosing the type by its simple class name. An
     * AppwallItem fills the icon, the title, an optional description and a click handler. Any
     * other object, including one named NativeAdModel, leaves the listener null, so the row keeps
     * its layout defaults and taps do nothing.
     */
    private View getOfferSmall(final Object objects) {
        // Per-row holder whose result URL starts as the item's own link; both the click handler
        // and the loading dialog read it.
        final RedirectURL redirectURL = new RedirectURL();
        View itemAppWall = getLayoutInflater().inflate(com.mainecoon.cats.wallpapers.R.layout.appwall_item_new, null);
        Button buttonInstall = (Button) itemAppWall.findViewById(com.mainecoon.cats.wallpapers.R.id.appwall_item_download);
        TextView title = (TextView) itemAppWall.findViewById(com.mainecoon.cats.wallpapers.R.id.appwall_item_title);
        TextView description = (TextView) itemAppWall.findViewById(com.mainecoon.cats.wallpapers.R.id.appwall_item_description);
        ImageView icon = (ImageView) itemAppWall.findViewById(com.mainecoon.cats.wallpapers.R.id.appwall_item_icon);
        AppwallItem appwallItem;

        View.OnClickListener listener = null;
        if (objects.getClass().getSimpleName().equals("AppwallItem")) {
            appwallItem = (AppwallItem) objects;
            redirectURL.setResultUrl(appwallItem.getLink());
            ImageLoader.getInstance().displayImage(((AppwallItem) objects).getIcon(), icon, options);
            title.setText(((AppwallItem) objects).getTitle());
            // A null or empty description hides the view, so the row collapses instead of keeping
            // a blank line.
            if (!TextUtils.isEmpty(((AppwallItem) objects).getDescription())) {
                description.setText(((AppwallItem) objects).getDescription());
            } else {
                description.setVisibility(View.GONE);
            }
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (redirectURL.getResultUrl() != null && (redirectURL.getResultUrl().contains("https://play.google.com/") || redirectURL.getResultUrl().contains("market://"))) {
                        showMarket(((AppwallItem) objects).getPackageName(), redirectURL.getResultUrl());
                    } else {
                        redirectURL.exec(AppWallActivity.this, redirectURL.getResultUrl());
                        showDialogLoading(redirectURL, ((AppwallItem) objects).getPackageName());
                    }
                }
            };

        } else if (objects.getClass().getSimpleName().equals("NativeAdModel")) {
        }
        // The whole row and its Install button share one handler.
        itemAppWall.setOnClickListener(listener);
        buttonInstall.setOnClickListener(listener);
        return itemAppWall;
    }

    /**
     * Builds a full-width banner row for one fixed app with a hard-coded store page. The image
     * height is width*10/19 in integer math: a 1080 px wide display gives 10800/19 = 568 px.
     */
    private View getBigIconOffer() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        View view = getLayoutInflater().inflate(com.mainecoon.cats.wallpapers.R.layout.appwall_item_big, null);
        ImageView iconApp = (ImageView) view.findViewById(com.mainecoon.cats.wallpapers.R.id.icon_app);
        TextView title = (TextView) view.findViewById(com.mainecoon.cats.wallpapers.R.id.appwall_item_title);
        TextView description = (TextView) view.findViewById(com.mainecoon.cats.wallpapers.R.id.appwall_item_description);
        Button btnInstall = (Button) view.findViewById(com.mainecoon.cats.wallpapers.R.id.appwall_item_download);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 10 / 19);
        iconApp.setLayoutParams(params);
        iconApp.setImageDrawable(getResources().getDrawable(com.mainecoon.cats.wallpapers.R.drawable.player_icon));
        title.setText("Just Music");
        description.setText(getString(com.mainecoon.cats.wallpapers.R.string.description_playes));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarket("justmoby.justmusic.player", "https://play.google.com/store/apps/details?id=justmoby.justmusic.player");
            }
        };

        view.setOnClickListener(listener);
        btnInstall.setOnClickListener(listener);
        return view;
    }

    private void showMarket(final String packageName, final String url) {
        // Appends the package plus an underscore to one stored string. After offers a.b and c.d it
        // reads "a.b_c.d_", and a package tapped twice appears twice.
        SharedPreferencesFile.setPackageNameInstallOffer(SharedPreferencesFile.getPackageNameInstallOffer() + packageName + "_");
        AdParameters adParameters = AdParametersBuilder.createTypicalBuilder(this)
                .build();

        adParameters.toMap().put("request_type", "appwall");

        // ACTION_VIEW lets the Play Store or any app for the URL handle it, and NEW_TASK starts it
        // in its own task. Any exception, such as no app for the URI, is caught, and the tap then
        // does nothing visible.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from Settings. When online with no offers yet,
        // it shows the loading view, clears stale rows and starts a load. A non-empty list is left
        // as already rendered.
        if (InternetUtils.isOnline(this) && (OfferWallUtils.getAppwallItemList() == null || (OfferWallUtils.getAppwallItemList() != null && OfferWallUtils.getAppwallItemList().size() == 0))) {
            findViewById(com.mainecoon.cats.wallpapers.R.id.loading_data).setVisibility(View.VISIBLE);
            lineInternetConnection.setVisibility(View.GONE);
            appWallContainer.removeAllViews();
            buttonInternetConnection.setVisibility(View.GONE);
            findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            OfferWallUtils.loadOfferWall(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection, including the home arrow enabled in onCreate, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void displayElement() {
        findViewById(com.mainecoon.cats.wallpapers.R.id.loading_data).setVisibility(View.GONE);
        notInternetConnectionLayout.setVisibility(View.GONE);
        lineInternetConnection.setVisibility(View.GONE);
        appWallContainer.removeAllViews();
        appwallItemList = OfferWallUtils.getAppwallItemList();
        constructionScreen();
    }
}
