/*
 * Holds the process-wide SDK state that ties setup to the app's activity lifecycle. init runs a
 * one-time setup block: metadata, stored preferences, a background download request, a session
 * reset, the version check, return-ad activation and cache setup. It then registers lifecycle
 * callbacks, and the onActivity* methods below receive those events. Started activities are
 * counted in activityCounts. When the last one stops, the app counts as backgrounded, a return ad
 * is flagged pending and its cache key refreshed, and the next onActivityStarted decides whether
 * to display it. The pause time kept in the shared session map drives both the return-ad and
 * session timeout checks.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.telveza.ads.utils.MapStorage;
import com.startapp.android.publish.ServerUtil.ServerRequest;
import com.startapp.android.publish.Utils.APIDependencesUtils;
import com.startapp.android.publish.Utils.FileUtils;
import com.startapp.android.publish.Utils.Logg;
import com.startapp.android.publish.Utils.SharedPreferencesUtils;
import com.startapp.android.publish.Utils.o;
import com.startapp.android.publish.Utils.p;
import com.startapp.android.publish.Utils.u;
import com.startapp.android.publish.Utils.x;
import com.startapp.android.publish.aaaa.j;
import com.startapp.android.publish.cache.AdCacheManager;
import com.startapp.android.publish.cache.CacheKey;
import com.startapp.android.publish.events.InfoEventsManager;
import com.startapp.android.publish.events.InfoEvent;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.MetaData;
import com.startapp.android.publish.model.MetaDataRequest;
import com.startapp.android.publish.model.SdkDownloadRequest;
import com.startapp.android.publish.model.SodaPreferences;
import com.startapp.android.publish.model.adrules.AdDisplayEvent;
import com.startapp.android.publish.model.adrules.AdRulesResult;
import com.startapp.android.publish.model.adrules.SessionManager;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SDKManagerPrivate {

	/**
	 * Set when the last counted activity stops without a skip. It is cleared on the next start, by
	 * resetReturnAdFlags, or when an activity is destroyed while none is counted.
	 */
	private boolean pendingReturnAd = false;
	/**
	 * One-shot flag, set on backgrounding or by markPendingRefresh and consumed by the next
	 * onActivityResumed.
	 */
	private boolean cacheRefreshPending = false;
	/**
	 * While true, the next backgrounding neither marks a return ad pending nor refreshes its key;
	 * every onActivityStarted clears it.
	 */
	private boolean returnAdSkipped = false;

	private Activity currentActivity;
	private Application application = null;
	/**
	 * Keyed by activity hashCode. Entries are inserted with 1 and never incremented, so a single
	 * stop removes them; an empty map means no started activity is counted.
	 */
	private HashMap<Integer, Integer> activityCounts = new HashMap<Integer, Integer>();
	/**
	 * Class name of the Activity passed to the first init. It stays null for a non-Activity
	 * context, and then no class name matches, so the automatic splash never fires.
	 */
	private String mainActivityName;
	/**
	 * Guards the one-time block in init; onActivityCreated resets it when the main Activity is
	 * freshly created.
	 */
	private boolean initialized = false;
	private boolean refreshPending = false;
	private boolean inAppEnabled = true;
	private boolean suspended = false;
	private boolean versionChanged = false;
	private boolean returnAdsSupported;
	private boolean returnAdsEnabled;
	private Map<String,String> customParams;
	private SDKAdPreferences sdkAdPreferences;
	/**
	 * Pause timestamp in milliseconds, read by both isReturnAdTimeExceeded and isSessionTimedOut.
	 */
	private long time;
	/**
	 * Listener object returned by registration, kept so a repeated registration can unregister it
	 * first.
	 */
	private Object lifeCycleListener;
	/**
	 * Last savedInstanceState seen by onActivityCreated, handed to the splash call; it is null for
	 * a fresh creation.
	 */
	private Bundle splashBundle=null;
	/**
	 * Cache key used by handleReturnAd to fetch the return ad; only cacheReturnAd replaces it.
	 */
	private CacheKey returnAdKey=null;
	private boolean splashShowing=false; // indicates the splash is showing
	private boolean splashDisabled=false; // manually disabled the splash
	private boolean splashShown=false; // set once the main activity has been started
	
	private g returnAd = null;
	
	/**
	 * Holder idiom: the JVM creates the instance lazily and thread-safely when getInstance first
	 * touches this nested class.
	 */
	private static class SingletonInstance {
		private static final SDKManagerPrivate instance = new SDKManagerPrivate();
	}

	public static SDKManagerPrivate getInstance() {
		return SingletonInstance.instance;
	}

	private SDKManagerPrivate() {}

	protected void init(final Context context, String devID, String appID, SDKAdPreferences adPreferences, boolean returnAds) {
		try {
			// A missing manifest entry only logs a warning; setup continues.
			if (!x.isActivity(context, FullScreenActivity.class))
			{
				Log.w("StartAppSDKInternal", "FullScreenActivity is missing from AndroidManifest.xml");
			}
			// Runs on every init call, including calls after the one-time block has already run.
			setInAppEnabled(!x.h(context));
			x.b();
			p.a(context);
			// Everything inside runs once until onActivityCreated resets initialized for a fresh
			// main Activity.
			if (!initialized) {
				MetaData.init(context);
				initialized = true;
				if (context instanceof Activity) {
					mainActivityName = context.getClass().getName();
				}
				Logg.log("StartAppSDKInternal", Log.DEBUG, "Initialize StartAppSDK with DevID:[" + devID + "], AppID:[" + appID + "]");
				x.c(context, devID, appID);
				// Store sdkAdPreferences
				this.sdkAdPreferences = adPreferences;
				// Persisted under the same key that getSdkAdPreferences reads when the field is
				// null.
				FileUtils.a(context, "shared_prefs_sdk_ad_prefs", adPreferences);
				APIDependencesUtils.b(context);
				sendDownloadEvent(context);
				
				// reset session tracking values
				StartAppSDK.map.put(SerializeHelper.TOTAL_SESSION,"0");
				StartAppSDK.map.put(SerializeHelper.FIRST_SESSION_TIME,String.valueOf(System.currentTimeMillis()));
				// If saving fails, the trace is only printed; the in-memory session values stay
				// reset.
				try {
					MapStorage.save(StartAppSDK.map);
				} catch (IOException e1) {

					e1.printStackTrace();
				}
				// Start a new session
				startNewSession(context, MetaDataRequest.RequestReason.LAUNCH);
				// Record the application version
				checkAppVersion(context);
				// This and checkAppVersion must run before initAdCache, which reads
				// returnAdsSupported and versionChanged, and through loadReturnAd also
				// returnAdsEnabled.
				activateReturnAds(context, returnAds);
				initAdCache(context);
			}
			// Runs on every init call, so a later Activity context replaces currentActivity and
			// the listener is re-registered.
			registerLifeCycleCallbacks(context);

		} catch(Exception e) {
			// Any exception is reported and swallowed. Steps after the failing one are not retried
			// by later init calls while initialized stays true.
			InfoEventsManager.sendInfoEvent(context, InfoEvent.Category.EXCEPTION, "StartAppSDKInternal.intialize - unexpected error occurd", e.getMessage(), "");
		}
	}

	private void checkAppVersion(Context context) {
		Integer appVersion = SharedPreferencesUtils.get(context,"shared_prefs_app_version_id", -1);
		int currVersion = x.getVersionCode(context);
		// The stored value defaults to -1, so the first run never flags a change. Example: stored
		// 5 and current 6 gives versionChanged; stored 6 and current 5 does not. The current code
		// is stored in every case.
		if (appVersion>0 && currVersion>appVersion) {
			versionChanged = true;
		}
		SharedPreferencesUtils.put(context, "shared_prefs_app_version_id", currVersion);
	}
	
	private void initAdCache(Context context) {
		// An upgrade or a metadata switch-off takes the delete branch. With the local cache on but
		// return ads unsupported, neither branch calls the cache manager.
		if (!versionChanged && MetaData.getInstance().getACMConfig().isLocalCache()) {
			if (returnAdsSupported) {
				AdCacheManager.a().a(context);
			}
		} else {
			// version changed or disabled in meta - delete old cache
			Logg.log("StartAppSDKInternal", Log.DEBUG, "App version changed or disabled in meta - deleting existing cache");
			AdCacheManager.a().b(context);
		}		
		// The return-ad key is requested after the keep-or-delete decision, whatever branch ran.
		loadReturnAd(context);
		AdCacheManager.a().c(context);
	}

	
	private void activateReturnAds(Context context, boolean returnAds) {
		// Both flags start false, so when APIDependencesUtils.b() is false they stay false
		// regardless of the returnAds argument.
		setReturnAdsEnabled(false);
		setReturnAdsSupported(false);
		if (APIDependencesUtils.b()) {
			setReturnAdsEnabled(returnAds);
			setReturnAdsSupported(true);
			Logg.log("StartAppSDKInternal", Log.DEBUG, "Return Ads: [" + returnAds + "]");
		} else {
			Logg.log("StartAppSDKInternal", Log.ERROR, "Cannot activate return ads, cache to disk, ttl reload - api lower than 14");
		}
	}

	private void sendDownloadEvent(final Context context) {
		Logg.log("StartAppSDKInternal", Log.DEBUG, "Sending Download Event");
		// The request runs on its own background-priority thread so init does not wait on the
		// network; errors are logged and reported, never rethrown, and the response string is
		// ignored.
		Thread t = new Thread(new Runnable() {
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				try {
					// Make sure hosts use the ad platform protocol
					MetaData.getInstance().applyAdPlatformProtocolToHosts();
					SdkDownloadRequest request = new SdkDownloadRequest();
					AdPreferences adPreferences = new AdPreferences();
					x.a(context, adPreferences);
					request.fillApplicationDetails(context,adPreferences);

					ServerRequest.getStringFromRequest(context, e.a(e.ApiType.DOWNLOAD), request, null);
				} catch (Exception ex) {
					Logg.log(Log.ERROR,"Error occured while sending download event", ex);
					InfoEventsManager.sendInfoEvent(context, InfoEvent.Category.EXCEPTION, "StartAppSDKInternal.sendDownladEvent", ex.getMessage(),"");
				}
			}});
		t.start();
	}

	public void registerLifeCycleCallbacks(Context context) {
		if (APIDependencesUtils.b()) {
			// An Activity context also becomes currentActivity; an application context only
			// supplies the Application.
			if (context instanceof Activity) {
				currentActivity=(Activity)context;
				application = currentActivity.getApplication();
			} else if (context.getApplicationContext() instanceof Application){
				application = (Application)context.getApplicationContext();
			} else {
				// Returns without touching an existing registration.
				Logg.log("StartAppSDKInternal", Log.ERROR, "Cannot register activity life cycle callbacks - context is not an Activity");
				return;
			}
			try {
				// Unregister errors are ignored, and registration below proceeds either way.
				if (lifeCycleListener != null && application != null) {
					APIDependencesUtils.a(application, lifeCycleListener);
					Logg.log("StartAppSDKInternal", Log.DEBUG, "Unregistered LifeCycle Callbacks");
				}
			} catch (Exception e) {
				// do nothing
			}
			Logg.log("StartAppSDKInternal", Log.DEBUG, "Registring LifeCycle Callbacks");
			lifeCycleListener=APIDependencesUtils.setLifeCycleListener(application);
		} else {
			Logg.log("StartAppSDKInternal", Log.ERROR, "Cannot register activity life cycle callbacks - api lower than 14");
		}
	}

	/**
	 * 
	 * Invoked on SDK's Activity life cycle callbacks
	 * 
	 */
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// A null bundle means a fresh creation, not a restore; only then does the main Activity
		// re-enable the one-time init block.
		if (savedInstanceState==null) {
			if (mainActivityName!=null && activity.getClass().getName().equals(mainActivityName)) {
				// Allow initialization to run again for a freshly created main Activity
				this.initialized = false;
			}
		}
		// Overwritten for every created activity, main or not.
		this.splashBundle = savedInstanceState;
		
	}

	public void onActivityStarted(Activity activity) {
		Logg.log("StartAppSDKInternal", Log.DEBUG, "onActivityStarted ["+activity.getClass().getName()+"]");
		
        // Every condition must hold: splash not disabled by metadata or disableSplash, neither of
        // the two mediation custom params set, not yet shown since the main Activity was last
        // destroyed, this is the main Activity, no splash currently showing, and no activity
        // counted (a start from the background).
        if (!MetaData.getInstance().isDisableSplashAd() && !splashDisabled &&
        		!hasCustomParam("MoPub") && !hasCustomParam("AdMob") && // disable splash when used with these mediation networks
            !splashShown && activity.getClass().getName().equals(mainActivityName) && !isSplashShowing() && activityCounts.size()==0) {
    		StartAppAd.showSplash(activity, splashBundle, new SplashConfig(), new AdPreferences(),null,null,false);
        }

    	// Set for any started activity, so if another activity starts first, the splash stays
    	// suppressed until the main Activity is destroyed.
    	splashShown=true;
		// Handled before the flags below are cleared, so each background period yields at most one
		// return-ad attempt.
		if (pendingReturnAd) {
			handleReturnAd(activity);
		}
		
		returnAdSkipped=false;
		pendingReturnAd=false;
		
		// Example: start A gives {A:1}; a second start of A leaves 1; one stop removes A.
		if (activityCounts.get(activity.hashCode())==null) {
			activityCounts.put(activity.hashCode(), 1);
			Logg.log("StartAppSDKInternal", Log.DEBUG, "Activity Added:["+activity.getClass().getName()+"]");
			
		} else {
			Logg.log("StartAppSDKInternal", Log.DEBUG, "Activity ["+activity.getClass().getName()+"] already exists");

		}
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityResumed(Activity activity) {
		// Both refreshes are one-shot and consumed by the first resume after being flagged.
		if (cacheRefreshPending) {
			cacheRefreshPending = false;
			AdCacheManager.a().b();
		}
		if (refreshPending) {
			refreshPending=false;
			x.d(activity.getApplicationContext());
		}
		currentActivity=activity;
	}

	/**
	 * Neither refresh runs now; both wait for the next onActivityResumed.
	 */
	public void markPendingRefresh() {
		this.refreshPending=true;
		this.cacheRefreshPending=true;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public void onActivityPaused(Activity activity) {

		// keep the first stored pause time, otherwise store the current one
		if (!StartAppSDK.map.get(SerializeHelper.PAUSE_SESSION).equals("0")){
			// "0" means no pause is stored. Example: stored "0" and paused at 1000 gives time 1000
			// and stores "1000"; a later pause at 3000 still reads 1000.
			time = Long.valueOf(StartAppSDK.map.get(SerializeHelper.PAUSE_SESSION));
		}else {
			time = System.currentTimeMillis();
			StartAppSDK.map.put(SerializeHelper.PAUSE_SESSION, String.valueOf(time) );

		}
		try {
			MapStorage.save(StartAppSDK.map);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// A null currentActivity makes isTaskRoot return true while the app is paused.
		currentActivity = null;
	}
	

	public void onActivityStopped(Activity activity) {
		Logg.log("StartAppSDKInternal", Log.DEBUG, "onActivityStopped ["+activity.getClass().getName()+"]");

		// Remove Activity
		Integer currentCount = activityCounts.get(activity.hashCode());
		if (currentCount!=null) {
			currentCount--;
			if (currentCount==0) {
				activityCounts.remove(activity.hashCode());
			} else {
				activityCounts.put(activity.hashCode(), currentCount);
			}
			Logg.log("StartAppSDKInternal", Log.DEBUG, "Activity removed:["+activity.getClass().getName()+"]");

			// No counted activity left means the app is treated as backgrounded. The cache manager
			// gets the skip flag, and cache refresh is deferred to the next resume.
			if (activityCounts.size()==0) {
				if (!returnAdSkipped) {
					onAppBackgrounded(activity);
				}
				AdCacheManager.a().a(activity.getApplicationContext(), returnAdSkipped);
				cacheRefreshPending=true;
			}
		} else {
			// A stop for an activity never counted, for example one started before the callbacks
			// were registered, changes nothing.
			Logg.log("StartAppSDKInternal", Log.DEBUG, "Activity hadn't been found:["+activity.getClass().getName()+"]");

		}
	}


	public void onActivityDestroyed(Activity activity) {
		// Lets the splash show again the next time the main Activity starts.
		if (activity.getClass().getName().equals(mainActivityName)) {
			splashShown=false;
		}
		// Destroying an activity while none is counted drops the pending return ad.
		if (activityCounts.size()==0) {
			pendingReturnAd=false;
		}
	}
	
	public boolean isTaskRoot() {
		// TaskRoot is resolved on Activity level. If null entered - 
		// it stands for no Activity is available (applcaition running in background)
		// returning true in this case will hide the ads .
		if (currentActivity==null || currentActivity.isTaskRoot()) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getMainActivityName() {
		return mainActivityName;
	}

	public boolean isInAppEnabled() {
		return inAppEnabled;
	}

	public void setInAppEnabled(boolean inAppEnabled) {
		this.inAppEnabled = inAppEnabled;
	}

	public boolean isReturnAdsEnabled() {
		return returnAdsEnabled;
	}
	
	public boolean isSplashShowing() {
		return splashShowing;
	}
	
	public void setSplashShowing(boolean splashShowing) {
		this.splashShowing = splashShowing;
	}


	public void disableSplash() {
		splashDisabled = true;
	}

	/**
	 * True only when return ads are supported, nothing is pending and the next backgrounding is
	 * not skipped.
	 */
	public boolean isReturnAdReady() {
		return (returnAdsSupported && !pendingReturnAd && !returnAdSkipped);
	}

	/**
	 * Suppresses the return ad for the next backgrounding; the next onActivityStarted clears the
	 * skip.
	 */
	public void resetReturnAdFlags() {
		pendingReturnAd=false;
		returnAdSkipped=true;
	}

	public boolean isReturnAdPending() {
		return returnAdsSupported && pendingReturnAd;
	}
	
	/**
	 * Example: with an ad pending, INAPP_RETURN is allowed only if the metadata allows loading in
	 * the background; any other placement gets false.
	 */
	public boolean canShowReturnAd(AdPreferences.Placement adPlacement) {
		return returnAdsSupported && !returnAdSkipped && (!pendingReturnAd ||
				(adPlacement==AdPreferences.Placement.INAPP_RETURN && MetaData.getInstance().getACMConfig().shouldReturnAdLoadInBg()));
	}

	private void setReturnAdsSupported(boolean returnAdsSupported) {
		this.returnAdsSupported = returnAdsSupported;
	}

	private void setReturnAdsEnabled(boolean returnAdsEnabled) {
		this.returnAdsEnabled = returnAdsEnabled;
	}

	/**
	 * The TreeMap is created lazily, so getCustomParams returns null before the first put. A key
	 * mapped to a null value counts as absent for hasCustomParam.
	 */
	public void putCustomParam(String key, String value) {
		if (customParams==null) {
			customParams = new TreeMap<String,String>();
		}
		customParams.put(key, value);
	}

	public String getCustomParam(String key) {
		return customParams==null?null:customParams.get(key);
	}

	public Map<String, String> getCustomParams() {
		return customParams;
	}

	public boolean hasCustomParam(String key) {
		return getCustomParam(key)!=null;
	}


	/**
	 * Loaded lazily from the file init wrote, or defaulted to a new instance if that is absent.
	 * The result is then cached, and the context is ignored on later calls.
	 */
	public SDKAdPreferences getSdkAdPreferences(Context context) {
		if (sdkAdPreferences==null) {
			SDKAdPreferences preferences = FileUtils.a(context, "shared_prefs_sdk_ad_prefs", SDKAdPreferences.class);
			if (preferences==null) {
				sdkAdPreferences = new SDKAdPreferences();
			} else {
				sdkAdPreferences = preferences;
			}
		}
		return sdkAdPreferences;
	}

	private void onAppBackgrounded(Activity activity) {
		// Marked pending before the key refresh, so onActivityStarted handles the return even when
		// loading is disabled.
		pendingReturnAd=true;
		loadReturnAd(activity);
		if (o.a()!=null) {
			o.a().b(activity);
		}
	}
	
	private void handleReturnAd(Activity activity) {
		if (isReturnAdsEnabled() && !MetaData.getInstance().isDisableReturnAd()) {
			if (!isSuspended()) {
				// Gates, in order: return ads enabled, not disabled by metadata, not suspended,
				// background time above the minimum, then a cached ad that is non-null and ready,
				// then the ad rules.
				if (isReturnAdTimeExceeded()) {
					// Load return ad from cache
					returnAd = AdCacheManager.a().a(returnAdKey);
					
					if (returnAd != null && returnAd.isReady()) {
						// validate internal rules
						AdRulesResult shouldDisplay = MetaData.getInstance().getAdRules().shouldDisplayAd(AdPreferences.Placement.INAPP_RETURN, null);
						if (shouldDisplay.shouldDisplayAd()) {
							// A display event is recorded only when returnAd.a(null) returns true.
							if (returnAd.a(null)){
								SessionManager.getInstance().addAdDisplayEvent(new AdDisplayEvent(AdPreferences.Placement.INAPP_RETURN, null));
							}
						} else {
							// On refusal, the simple reason goes to x.a along with the ad's
							// tracking URLs.
							x.a(activity, ((j)returnAd).getTrackingUrls(), null, shouldDisplay.getSimpleReason());
							if (e.isDebug()) {
								u.a().a(activity, shouldDisplay.getReason());
							}

						}
					}
				}
			}
		}
		if (o.a()!=null) {
			o.a().a(activity);
		}
		
		// Runs whether or not a return ad was handled, and uses the same pause time. Example:
		// paused at 1000, now 9000, limit 5000 gives 8000 > 5000, so a new session starts.
		if (isSessionTimedOut()) {
			startNewSession(activity, MetaDataRequest.RequestReason.APP_IDLE);
		}
	}
	
	private boolean isReturnAdTimeExceeded() {
		// The difference is in milliseconds: paused at 1000 and resumed at 6000 gives 5000, which
		// is compared as is with the meta value.
		long backgroundTime = System.currentTimeMillis() - time;
		
		if (backgroundTime>MetaData.getInstance().getReturnAdMinBackgroundTime()) {
			return true;
		}
		return false;
	}
	
	private boolean isSessionTimedOut() {
		long backgroundTime = System.currentTimeMillis() - time;
		
		// Strictly greater: a difference equal to the limit does not time out.
		if (backgroundTime>MetaData.getInstance().getSessionMaxBackgroundTime()) {
			return true;
		}
		return false;
	}

	protected void startNewSession(Context context, MetaDataRequest.RequestReason reason) {
		// Start new session.
		SessionManager.getInstance().startNewSession(context, reason);
	}	

	protected void updateReturnAdsState(boolean enabled) {
		// Leaves returnAdsSupported untouched; enabling also requires APIDependencesUtils.b() to
		// be true.
		setReturnAdsEnabled(enabled && APIDependencesUtils.b());
	}

	
	private void loadReturnAd(Context context) {
		cacheReturnAd(context, new AdPreferences(), new SodaPreferences());
	}
	
	private void cacheReturnAd(Context context, AdPreferences adPreferences, SodaPreferences sodaPreferences){
		// When disabled, the previous returnAdKey is kept, not cleared.
		if (isReturnAdsEnabled() && !MetaData.getInstance().isDisableReturnAd()) {
			returnAdKey = AdCacheManager.a().a(context, adPreferences, sodaPreferences);
		}
	}
	
}
