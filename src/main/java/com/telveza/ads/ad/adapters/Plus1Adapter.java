/*
 * Shows AdManager2 ads as MRAID banners, using a Plus1BannerView added on top of the current
 * activity's content layout. Loading follows the same single-loadTask scheme. preloadAd keeps a
 * result for later, and requestAd shows a kept result, switches a running task to show on
 * completion, or starts one that shows when done. Unlike the AppNexus path, creating a task sends
 * notifyLoadStarted, and requestAd itself sends notifyAdShown. Clicks are tracked through Track
 * with the request parameters plus the network name and the ad's keys.
 */
package com.telveza.ads.ad.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

import com.telveza.ads.ad.AdManager2;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParameters.ScreenOrientation;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.mediation.AdCallback;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdNetworkAdapter;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

import java.util.Map;

import ru.wapstart.plus1.sdk.Plus1BannerDownloadListener;
import ru.wapstart.plus1.sdk.Plus1BannerView;

public class Plus1Adapter extends AdNetworkAdapter {
	

	/**
	 * Adds nothing when either argument is null. Keys are numbered from 1 in iteration order, so
	 * keys ["x","y"] give reg1=x and reg2=y, next to network and request_type=interstitial.
	 */
	protected void addTrackingParams (Map<String,String> map, Ad campaignAd) {
		if (campaignAd==null || map==null) return ;
		map.put("network", campaignAd.getName());
		map.put("request_type", "interstitial");
		int key=1;
		for (String tag : campaignAd.getKeys()) {
			map.put("reg"+(key++), tag);
		}	
	}	
	
	/**
	 * Sends whatever map it is given. The click handler in showBanner builds that map from the
	 * config parameters and addTrackingParams.
	 */
	private void trackClick(final Map<String,String> params) {
		Track.getInstance(getContext()).track(params);
	}
	
	/**
	 * After super.stop, any pending task is cancelled and dropped, so a later request starts a new
	 * load.
	 */
	@Override
	public void stop(AdCallback adCallback) {
		super.stop(adCallback);
		if (loadTask != null)	{
			loadTask.cancel();
			loadTask=null;
		}
	}
	
	/**
	 * Registers the click handler first, then in the try finds the activity's content FrameLayout,
	 * configures the view, loads the markup as MRAID and adds the view. requestAd and
	 * onLoadCompleted send notifyAdShown before calling this, so a failure inside the try is only
	 * logged.
	 */
	private void showBanner(Result result) {
		Logger.debug(getClass().getName(),"AdecoAdapter show");
		
		String adData = (String) result.getExtras().get("AdManager.EXTRA_AD_DATA");

		final Plus1BannerView adView;		
		adView = new Plus1BannerView(getContext());
		adView.a(new Plus1BannerView.a() {
			
			@Override
			public void a(Plus1BannerView btn) {
				Log.d(getClass().getName(), "OnAdClick was touched");
				Map<String,String> params = getConfig().getParameters().toMap();
				addTrackingParams(params, getAd());
				trackClick(params);
			}
		});

		try {
			
			FrameLayout layout = (FrameLayout) getActivity().findViewById(android.R.id.content);
			
			adView.a(true);
			adView.a(adData, Plus1BannerDownloadListener.BannerAdType.mraid);
			layout.addView(adView);

		} catch (Exception ex) {
			Logger.error(getClass().getName(), ex);
		}

	}
	
	/**
	 * Orientation is filled in only when UNKNOWN. Landscape becomes LANDSCAPE, portrait or square
	 * becomes PORTRAIT, and other values stay UNKNOWN. The rebuilt config goes to super, and the
	 * return keeps super from being called twice.
	 */
	@Override
	public void configureInterstitial(Context context, final AdConfig config, final AdCallback adCallback) {
		Logger.debug(getClass().getName(),"AdecoAdapter configureInterstial");
		if (config.getParameters().getScreenOrientation() == AdParameters.ScreenOrientation.UNKNOWN) {
			AdParameters.ScreenOrientation screenOrientation = AdParameters.ScreenOrientation.UNKNOWN; 
			int currentorientation = context.getResources().getConfiguration().orientation;
			if (currentorientation == Configuration.ORIENTATION_LANDSCAPE) {
				screenOrientation = ScreenOrientation.LANDSCAPE;
			} else if (currentorientation == Configuration.ORIENTATION_PORTRAIT || currentorientation == Configuration.ORIENTATION_SQUARE) {
				screenOrientation = ScreenOrientation.PORTRAIT;
			}
		
			AdParameters params = new AdParametersBuilder(config.getParameters())
			.setScreenOrientation(screenOrientation).build();

			com.telveza.ads.ad.mediation.AdConfig configWithParams = new com.telveza.ads.ad.mediation.AdConfig(config.getAd(), params);
			super.configureInterstitial(context, configWithParams, adCallback);
			return;
		}
		super.configureInterstitial(context, config, adCallback);
	}
	
