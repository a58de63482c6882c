/*
 * Converts a JSON array of ringtone summaries into RingtonesRating objects in array order. It
 * reads id, name, description, category, the counters, rating, recommended, adult and file from
 * each element. Missing values fall back to empty strings, 0 or 0.0, and a missing adult flag
 * falls back to true; an array element that is not an object throws JSONException.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.RingtonesRating;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserRingtonesRating {

	/**
	 * An empty array gives an empty list.
	 */
	public static List<RingtonesRating> parseJSON(JSONArray jsonArray)
			throws JSONException {

		List<RingtonesRating> ringtonesRatingList = new ArrayList<RingtonesRating>();

		// getting each JSON Object
		JSONArray responseArray = jsonArray;

		for (int i = 0; i < responseArray.length(); i++) {
			JSONObject responseObject = responseArray.getJSONObject(i);

			int id =  getElementIntJson(responseObject, "id") ;
			String name =   getElementStringJson(responseObject, "name")  ;
			String description =   getElementStringJson(responseObject, "description")  ;
			int category =  getElementIntJson(responseObject, "category") ;
			int duration =  getElementIntJson(responseObject, "duration") ;
			int viewed =  getElementIntJson(responseObject, "viewed") ;
			int downloads =  getElementIntJson(responseObject, "downloads") ;
			double rating =  getElementDoubleJson(responseObject, "rating") ;
			int recommended =  getElementIntJson(responseObject, "recommended") ;
			// Defaults to true when the key is absent, so an entry without the flag is treated as
			// adult.
			boolean adult =  getElementBooleanJson(responseObject, "adult") ;
			String file = getElementStringJson(responseObject, "file");
			
			ringtonesRatingList.add(new RingtonesRating(id, name, description,
					category, duration, viewed, downloads, rating, recommended,
					adult, file));
		}

		return ringtonesRatingList;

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
	 * Returns a boxed Double that the caller unboxes into a double; it is 0.0 when the key is
	 * missing or non-numeric.
	 */
	private static Double getElementDoubleJson(JSONObject jsonObject,
			String value) {
		Double doubleValue = 0.0;
		try {
			doubleValue = jsonObject.getDouble(value);
		} catch (JSONException e) {
		}
		return doubleValue;
	}

	/**
	 * The starting value true is what a missing or unconvertible adult key turns into.
	 */
	private static boolean getElementBooleanJson(JSONObject jsonObject,
			String value) {
		boolean boolValue = true;
		try {
			boolValue = jsonObject.getBoolean(value);
		} catch (JSONException e) {
		}
		return boolValue;
	}


}
