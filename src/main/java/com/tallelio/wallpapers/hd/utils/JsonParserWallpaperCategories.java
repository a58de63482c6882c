/*
 * Converts a JSON array of wallpaper categories into WallpaperCategories objects in array order,
 * reading id, type, name, icon, description and element count from each. Missing strings become
 * empty and missing numbers 0. Only an element that is not an object makes parsing throw
 * JSONException.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.WallpaperCategories;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserWallpaperCategories {

	/**
	 * An empty array gives an empty list.
	 */
	public static List<WallpaperCategories> parseJSON(JSONArray jsonArray)
			throws JSONException {

		List<WallpaperCategories> wallpaperCategoriesList = new ArrayList<WallpaperCategories>();

		// getting each JSON Object
		JSONArray responseArray = jsonArray;

		for (int i = 0; i < responseArray.length(); i++) {
			JSONObject responseObject = responseArray.getJSONObject(i);

			int id = getElementIntJson(responseObject, "id");
			int type = getElementIntJson(responseObject, "type");
			String name = getElementStringJson(responseObject, "name");
			String icon = getElementStringJson(responseObject, "icon");
			String description = getElementStringJson(responseObject,
					"description");
			// elements defaults to 0 when absent, the same value as a category that really has no
			// elements.
			int elements = getElementIntJson(responseObject, "elements");

			wallpaperCategoriesList.add(new WallpaperCategories(id, type, name,
					icon, description, elements));
		}

		return wallpaperCategoriesList;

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

	/**
	 * getInt fails for a missing key or for text that is not a number, and 0 is returned then.
	 */
	private static int getElementIntJson(JSONObject jsonObject, String value) {
		int intValue = 0;
		try {
			intValue = jsonObject.getInt(value);
		} catch (JSONException e) {
		}
		return intValue;
	}

}
