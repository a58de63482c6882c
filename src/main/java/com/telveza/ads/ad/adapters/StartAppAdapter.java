/*
 * Drives the StartApp SDK for interstitials through static hooks. configureInterstitial must run
 * first: it sets StartAppSDK.ad and a map, which is restored from MapStorage keyed by the ad's
 * string form or else freshly built. It also creates the StartAppAd, initialises the SDK with the
 * ad's first key and registers this adapter on OverlayActivity. The other methods hand this
 * adapter to StartAppAd as listener, and the SDK callbacks are relayed to the mediation notify
 * methods.
 */
package com.telveza.ads.ad.adapters;

import android.content.Context;

import com.telveza.ads.ad.mediation.AdCallback;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdNetworkAdapter;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.MapStorage;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.OverlayActivity;
import com.startapp.android.publish.SerializeHelper;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;

public class StartAppAdapter extends AdNetworkAdapter  implements AdDisplayListener, AdEventListener {
	
	/**
	 * Static, so it is shared by all instances: set true by configureInterstitial and false by
	 * stop.
	 */
	public static boolean active = false;
	
	@Override
	public void configureInterstitial(Context context, AdConfig config, AdCallback adCallback) {
		active = true;
		super.configureInterstitial(context, config, adCallback);
		// getContext and getActivity are used only after super.configureInterstitial has stored
		// the context and config. A failed map restore is logged and leaves StartAppSDK.map
		// unchanged.
		String developerId = config.getAd().getKey(0);
		StartAppSDK.ad = config.getAd();
		MapStorage.init(getContext(), getConfig().getAd().toString());
		if (MapStorage.hasStoredMap()) {
			try {
				StartAppSDK.map = MapStorage.loadMap();
			} catch (IOException | ClassNotFoundException e) {
				Logger.error("SAdapter", e);
			}
		} else {
			StartAppSDK.map = new SerializeHelper().createMap(getContext()).getMap();	
		}
		startAppAd = new StartAppAd(getActivity());
		StartAppSDK.init(getActivity(), developerId, false); 
		OverlayActivity.baseISAdapter = this;
	}

	private StartAppAd startAppAd;
	/**
	 * Does nothing until configureInterstitial has created startAppAd.
	 */
	@Override
	public void preloadAd() {
		if (startAppAd != null) {
			notifyLoadStarted(); // notify network is loading
			startAppAd.loadAd(StartAppAdapter.this);
		}
	}

	
	/**
	 * Sends notifyLoadStarted before asking the SDK to show, while requestIfPreloaded shows
	 * without that notice.
	 */
	@Override
	public void requestAd() {
		if (startAppAd != null) {
			notifyLoadStarted(); // notify network is loading
			startAppAd.showAd(StartAppAdapter.this);
		}
	}

	@Override
	public void requestIfPreloaded() {
		if (startAppAd != null) {
			startAppAd.showAd(StartAppAdapter.this);
		}
	}
	
	@Override
	public void stop(AdCallback adCallback) {
		active = false;
		super.stop(adCallback);
		if (startAppAd != null) {
			startAppAd.onPause();
		}
	}
	
	@Override
	public void onReceiveAd(Ad ad) { 
		notifyAdLoaded();	
	}
	@Override
	public void onFailedToReceiveAd(Ad ad) {
		notifyLoadFailed("STARTAPP FAILED");
	}
	
	@Override
	public void adHidden(Ad ad) { 
		notifyAdClosed(); 
	}
	@Override
	public void adDisplayed(Ad ad) {
		notifyAdShown();
	}
	@Override
	public void adClicked(Ad ad) {
		notifyAdClicked();
	}
	@Override
	public void adNotDisplayed(Ad ad) {
		notifyShowFailed();
	}
}
