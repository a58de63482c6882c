/*
 * Maps one JSON object describing a ringtone into a RingtoneInfo, covering its metadata, counters,
 * five per-star rating counts and file name. Each key is read through a helper that swallows
 * lookup errors. Strings default to empty, ints to 0, the rating to 0.0, and the two flags
 * moderated and rejected default to true.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.RingtoneInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserRingtoneInfo {

	/**
	 * No lookup here lets a JSONException escape, so an empty object yields an item made of
	 * defaults, with both flags true.
	 */
	public static RingtoneInfo parseJSON(JSONObject jsonObject)
			throws JSONException {

		JSONObject responseObject = jsonObject;

		int id = getElementIntJson(responseObject, "id");
		String name = getElementStringJson(responseObject, "name");
		String description = getElementStringJson(responseObject, "description");
		int category = getElementIntJson(responseObject, "category");
		String tags = getElementStringJson(responseObject, "tags");
		int duration = getElementIntJson(responseObject, "duration");
		int viewed = getElementIntJson(responseObject, "viewed");

		String created = getElementStringJson(responseObject, "created");
		String updated = getElementStringJson(responseObject, "updated");
		int downloads = getElementIntJson(responseObject, "downloads");
		int size = getElementIntJson(responseObject, "size");
		// rating comes back as a boxed Double and is unboxed here; it is 0.0 when missing.
		double rating = getElementDoubleJson(responseObject, "rating");
		// rating1 to rating5 are separate counts, one per key, each 0 when absent.
		int rating1 = getElementIntJson(responseObject, "rating1");
		int rating2 = getElementIntJson(responseObject, "rating2");
		int rating3 = getElementIntJson(responseObject, "rating3");
		int rating4 = getElementIntJson(responseObject, "rating4");
		int rating5 = getElementIntJson(responseObject, "rating5");
		int recommended = getElementIntJson(responseObject, "recommended");
		// Missing flags default to true, not false, because the boolean helper here starts from
		// true.
		Boolean moderated = getElementBooleanJson(responseObject, "moderated");
		Boolean rejected = getElementBooleanJson(responseObject, "rejected");
		String file = getElementStringJson(responseObject, "file");

		RingtoneInfo ringtoneInfo = new RingtoneInfo(id, name, description,
				category, tags, duration, viewed, created, updated, downloads,
				size, rating, rating1, rating2, rating3, rating4, rating5,
				recommended, moderated, rejected, file);

		return ringtoneInfo;

	}

	private static String getElementStringJson(JSONObject jsonObject,
			String value) {
		String description = "";
		try {
			description = jsonObject.getString(value);
		} catch (JSONException e) {
		}
		return description;
	}

	private static int getElementIntJson(JSONObject jsonObject, String value) {
		int intValue = 0;
		try {
			intValue = jsonObject.getInt(value);
		} catch (JSONException e) {
		}
		return intValue;
	}

	/**
	 * Returns 0.0 when the key is missing or not numeric.
	 */
	private static Double getElementDoubleJson(JSONObject jsonObject,
			String value) {
		Double doubleValue = (double) 0;
		try {
			doubleValue = jsonObject.getDouble(value);
		} catch (JSONException e) {
		}
		return doubleValue;
	}

	/**
	 * Starts from true, so absent or non-boolean values read as true, whereas the boolean helper
	 * in JsonParserSearchByName starts from false for the same input.
	 */
	private static Boolean getElementBooleanJson(JSONObject jsonObject,
			String value) {
		Boolean boolValue = true;
		try {
			boolValue = jsonObject.getBoolean(value);
		} catch (JSONException e) {
		}
		return boolValue;
	}

}
