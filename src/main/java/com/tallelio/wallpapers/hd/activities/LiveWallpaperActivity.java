/*
 * Shows the live wallpaper screen: a toolbar, a banner ad revealed only after it loads, a
 * get-full-version button that opens HomeActivity.link, and a navigation drawer linking to the
 * app's other screens. onCreate builds everything and calls setupDrawer. The toggle that
 * setupDrawer creates later serves onPostCreate, onConfigurationChanged and onOptionsItemSelected,
 * so setupDrawer must run first. A static field holds the newest instance: each onCreate finishes
 * the previous one, and onDestroy clears the field only if it still holds the instance being
 * destroyed.
 */
package com.tallelio.wallpapers.hd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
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
public class LiveWallpaperActivity extends AppCompatActivity implements Interstitial.InterstitialListener  {

	/**
	 * Newest instance of this activity; a later onCreate finishes whatever is stored here before
	 * replacing it.
	 */
	public static Activity		_this						= null;
	private int					numAd						= 0;
	private String				local;

	private DrawerLayout		mDrawerLayout;
	private NavigationView		navigationView;
	private ActionBarDrawerToggle	mDrawerToggle;

	private BannerView bannerView;

	private List<WallpaperCategories>		allWallpaperCategoriesList, onlyWallpaperCategoriesList, onlyRingtonesCategoriesList;
	private List<RingtonesRating>		allRingtonesRatingList, allRingtonesUpdatedList, allRingtonesDownloadsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing the previous instance before recording this one leaves only one copy of this
		// screen on the back stack.
		if (_this != null) {
			_this.finish();
		}
		_this = this;

		System.gc();

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		SharedPreferencesFile sharedPreferencesFile = new SharedPreferencesFile(getApplicationContext());

		local = Locale.getDefault().getLanguage();

		setContentView(R.layout.live_wallpaper_tabs_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.menu_live_wallpaper));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final LinearLayout bannerLinearLayout = (LinearLayout) findViewById(R.id.bannerLinearLayout);
		// Hidden until onAdLoaded shows it; after a failed load it stays hidden and takes no
		// space.
		bannerLinearLayout.setVisibility(View.GONE);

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

		Button buttonGetFullVersion = (Button) findViewById(R.id.get_full_version_button);
		buttonGetFullVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is opened only when it is neither null nor a single space; otherwise
				// the tap does nothing.
				if (HomeActivity.link != null && !HomeActivity.link.equals(" ")) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.link));
					startActivity(browserIntent);
				}
			}
		});


		//Setup navigation drawer
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// mDrawerLayout must be assigned before this call, since the toggle is built on it and
		// registered as its listener.
		setupDrawer();

		navigationView = (NavigationView) findViewById(R.id.navigation);
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				menuItem.setChecked(true);
				switch (menuItem.getItemId()) {
					case R.id.action_wallpaper:
						// Returns to the previous screen through the back stack.
						LiveWallpaperActivity.this.onBackPressed();
						break;
					case R.id.action_ringtones:
						Intent intentRingtones = new Intent(LiveWallpaperActivity.this, RingtonesHomeActivity.class);
						startActivity(intentRingtones);
						// Finishing after the start replaces this screen with the ringtones screen
						// instead of stacking on top of it.
						finish();
						break;
					case R.id.action_live_wallpaper:
						// This is the current screen, so selecting it only closes the drawer.
						mDrawerLayout.closeDrawer(navigationView);
						break;
					case R.id.action_game:
						// The top of the method already checked the item, so for a checkable item
						// this clears the check before the target screen opens; the favorite,
						// downloads and settings cases repeat this.
						if (menuItem.isChecked()) {
							menuItem.setChecked(false);
						} else {
							menuItem.setChecked(true);
						}
						Intent intentGame = new Intent(LiveWallpaperActivity.this, AppWallActivity.class);
						startActivity(intentGame);
						break;
					case R.id.favorite:
						if (menuItem.isChecked()) {
							menuItem.setChecked(false);
						} else {
							menuItem.setChecked(true);
						}
						Intent intent = new Intent(LiveWallpaperActivity.this, FavoriteHomeActivity.class);
						startActivity(intent);
						break;
					case R.id.downloads:
						if (menuItem.isChecked()) {
							menuItem.setChecked(false);
						} else {
							menuItem.setChecked(true);
						}
						Intent intentD = new Intent(LiveWallpaperActivity.this, DownloadsHomeActivity.class);
						startActivity(intentD);
						break;
					case R.id.settings:
						if (menuItem.isChecked()) {
							menuItem.setChecked(false);
						} else {
							menuItem.setChecked(true);
						}
						Intent intentS = new Intent(LiveWallpaperActivity.this, SettingsActivity.class);
						startActivity(intentS);
						break;
				}
				return true;
			}
		});
		// Select position
		int numberNV = 2;
		// Index 2 is the third drawer item, marked as this screen's position; getItem throws if
		// the menu has fewer than three items.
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

		// The toggle consumes the home/up button first; only items it declines reach the switch.
		if (!mDrawerToggle.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {
			case R.id.action_game:
				Log.d("OptionMenu", "OptionMenu Game");
				// Opens the app wall screen directly, with no dialog in between.
				Intent intent = new Intent(this, AppWallActivity.class);
				startActivity(intent);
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
		// The callbacks keep the title at menu_live_wallpaper and call invalidateOptionsMenu, so
		// the options menu is rebuilt on each open and close.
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
		// overrides above.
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
			// instance has already stored itself, would clear the newer reference.
			_this = null;
		}
		if (bannerView != null) {
			// Releases the banner view along with the activity.
			bannerView.destroy();
		}
	}
}
