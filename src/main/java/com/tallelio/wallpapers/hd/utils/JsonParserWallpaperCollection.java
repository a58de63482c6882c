/*
 * Builds WallpaperCollection objects from a JSON array in array order, one per element. Each gets
 * its id, name, description, icon and viewed count, plus the wallpapers, ringtones and total
 * counts. Missing strings default to empty and missing counts to 0; only an element that is not an
 * object throws JSONException.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.WallpaperCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserWallpaperCollection {

	/**
	 * An empty array returns an empty list. Arguments go to the constructor by position, so their
	 * order must match its parameters.
	 */
	public static List<WallpaperCollection> parseJSON(JSONArray jsonArray)
			throws JSONException {

		List<WallpaperCollection> wallpaperCollectionList = new ArrayList<WallpaperCollection>();

		// getting each JSON Object
		JSONArray responseArray = jsonArray;

		for (int i = 0; i < responseArray.length(); i++) {
			JSONObject responseObject = responseArray.getJSONObject(i);

			int id = getElementIntJson(responseObject, "id");
			String name = getElementStringJson(responseObject, "name");
			String description = getElementStringJson(responseObject,
					"description");
			String icon = getElementStringJson(responseObject, "icon");
			int viewed = getElementIntJson(responseObject, "viewed");
			int wallpapers = getElementIntJson(responseObject, "wallpapers");
			int ringtones = getElementIntJson(responseObject, "ringtones");
			// total is read as given, not computed from wallpapers and ringtones, so the three
			// counts need not agree.
			int total = getElementIntJson(responseObject, "total");

			wallpaperCollectionList.add(new WallpaperCollection(id, name,
					description, icon, viewed, wallpapers, ringtones, total));
		}

		return wallpaperCollectionList;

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
	 * Returns 0 for a missing or non-numeric count.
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
