/*
 * Downloads an offer list over HTTP on a background thread, parses it into AppwallItem objects and
 * keeps them in one static list shared by all callers. loadOfferWall starts at most one poll at a
 * time, guarded by isStartedPollThread, and only when InternetUtils reports the device online. The
 * poll refills the list, then clears the flag and calls the IDisplayElement callback on the UI
 * thread. getAppWallList also caches the raw JSON and the offer count in shared preferences and
 * stores the title in the data storage. The context passed in must be an Activity.
 */
package com.tallelio.wallpapers.hd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tallelio.wallpapers.hd.appwall.AppwallItem;
import com.tallelio.wallpapers.hd.appwall.Close;
import com.tallelio.wallpapers.hd.appwall.PackageHelper;
import com.tallelio.wallpapers.hd.appwall.StorageUtils;
import com.tallelio.wallpapers.hd.appwall.StreamUtils;
import com.tallelio.wallpapers.hd.interfaces.IDisplayElement;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferWallUtils {

    /**
     * The list is created on the first load and afterwards only cleared and refilled, so a
     * reference from getAppwallItemList stays current across loads.
     */
    private static List<AppwallItem> appwallItemList;
    private static Runnable runnablePool;
    private static Future longRunningTaskFuture;
    /**
     * Set while a poll is running; cleared when the poll fails, when its UI callback runs, or by
     * cancelLongRunningTask.
     */
    private static boolean isStartedPollThread = false;

    public static List<AppwallItem> getAppwallItemList() {
        return appwallItemList;
    }

    /**
     * Does nothing before the first load has been submitted, since the future is only set there.
     */
    public static void cancelLongRunningTask() {
        if (longRunningTaskFuture != null) {
            longRunningTaskFuture.cancel(true);
            isStartedPollThread = false;
        }
    }

    public static void loadOfferWall(final Context context, final IDisplayElement iDisplayElement) {
        if (appwallItemList == null) {
            appwallItemList = new ArrayList<>();
        }

        // A call made while a poll is running, or while offline, does nothing, not even the
        // callback.
        if (!isStartedPollThread && InternetUtils.isOnline(context)) {
            final ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
            runnablePool = new Runnable() {
                public void run() {
                    isStartedPollThread = true;
                    InputStream is = null;
                    String uri = "http://adeco.adecosystems.com:1628/appwall?type=app&incent=false";
                    Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
                    uriBuilder.appendQueryParameter("type", "app");
                    uriBuilder.appendQueryParameter("incent", "true");

                    String result = "";
                    try {
                        URL url = new URL(uriBuilder.build().toString());
                        is = url.openStream();
                        result = StreamUtils.streamToString(is);
                    } catch (Exception exc) {
                        Log.getStackTraceString(exc);

                        // On a network failure the flag is reset so a later load can retry; result
                        // stays "" and the list is left unchanged.
                        isStartedPollThread = false;
                        longRunningTaskFuture.cancel(true);
                    } finally {
                        Close.safeClose(is);
                    }

                    // The list is cleared only when there is a new body, so an empty or failed
                    // download keeps the previous offers.
                    if (!TextUtils.isEmpty(result)) {
                        appwallItemList.clear();
                        appwallItemList.addAll(getAppWallList(result, context));
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            isStartedPollThread = false;
                            longRunningTaskFuture.cancel(true);

                            // The callback runs after the list has been refilled, so it can read
                            // getAppwallItemList.
                            if (iDisplayElement != null) {
                                iDisplayElement.displayElement();
                            }
                        }
                    });
                }
            };

            longRunningTaskFuture = threadPoolExecutor.submit(runnablePool);
            // The thread ends once the poll is done; each load makes its own.
            threadPoolExecutor.shutdown();
        }
    }

    private static List<AppwallItem> getAppWallList(String json, Context context) {
        List<AppwallItem> appwalls = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(json);
            // A missing key, a wrong type or a bad number below is caught at the end, and the
            // offers collected so far are returned.
            JSONObject jsonOptObj = (JSONObject) jsonObj.get("global_opt");
            String title = getString(jsonOptObj, "title");

            // The raw response is saved before the campaigns are read, so it is stored even if
            // parsing them fails.
            SharedPreferences settings = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("json", json);
            editor.commit();

            StorageUtils.getInstance().getDataStorage().setAppwallTitle(title);
            // Reads the key exactly as spelled, "campaings".
            JSONArray ja = (JSONArray) jsonObj.get("campaings");

            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject object = ja.getJSONObject(i);

                    AppwallItem appwall = new AppwallItem();
                    appwall.setTitle(getString(object, "title"));
                    appwall.setIcon(getString(object, "icon"));
                    appwall.setLink(getString(object, "link"));
                    appwall.setPackageName(getString(object, "packagename"));
                    appwall.setDescription(getString(object, "description"));
                    appwall.setType(getString(object, "type"));

                    double payout = getDouble(object, "payout");
                    appwall.setPayout(payout);

                    // Offers whose package PackageHelper reports as installed are left out.
                    if (!PackageHelper.isPackageExists(appwall.getPackageName(), context)) {
                        appwalls.add(appwall);
                    }
                }

                editor = settings.edit();
                // If fewer offers remain than last time, "install" is set to "allow". For example,
                // a stored count of 5 and 4 new offers after one app was installed sets it; the
                // new count is then saved for the next comparison.
                if (settings.getInt("apps", 0) > appwalls.size()) {
                    editor.putString("install", "allow");
                    editor.commit();
                }

                editor.putInt("apps", appwalls.size());
                editor.commit();
            }
        } catch (Exception exc) {
            Log.getStackTraceString(exc);
        }

        return appwalls;
    }

    /**
     * Converts any value to its text form, so a number under tag comes back as its decimal string.
     */
    private static String getString(Object object, String type) throws JSONException {
        Object value = ((JSONObject) object).get(type);
        return value == null ? "" : value.toString();
    }

    private static double getDouble(Object object, String type) throws JSONException {
        Object value = ((JSONObject) object).get(type);
        // A value that is not numeric text throws NumberFormatException, which ends the whole
        // parse in getAppWallList's catch.
        return value == null ? 0 : Double.valueOf(value.toString());
    }

}
