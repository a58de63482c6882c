/*
 * Builds a two-level category list from a JSON array. Each outer object becomes a Categories
 * holding its id, description and name, plus a list of CategoriesData built from its nested
 * categories array. Scalar fields fall back to 0 or an empty string when missing. Structural
 * problems, such as an element that is not an object or a group without a categories array, throw
 * JSONException to the caller, and no partial list is returned.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.CategoriesData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserCategories {

	/**
	 * Output keeps the input order at both levels; an empty array gives an empty list.
	 */
	public static List<Categories> parseJSON(JSONArray jsonArray)
			throws JSONException {

		List<Categories> categoriesList = new ArrayList<Categories>();

		// getting each JSON Object
		JSONArray responseArray = jsonArray;

		for (int i = 0; i < responseArray.length(); i++) {
			JSONObject responseObject = responseArray.getJSONObject(i);

			int idOut = getElementIntJson(responseObject, "id");
			String descriptionOut = getElementStringJson(responseObject,
					"description");
			String nameOut = getElementStringJson(responseObject, "name");
			// Getting the inner categories array
			JSONArray categoriesArray = responseObject.getJSONArray("categories");

			List<CategoriesData> categoriesDataList = new ArrayList<CategoriesData>();

			// categoriesArray comes from getJSONArray, which throws when a group lacks the key, so
			// an empty inner list appears only when the JSON holds an empty array there.
			for (int j = 0; j < categoriesArray.length(); j++) {
				JSONObject categoriesObject = categoriesArray.getJSONObject(j);
				int idIn = getElementIntJson(categoriesObject, "id");
				String icon = getElementStringJson(categoriesObject, "icon");
				String descriptionIn = getElementStringJson(categoriesObject,
						"description");
				String nameIn = getElementStringJson(categoriesObject, "name");

				categoriesDataList.add(new CategoriesData(idIn, icon,
						descriptionIn, nameIn));
			}

			categoriesList.add(new Categories(idOut, descriptionOut, nameOut,
					categoriesDataList));
		}

		return categoriesList;

	}

	/**
	 * Returns an empty string when the key is missing, so an entry without a name cannot be told
	 * apart from one whose name is empty.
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

	/**
	 * Returns 0 for a missing or non-numeric id.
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