	private LoadTask loadTask;
	/**
	 * notifyLoadStarted fires only when a new task is made. Re-running an existing task sends no
	 * new start notice.
	 */
	@Override
	public void preloadAd() {
		Logger.debug(getClass().getName(),"AdecoAdapter preloadAd");
		if (loadTask == null) {
			loadTask = new LoadTask(getContext(), getAd(), getConfig().getParameters());
			loadTask.setShowOnLoad(false);
			notifyLoadStarted();
		}
		TaskExecutor.getInstance().execute(loadTask);	}

	
	/**
	 * A kept result is announced as shown and displayed at once. A running task is told to show
	 * when it finishes. With no task, one is created, announced as started and run.
	 */
	@Override
	public void requestAd() {
		Logger.debug(getClass().getName(),"AdecoAdapter request");

		if (loadTask != null && loadTask.getResult()!=null) {
			notifyAdShown();
			showBanner(loadTask.getResult());
			loadTask=null;
			return;
		} else if (loadTask != null) {			
			loadTask.setShowOnLoad(true);
		} else {
			loadTask = new LoadTask(getContext(), getAd(), getConfig().getParameters());
			notifyLoadStarted();
			loadTask.setShowOnLoad(true);
			TaskExecutor.getInstance().execute(loadTask);	
		}

	}
	
	/**
	 * Acts only when a preloaded result exists; it reports onAdReceived and then shows the banner
	 * without sending notifyAdShown.
	 */
	@Override
	public void requestIfPreloaded() {
		Logger.debug(getClass().getName(),"AdecoAdapter requestIfPreloaded");
		if (loadTask!=null)
			Logger.debug(getClass().getName(),"loadTask -> " + loadTask);
		if (loadTask!=null)
			Logger.debug(getClass().getName(),"loadTaskResult -> "+ loadTask.getResult());

		if (loadTask != null && loadTask.getResult()!=null) {
			if (getCallback()!=null) {
				Logger.debug(getClass().getName(),"AdecoAdapter notify ad received");
				getCallback().onAdReceived(this);
			}
			showBanner(loadTask.getResult());
			loadTask=null;
		}
	}
	
	private class LoadTask extends BackgroundTask {
		
		private final Context appContext;
		private final Ad ad;
		private final AdParameters adParameters;
		private Result loadedResult;
		private boolean showOnLoad=false;
	
		public LoadTask(Context context, Ad ad, AdParameters adParameters) {
			this.appContext = context.getApplicationContext();
			this.ad = ad;
			this.adParameters = adParameters;
		}
		
		@Override
		protected Object doInBackground() throws Throwable {
			return loadAd();
		}
		
		@Override
		protected void onCompleted(Object o) {
			onLoadCompleted((Result) o);
		}
		
		protected Result loadAd () throws Exception {
			return AdManager2.getInstance(appContext).request(ad, adParameters, "interstitial");
		}
		
		/**
		 * A pending show sends notifyAdShown, displays the banner and drops the task. Otherwise
		 * the result stays in the task, which stays in loadTask for a later request.
		 */
		protected void onLoadCompleted(Result result) {
			Log.d(getClass().getName(), "onCompleted" + ad + " " + result + " " + this);
			if (showOnLoad) {
				Plus1Adapter.this.notifyAdShown();
				showBanner(result);
				loadTask=null;
			} else {
				loadedResult=result;
				notifyAdLoaded();
			}
		}
		
		
		/**
		 * The failure kind follows whether a show was pending, and loadTask is cleared either way.
		 */
		@Override
		protected void onFailed(Throwable throwable) {
			Log.d(getClass().getName(), "onFailed" + ad);
			if (showOnLoad) {
				notifyShowFailed();
			} else {
				notifyLoadFailed(throwable.getMessage());
			}
			loadTask=null;
		}

		/**
		 * @return the loadedResult
		 */
		public Result getResult() {
			return loadedResult;
		}

		/**
		 * @param showOnLoad the showOnLoad to set
		 */
		public void setShowOnLoad(boolean showOnLoad) {
			this.showOnLoad = showOnLoad;
		}
	}
}
