/*
 * Shows interstitials whose markup comes from AdManager2 by loading it into an AppNexus
 * InterstitialAdView. The AdManager2 request runs in a LoadTask on TaskExecutor. The single
 * loadTask field is the shared state between preloadAd, requestAd, requestIfPreloaded and the
 * task's own callbacks. A task with showOnLoad false keeps its result for a later request, while
 * one with showOnLoad true shows the ad as soon as it finishes. Every path that shows or fails
 * sets loadTask to null, so the next request builds a new task.
 */
package com.telveza.ads.ad.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Surface;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.ResultCode;
import com.telveza.ads.ad.AdManager2;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParameters.ScreenOrientation;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.mediation.AdCallback;
import com.telveza.ads.ad.mediation.AdConfig;
import com.telveza.ads.ad.mediation.AdNetworkAdapter;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.utils.BackgroundTask;
import com.telveza.ads.utils.DeviceUtils;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.TaskExecutor;

public class AppNexusAdapter extends AdNetworkAdapter implements  AdListener  {
	
	/**
	 * Listener callback a casts the view to InterstitialAdView, which holds because showAd is the
	 * only code shown that registers this adapter as a listener, and only on an
	 * InterstitialAdView. It then calls i() on that view.
	 */
	@Override
	public void a(AdView adview) {
		Logger.debug(getClass().getName(),"The ad has loaded, now we can show it...");

		InterstitialAdView interstitial = (InterstitialAdView) adview;

		interstitial.i();
	}


	@Override
	public void onAdRequestFailed(AdView adview, ResultCode rc) {
		
	}

	@Override
	public void b(AdView adview) {
		// nothing to do here
	}

	/**
	 * Listener callback c is passed straight on as the mediation close notice.
	 */
	@Override
	public void c(AdView adview) {
		notifyAdClosed();
	}




	/**
	 * Listener callback d reports a click only when a mediation callback is registered; without
	 * one the event is dropped.
	 */
	@Override
	public void d(AdView adview) {
		if (getCallback() != null) {
			Logger.debug(getClass().getName(), "notify ad clicked");
			notifyAdClicked();
		}

	}
	
	/**
	 * Setting loadTask to null after cancelling makes the next preloadAd or requestAd build a new
	 * task instead of reusing the cancelled one.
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
	 * A new view is built on every call and sized from the configured ad size. The String cast of
	 * the extra sits outside the try, so only errors raised while building, configuring or filling
	 * the view are reported through notifyShowFailed.
	 */
	private void showAd(Result result) {
		Logger.debug(getClass().getName(),"show");

		String adData = (String) result.getExtras().get("AdManager.EXTRA_AD_DATA");

		try {
			InterstitialAdView adView = new InterstitialAdView(getContext());
			adView.setPlacementID("YOUR_PLACEMENT_ID");

			adView.setOpensNativeBrowser(true);
			adView.setAdListener(this);

			adView.setHeight(getConfig().getParameters().getSize().getHeight());
			adView.setWidth(getConfig().getParameters().getSize().getWidth());



			// Rotations 90 and 270 give "h"; rotations 0 and 180 give "w". For example,
			// ROTATION_90 fails both comparisons and selects "h".
			int orientation = DeviceUtils.getRotation(getContext());


			if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180 ) {
				adView.setOrientation("h");
			} else {
				adView.setOrientation("w");
			}
			adView.a(adData);

		} catch (Exception ex) {
			Logger.error(getClass().getName(), ex);
			notifyShowFailed();
		}

	}
	
	/**
	 * Orientation is filled in only when the parameters say UNKNOWN. Landscape becomes LANDSCAPE,
	 * portrait or square becomes PORTRAIT, and any other value, such as undefined, stays UNKNOWN.
	 * A copied AdParameters and a new AdConfig carry the result to super, and the early return
	 * keeps super from being called a second time with the original config.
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
	
	/**
	 * Null means no load is pending and no result is kept; otherwise the field holds the one task
	 * in flight or the one holding a preloaded result.
	 */
	private LoadTask loadTask;
	/**
	 * An existing task is submitted again as it is and keeps its current showOnLoad flag; only a
	 * new task is set to keep its result instead of showing it.
	 */
	@Override
	public void preloadAd() {
		Logger.debug(getClass().getName(),"AdecoAdapter preloadAd");
		if (loadTask == null) {
			loadTask = new LoadTask(getContext(), getAd(), getConfig().getParameters());
			loadTask.setShowOnLoad(false);
		}
		TaskExecutor.getInstance().execute(loadTask);	}

	
	/**
	 * There are three cases. A kept result is shown at once and the task is dropped. A task that
	 * is still running is switched to show on completion. With no task, a new one is started that
	 * shows when done.
	 */
	@Override
	public void requestAd() {
		Logger.debug(getClass().getName(),"AdecoAdapter request");

		if (loadTask != null && loadTask.getResult()!=null) {
			showAd(loadTask.getResult());
			loadTask=null;
			return;
		} else if (loadTask != null) {			
			loadTask.setShowOnLoad(true);
		} else {
			loadTask = new LoadTask(getContext(), getAd(), getConfig().getParameters());
			loadTask.setShowOnLoad(true);
			TaskExecutor.getInstance().execute(loadTask);	
		}

	}
	
	/**
	 * Nothing happens unless a preloaded result is already kept. Unlike requestAd, this path
	 * reports onAdReceived before showing.
	 */
	@Override
	public void requestIfPreloaded() {
		Logger.debug(getClass().getName(),"requestIfPreloaded");
		if (loadTask!=null)
			Logger.debug(getClass().getName(),"loadTask -> " + loadTask);
		if (loadTask!=null)
			Logger.debug(getClass().getName(),"loadTaskResult -> "+ loadTask.getResult());

		if (loadTask != null && loadTask.getResult()!=null) {
			if (getCallback()!=null) {
				Logger.debug(getClass().getName(),"notify ad received");
				getCallback().onAdReceived(this);
			}
			showAd(loadTask.getResult());
			loadTask=null;
		}
	}

	
	/**
	 * Holds the application context rather than the one passed in, plus the ad and parameters
	 * captured when the task was made. Later changes to the adapter's config do not reach a task
	 * that already exists.
	 */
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
		
		/**
		 * Runs on the background thread through doInBackground. An exception here is routed to
		 * onFailed.
		 */
		protected Result loadAd () throws Exception {
			return AdManager2.getInstance(appContext).request(ad, adParameters, "interstitial");
		}
		
		/**
		 * When a show is wanted, notifyAdShown is sent before showAd runs and the task is dropped.
		 * Otherwise the result is stored, and loadTask stays set so that requestAd or
		 * requestIfPreloaded can find it.
		 */
		protected void onLoadCompleted(Result result) {
			Log.d(getClass().getName(), "onCompleted" + ad + " " + result + " " + this);
			if (showOnLoad) {
				AppNexusAdapter.this.notifyAdShown();
				showAd(result);
				loadTask=null;
			} else {
				loadedResult=result;
				notifyAdLoaded();
			}
		}
		
		
		/**
		 * The failure is reported as a show failure or a load failure depending on whether a show
		 * was pending. Both cases clear loadTask.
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
