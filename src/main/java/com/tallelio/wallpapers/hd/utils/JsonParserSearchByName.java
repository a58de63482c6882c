/*
 * Turns a JSON array of app search results into SearchByName objects in array order, each with id,
 * icon, rank, category, description, name, downloads, is_free and price. Missing or unconvertible
 * values become empty strings, 0, false or 0.0. Only an array element that is not an object makes
 * parsing throw.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.SearchByName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserSearchByName {

	/**
	 * Arguments go to the SearchByName constructor by position and must stay aligned with its
	 * parameter order.
	 */
	public static List<SearchByName> parseJSON(JSONArray jsonArray)
			throws JSONException {

		List<SearchByName> searchByNameList = new ArrayList<SearchByName>();

		// getting each JSON Object
		JSONArray responseArray = jsonArray;

		for (int i = 0; i < responseArray.length(); i++) {
			JSONObject responseObject = responseArray.getJSONObject(i);

			int id = getElementIntJson(responseObject, "id");
			String icon = getElementStringJson(responseObject, "icon");
			int rank = getElementIntJson(responseObject, "rank");
			int category = getElementIntJson(responseObject, "category");
			String description = getElementStringJson(responseObject,
					"description");
			String name = getElementStringJson(responseObject, "name");
			int downloads = getElementIntJson(responseObject, "downloads");
			// A missing is_free reads as false and a missing price as 0.0, so an entry lacking
			// both looks not free, at price zero.
			boolean is_free = getElementBooleanJson(responseObject, "is_free");
			double price = getElementDoubleJson(responseObject, "price");

			searchByNameList.add(new SearchByName(id, icon, rank, category,
					description, name, downloads, is_free, price));
		}

		return searchByNameList;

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
	 * Defaults to false, unlike the boolean helpers in the two ringtone parsers, which default to
	 * true.
	 */
	private static boolean getElementBooleanJson(JSONObject jsonObject,
			String value) {
		boolean boolValue = false;
		try {
			boolValue = jsonObject.getBoolean(value);
		} catch (JSONException e) {
		}
		return boolValue;
	}

	private static double getElementDoubleJson(JSONObject jsonObject,
			String value) {
		double doubleValue = 0;
		try {
			doubleValue = jsonObject.getDouble(value);
		} catch (JSONException e) {
		}
		return doubleValue;
	}


}
