/*
 * Turns a JSON array of wallpaper objects into a list of WallpaperRating items, one per element in
 * array order. Each field is read through a helper that catches JSONException and returns "", 0 or
 * 0.0. Only a non-object element can make parseJSON throw, and then the whole list is discarded.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.WallpaperRating;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserWallpaperRating {

    /**
     * An empty array yields an empty list, never null.
     */
    public static List<WallpaperRating> parseJSON(JSONArray array) throws JSONException {
        List<WallpaperRating> items = new ArrayList<WallpaperRating>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            int id = getElementIntJson(object, "id");

            String name = getElementStringJson(object, "name");
            String description = getElementStringJson(object, "description");
            int category = getElementIntJson(object, "category");
            String preview = getElementStringJson(object, "preview");
            int viewed = getElementIntJson(object, "viewed");
            int downloads = getElementIntJson(object, "downloads");
            double rating = getElementDoubleJson(object, "rating");
            int recommended = getElementIntJson(object, "recommended");

            // The last constructor argument is always false; it is not read from the JSON, so
            // every parsed item starts with that value false.
            WallpaperRating item = new WallpaperRating(
                    id,
                    name,
                    description,
                    category,
                    preview,
                    viewed,
                    downloads,
                    rating,
                    recommended,
                    false
            );
            items.add(item);
        }
        return items;
    }

    private static String getElementStringJson(JSONObject object, String tag) {
        String name = "";
        try {
            name = object.getString(tag);
        } catch (JSONException exc) {
        }
        return name;
    }

    /**
     * Returns the int under tag, or 0 when the key is absent or the library cannot return it as an
     * int.
     */
    private static int getElementIntJson(JSONObject object, String tag) {
        int name = 0;
        try {
            name = object.getInt(tag);
        } catch (JSONException exc) {
        }
        return name;
    }

    private static Double getElementDoubleJson(JSONObject object, String tag) {
        Double name = 0.0;
        try {
            name = object.getDouble(tag);
        } catch (JSONException exc) {
        }
        return name;
    }

}
