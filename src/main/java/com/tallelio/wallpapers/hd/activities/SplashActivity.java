/*
 * Fires five requests at once: four lists through AQuery and the version JSON through RequestTask.
 * Each outcome, success or failure, ends in loaded() on the main thread, which counts the requests
 * down in `pending`. The last one to answer starts HomeActivity with the collected lists and link
 * as extras. The static fields expose the running splash instance and whether the home screen has
 * been started from here.
 */
package com.tallelio.wallpapers.hd.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.model.VersionApp;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.model.WallpaperCollection;
import com.tallelio.wallpapers.hd.model.WallpaperUpdated;
import com.tallelio.wallpapers.hd.utils.JsonParserVersion;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperCategories;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperCollection;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperUpdated;
import com.tallelio.wallpapers.hd.utils.RequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: loads from the wallpapers server the lists and the full-version link that the home
 * screen shows, then starts it with them. A list that can't be loaded goes on empty, so the bundled
 * wallpapers still show.
 */
public class SplashActivity extends Activity {

    /**
     * Set to the current instance in onCreate.
     */
    public static Activity _this = null;
    /**
     * Becomes true just before loaded() starts the home screen.
     */
    public static boolean IsInit = false;

    private final ArrayList<WallpaperCategories> categoriesList = new ArrayList<>();
    private final ArrayList<WallpaperUpdated> updatedList = new ArrayList<>();
    private final ArrayList<WallpaperUpdated> downloadsList = new ArrayList<>();
    private final ArrayList<WallpaperCollection> collectionList = new ArrayList<>();
    /**
     * This stays " " when the version request fails or its reply cannot be parsed.
     */
    private String link = " ";
    /**
     * One count per request: four loadList calls plus the RequestTask. Adding a request without
     * raising this number would start the home screen before that request answers.
     */
    private int pending = 5;

    /**
     * The home screen was created without coming from here: start again through the launcher,
     * which loads its lists anew.
     */
    public static void OnSomeCrash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so the splash screen becomes
        // its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        setContentView(R.layout.splash_layout);

        loadList(getString(R.string.url_wallpaper_categories), categoriesList, new ListParser<WallpaperCategories>() {
            @Override
            public List<WallpaperCategories> parseJSON(JSONArray array) throws JSONException {
                return JsonParserWallpaperCategories.parseJSON(array);
            }
        });
        // The updated and downloads lists both parse into WallpaperUpdated, so they share one
        // parser.
        ListParser<WallpaperUpdated> updatedParser = new ListParser<WallpaperUpdated>() {
            @Override
            public List<WallpaperUpdated> parseJSON(JSONArray array) throws JSONException {
                return JsonParserWallpaperUpdated.parseJSON(array);
            }
        };
        // Asks the server for at most 10 entries.
        loadList(getString(R.string.url_wallpaper_updated) + "?limit=10", updatedList, updatedParser);
        loadList(getString(R.string.url_wallpaper_downloads) + "?limit=10", downloadsList, updatedParser);
        loadList(getString(R.string.url_wallpaper_collections), collectionList, new ListParser<WallpaperCollection>() {
            @Override
            public List<WallpaperCollection> parseJSON(JSONArray array) throws JSONException {
                return JsonParserWallpaperCollection.parseJSON(array);
            }
        });
        new RequestTask(this, new RequestTask.OnTaskListener() {
            @Override
            public void onSuccess(final String response) {
                // The reply is moved to the main thread so that loaded() touches `pending` from
                // the same thread as the AQuery callbacks.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VersionApp versionApp = JsonParserVersion.parseJSON(new JSONObject(response));
                            // This value is later sent under the extra "ringtones_updated_list".
                            link = versionApp.getLink();
                        } catch (Exception e) {
                            Log.d("SplashActivity", "no version: " + e);
                        }
                        loaded();
                    }
                });
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loaded();
                    }
                });
            }
        }).execute();
    }

    private interface ListParser<T> {
        List<T> parseJSON(JSONArray array) throws JSONException;
    }

    /**
     * Loads one list from the server into the given list; one that can't be had stays empty.
     */
    private <T> void loadList(String url, final List<T> into, final ListParser<T> parser) {
        // A failed request hands the callback a null JSONArray. That case, like any parse
        // exception, lands in the catch.
        new AQuery(this).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray json, AjaxStatus status) {
                try {
                    into.addAll(parser.parseJSON(json));
                } catch (Exception e) {
                    Log.d("SplashActivity", "no list from " + url + ": " + e);
                }
                // loaded() is called on both paths, so every request decrements the count exactly
                // once.
                loaded();
            }
        });
    }

    /**
     * Starts the home screen once every list has answered.
     */
    private void loaded() {
        // Pre-decrement: starting from 5, the fifth call reaches 0 and goes on, while the first
        // four return. If the splash screen is already finishing, nothing is started.
        if (--pending > 0 || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, HomeActivity.class);
        // The lists travel as Serializable extras, so their element classes must be serializable.
        intent.putExtra("wallpaper_categories_list", categoriesList);
        intent.putExtra("wallpaper_update_list", updatedList);
        intent.putExtra("wallpaper_downloads_list", downloadsList);
        intent.putExtra("wallpaper_collection_list", collectionList);
        intent.putExtra("ringtones_updated_list", link);
        IsInit = true;
        startActivity(intent);
    }
}
