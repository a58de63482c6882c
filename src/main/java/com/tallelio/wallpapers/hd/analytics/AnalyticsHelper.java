/*
 * Builds a fresh string map of request parameters: three IDs read from the app's string resources
 * plus a fixed request_type of "appwall". The overload also adds the placement key taken from
 * AdParameters.
 */
package com.tallelio.wallpapers.hd.analytics;

import android.content.Context;

import com.telveza.ads.ad.AdParameters;
import com.mainecoon.cats.wallpapers.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

	public static Map<String, String> constructParams(Context context, AdParameters parameters) {
		Map<String, String> params = constructParams(context);
		String placementKey = parameters.getPlacementKey();
		params.put("placement", placementKey);
		return params;
	}

	public static Map<String, String> constructParams(Context context) {
		// A new map is built on each call, so a caller can add keys, as the overload does, without
		// affecting other callers.
		Map<String, String> requiredParamsMap = new HashMap<String, String>();
		requiredParamsMap.put("aff", context.getString(R.string.aff_id));
		requiredParamsMap.put("pub", context.getString(R.string.user_id));
		requiredParamsMap.put("app", context.getString(R.string.app_key));
		requiredParamsMap.put("request_type", "appwall");
		return requiredParamsMap;
	}

}
