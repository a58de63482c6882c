/*
 * Collects the key/value pairs, ad size and orientation for an ad request. It starts either from
 * the app's and device's values through createTypicalBuilder, or from a copy of existing
 * parameters. Each setter overwrites one entry and returns the builder for chaining. build hands
 * the values to AdParameters, which copies the map, so the builder can still be changed
 * afterwards.
 */
package com.telveza.ads.ad;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdParametersBuilder {
    /**
     * Package-visible so that AdParameters.getPlacementKey reads the same key that setPlacementKey
     * writes.
     */
    static final String PLACEMENT = "placement";

    private final Map<String, String> values;
    private AdSize size;
    private AdParameters.ScreenOrientation screenOrientation;

    private AdParametersBuilder() {
        values = new HashMap<String, String>();
        // Orientation defaults to UNKNOWN, and size stays null until it is set. AdParameters.toMap
        // then leaves out the size entry.
        screenOrientation = AdParameters.ScreenOrientation.UNKNOWN;
    }

    public AdParametersBuilder(AdParameters parameters) {
        // The values map is copied, so changes made through this builder never reach the source
        // parameters.
        values = new HashMap<String, String>(parameters.values);
        size = parameters.size;
        screenOrientation = parameters.screenOrientation;
    }

    /**
     * A builder filled with the app's and the device's values, and the whole screen as the size.
     */
    public static AdParametersBuilder createTypicalBuilder(Context context) {
        AdParametersBuilder builder = new AdParametersBuilder();
        builder.values.put("package", context.getPackageName());
        builder.values.put("lang", Locale.getDefault().getLanguage());
        builder.values.put("os", "android " + Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels are divided by density and truncated to density-independent units. Example:
        // 1080x1920 at density 3.0 gives 360x640, and at density 2.625 it gives 411x731.
        builder.size = new AdSize((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
        return builder;
    }

    public AdParametersBuilder setAppKey(String appKey) {
        // Calling any of these setters again replaces the value stored under its key.
        values.put("app", appKey);
        return this;
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        values.put(PLACEMENT, placementKey);
        return this;
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        values.put("pub", publisherId);
        return this;
    }

    public AdParametersBuilder setAffId(String affId) {
        values.put("aff", affId);
        return this;
    }

    public AdParametersBuilder setMarket(String market) {
        values.put("market", market);
        return this;
    }

    public AdParametersBuilder setCreatedDate(String createdDate) {
        values.put("created", createdDate);
        return this;
    }

    public AdParametersBuilder setSize(AdSize size) {
        this.size = size;
        return this;
    }

    public AdParametersBuilder setScreenOrientation(AdParameters.ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public AdParameters build() {
        return new AdParameters(values, size, screenOrientation);
    }
}
