/*
 * Shows an info screen whose message, button label, button visibility and button URL all come from
 * the launching intent's extras, under a toolbar, a navigation drawer and a banner ad that appears
 * once it loads. onCreate reads the extras, builds the views and wires the drawer. onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected then forward to the drawer toggle created in
 * setupDrawer, so setupDrawer must run in onCreate before any of them. A static field tracks the
 * newest instance: each onCreate finishes the previous one, and onDestroy clears the field only if
 * it still holds the instance being destroyed.
 */
package com.tallelio.wallpapers.hd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.Interstitial;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.views.BannerView;

import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InfoBuildHomeActivity extends AppCompatActivity implements Interstitial.InterstitialListener  {

	/**
	 * Newest instance of this activity; each new onCreate finishes whatever is stored here before
	 * replacing it.
	 */
	public static Activity		_this						= null;
	private int					numAd						= 0;
	private String				local;

	private DrawerLayout		mDrawerLayout;
	private NavigationView		navigationView;
	private ActionBarDrawerToggle	mDrawerToggle;

	private BannerView bannerView;

	/**
	 * Filled from the intent extras in onCreate; they stay null when the intent carries no extras.
	 */
	private String infoShow;
	private String infoText;
	private String infoTextButton;
	private String infoUrl;

	private List<WallpaperCategories>		allWallpaperCategoriesList, onlyWallpaperCategoriesList, onlyRingtonesCategoriesList;
	private List<RingtonesRating>		allRingtonesRatingList, allRingtonesUpdatedList, allRingtonesDownloadsList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing the earlier instance before recording this one leaves only one copy of this
		// screen on the back stack.
		if (_this != null) {
			_this.finish();
		}
		_this = this;

		System.gc();

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Each extra is read with getSerializable and cast to String, so a value of another
			// type under one of these keys throws a ClassCastException here.
			infoShow = (String) extras.getSerializable("info_show");
			infoText = (String) extras.getSerializable("info_text");
			infoTextButton = (String) extras.getSerializable("info_text_button");
			infoUrl = (String) extras.getSerializable("info_url");

		}

		// Pans the window instead of resizing the layout when the soft keyboard opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		SharedPreferencesFile sharedPreferencesFile = new SharedPreferencesFile(getApplicationContext());

		local = Locale.getDefault().getLanguage();

		setContentView(R.layout.live_wallpaper_tabs_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
		// The banner container starts hidden and becomes visible only from onAdLoaded below, so a
		// failed load leaves no empty space.
		bannerLinearLayout.setVisibility(View.GONE);

		// All banner request parameters are read from string resources, and the size is a smart
		// banner.
		AdParametersBuilder bannerParams = AdParametersBuilder.createTypicalBuilder(this)
				.setAppKey(getString(R.string.app_key))
				.setPlacementKey(getString(R.string.placement))
				.setPublisherId(getString(R.string.user_id))
				.setAffId(getString(R.string.aff_id))
				.setMarket(getString(R.string.market))
				.setCreatedDate(getString(R.string.created_date))
				.setSize(AdSize.SMART_BANNER);

		bannerView = (BannerView) findViewById(R.id.banner1);
		bannerView.loadAd(bannerParams.build());
		bannerView.setListener(new BannerView.Listener() {
			@Override
			public void onAdLoaded() {
				bannerLinearLayout.setVisibility(View.VISIBLE);
				Log.d("ADBANNER", "BANNER ADDED");
			}

			@Override
			public void onAdLoadFailed() {
				Log.d("ADBANNER", "BANNER FAILED");
			}
		});


		ImageView imageViewIcon = (ImageView) findViewById(R.id.icon_wallpaper);
		imageViewIcon.setVisibility(View.GONE);

		Button buttonInfo = (Button) findViewById(R.id.get_full_version_button);
		// Label and click target come from the info_text_button and info_url extras; a click opens
		// the URL with ACTION_VIEW.
		buttonInfo.setText(infoTextButton);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(infoUrl));
				InfoBuildHomeActivity.this.startActivity(browserIntent);
			}
		});

		// Only the exact string "0" hides the button; any other value, such as "1" or "", shows
		// it.
		if(infoShow.equals("0")) {
			buttonInfo.setVisibility(View.GONE);
		}else {
			buttonInfo.setVisibility(View.VISIBLE);
		}

		TextView textViewInfo = (TextView) findViewById(R.id.textView);
		textViewInfo.setText(infoText);

		//Setup navigation drawer
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// setupDrawer passes mDrawerLayout to the toggle and registers the toggle on it, so the
		// layout must be looked up first.
		setupDrawer();

		navigationView = (NavigationView) findViewById(R.id.navigation);
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				menuItem.setChecked(true);
				Intent intent;
				switch (menuItem.getItemId()) {
				case R.id.action_wallpaper:
					// Goes back through the back stack instead of starting a new activity.
					InfoBuildHomeActivity.this.onBackPressed();
					break;
				case R.id.action_ringtones:
					// The item was checked at the top of this method, so for a checkable item this
					// branch clears that check again before the new screen starts; the same
					// pattern repeats in the cases below.
					if (menuItem.isChecked()) {
						menuItem.setChecked(false);
					} else {
						menuItem.setChecked(true);
					}
					intent = new Intent(InfoBuildHomeActivity.this, RingtonesHomeActivity.class);
					startActivity(intent);
					break;
				case R.id.action_live_wallpaper:
					if (menuItem.isChecked()) {
						menuItem.setChecked(false);
					} else {
						menuItem.setChecked(true);
					}
					Intent intentLiveWallpaper = new Intent(InfoBuildHomeActivity.this, LiveWallpaperActivity.class);
					startActivity(intentLiveWallpaper);
					// Finishing after the start means pressing back on the live wallpaper screen
					// does not return to this info screen.
					finish();
					break;
				case R.id.action_game:
					if (menuItem.isChecked()) {
						menuItem.setChecked(false);
					} else {
						menuItem.setChecked(true);
					}
					Intent intentGame = new Intent(InfoBuildHomeActivity.this, AppWallActivity.class);
					startActivity(intentGame);
					break;
				case R.id.favorite:
					// This entry only closes the drawer and opens no screen.
					mDrawerLayout.closeDrawer(navigationView);
					break;
				case R.id.downloads:
					if (menuItem.isChecked()) {
						menuItem.setChecked(false);
					} else {
						menuItem.setChecked(true);
					}
					Intent intentD = new Intent(InfoBuildHomeActivity.this, DownloadsHomeActivity.class);
					startActivity(intentD);
					break;
				case R.id.settings:
					if (menuItem.isChecked()) {
						menuItem.setChecked(false);
					} else {
						menuItem.setChecked(true);
					}
					Intent intentS = new Intent(InfoBuildHomeActivity.this, SettingsActivity.class);
					startActivity(intentS);
					break;
				}
				return true;
			}
		});
		// Select position
		int numberNV = 4;
		// Index 4 is the fifth drawer item, marked as this screen's position; getItem throws if
		// the menu has fewer than five items.
		navigationView.getMenu().getItem(numberNV).setChecked(true);

		//---- Картинка (пока не нужна)
		ImageView appWallItemMainImage = (ImageView) findViewById(R.id.main_image);

		//---- Тэжинг
		RatingBar appWallItemRatingBar = (RatingBar) findViewById(R.id.rating_bar);

		//---- Кнопка
		Button appWallItemTextViewRating = (Button) findViewById(R.id.appwall_item_download);

		//---- Заголовок
		TextView appWallItemTitle = (TextView) findViewById(R.id.appwall_item_title);

		//---- Описание
		TextView appWallItemDescription = (TextView) findViewById(R.id.appwall_item_description);

		LinearLayout linearLayoutItem = (LinearLayout) findViewById(R.id.app_wall_item_container);
		// The app-wall item block of the shared layout is kept hidden on this screen.
		linearLayoutItem.setVisibility(View.GONE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onResume() {
		// Closing the drawer on every resume means returning from a screen opened through the
		// drawer shows the content with the drawer shut.
		mDrawerLayout.closeDrawer(navigationView);
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		// The toggle consumes the home/up button first, opening or closing the drawer; only items
		// it declines reach the switch.
		if (!mDrawerToggle.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {
			case R.id.action_game:
				Log.d("OptionMenu", "OptionMenu Game");
				// Two-button dialog: only the exit_ok button acts, opening HomeActivity.link when
				// it is neither null nor a single space, while exit_cancel just dismisses.
				AlertDialog alertGame = new AlertDialog.Builder(this).setMessage(getString(R.string.full_version_message))
						.setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (HomeActivity.link != null && !HomeActivity.link.equals(" ")) {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
									startActivity(browserIntent);
								}
							}
						}).setPositiveButton(getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				alertGame.show();
				break;
			case R.id.action_gift:
				Log.d("OptionMenu", "OptionMenu Gift");
				break;
			default:
				// Unhandled items go to the superclass, whose return value becomes the result; the
				// handled cases return true.
				result = super.onOptionsItemSelected(item);
			}
		}

		return result;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after the saved state is restored makes the toolbar indicator match whether the
		// drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Forwarded so the toggle can refresh its indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private void setupDrawer() {
		// Both description arguments use the same string resource; the callbacks keep the title at
		// menu_live_wallpaper and call invalidateOptionsMenu so the options menu is rebuilt on
		// each open and close.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.ringtones, R.string.ringtones) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				if (TextUtils.isEmpty(getString(R.string.ringtones))) {
					getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
				} else {
					getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
				}
				invalidateOptionsMenu();
			}
		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);

		// Registering the toggle as the drawer listener routes open and close events to the
		// overrides above and animates the indicator.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {

	}

	@Override
	public void onAdReady(Ad ad) {

	}

	@Override
	public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {

	}

	@Override
	public void onAdShow(Ad ad) {

	}

	@Override
	public void onAdClick(Ad ad) {

	}

	@Override
	public void onDismiss(Ad ad) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recorded instance is forgotten once it is destroyed.
		if (_this == this) {
			// Without the identity check, an older instance's onDestroy, which runs after a newer
			// instance has already stored itself in onCreate, would clear the newer reference.
			_this = null;
		}
		if (bannerView != null) {
			// Releases the banner view along with the activity.
			bannerView.destroy();
		}
	}
}
