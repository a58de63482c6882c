/*
 * Reads version and link from a JSON object into a VersionApp, using an empty string for either
 * key when it is missing.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.VersionApp;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserVersion {

	public static VersionApp parseJSON(JSONObject jsonObject)
			throws JSONException {

		JSONObject responseObject = jsonObject;

		String version = getElementStringJson(responseObject, "version");
		String link = getElementStringJson(responseObject, "link");

		return new VersionApp(version, link);

	}

	/**
	 * A missing or null key yields an empty string rather than an exception.
	 */
	private static String getElementStringJson(JSONObject jsonObject,
			String value) {
		String description = "";
		try {
			description = jsonObject.getString(value);
		} catch (JSONException e) {
		}
		return description;
	}
}
