/*
 * Maps one JSON object describing an app into an App. Each field is read through a helper that
 * returns a default when the key is missing or its value cannot be converted: an empty string, 0,
 * false or 0.0. The last_updated field instead goes through a date helper that rewrites it as
 * yyyy-MM-dd and returns null when the key is absent or the text is unparseable. Since every
 * lookup catches its own JSONException, even an empty object produces an App.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserApp {

	/**
	 * Arguments reach the App constructor by position, so swapping two int or two String values
	 * would compile and silently mix up fields.
	 */
	public static App parseJSON(JSONObject responseObject) throws JSONException {
		App app = new App();

		int id = getElementIntJson(responseObject, "id");
		String icon = getElementStringJson(responseObject , "icon");
		int rank = getElementIntJson(responseObject, "rank");
		int category = getElementIntJson(responseObject, "category");
		String description = getElementStringJson(responseObject , "description");
		String name = getElementStringJson(responseObject , "name");
		int downloads = getElementIntJson(responseObject, "downloads");
		boolean is_free = getElementBooleanJson(responseObject, "is_free");
		double price = getElementDoubleJson(responseObject, "price");
		String apk_file = getElementStringJson(responseObject , "apk_file");
		String apk_size = getElementStringJson(responseObject , "apk_size");
		String apk_version = getElementStringJson(responseObject , "apk_version");
		String company = getElementStringJson(responseObject , "company");
		String publisher = getElementStringJson(responseObject , "publisher");
		int android_version_min = getElementIntJson(responseObject, "android_version_min");
		int android_version_max = getElementIntJson(responseObject, "android_version_max");
		// created is copied as raw text, unlike last_updated on the next line, which is
		// reformatted.
		String created = getElementStringJson(responseObject , "created");
		String last_updated = getElementDateJson(responseObject , "last_updated");
		String packager = getElementStringJson(responseObject , "package");
		app = new App(id, icon, rank, category, description, name, downloads, is_free, price,
				apk_file, apk_size, apk_version, company, publisher, android_version_min, android_version_max,
				created, last_updated, packager);

		return app;
	}

	/**
	 * getString fails for a missing key or a JSON null, and the empty string is returned in that
	 * case.
	 */
	private static String getElementStringJson(JSONObject jsonObject, String value){
		String description = "";
		try {
			description = jsonObject.
					getString(value);
		} catch (JSONException e) {
		}
		return description;
	}

	/**
	 * A missing key, or a value getInt cannot turn into a number, gives 0, the same as a real 0.
	 */
	private static int getElementIntJson(JSONObject jsonObject, String value){
		int intValue = 0;
		try {
			intValue = jsonObject.
					getInt(value);
		} catch (JSONException e) {
		}
		return intValue;
	}

	private static boolean getElementBooleanJson(JSONObject jsonObject, String value){
		boolean booleanValue = false;
		try {
			booleanValue = jsonObject.
					getBoolean(value);
		} catch (JSONException e) {
		}
		return booleanValue;
	}
	private static double getElementDoubleJson(JSONObject jsonObject, String value){
		double doubleValue = 0;
		try {
			doubleValue = jsonObject.
					getDouble(value);
		} catch (JSONException e) {
		}
		return doubleValue;
	}

	/**
	 * Parses the value with yyyy-MM-dd and formats it back with the same pattern. Any text after
	 * the date, such as a time part, is dropped, and a one-digit month or day is padded to two
	 * digits. A missing key returns null silently; text that does not start with a date prints the
	 * ParseException and also returns null.
	 */
	private static String getElementDateJson(JSONObject jsonObject, String value){
		String date = null;
		String last_updated_date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
		Date last_updated = null;
		try {
			date = jsonObject.
					getString(value);
			last_updated = sdf.parse(date);
			last_updated_date = DATE_FORMAT.format(last_updated);
		} catch (JSONException e) {} catch (ParseException e) {
			e.printStackTrace();
		}
		return last_updated_date;
	}

}
