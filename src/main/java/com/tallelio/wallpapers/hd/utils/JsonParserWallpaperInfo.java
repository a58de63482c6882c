/*
 * Turns one JSON object into a WallpaperInfo by reading each key through small lookup helpers and
 * passing the values, in read order, to the WallpaperInfo constructor. Each helper catches
 * JSONException and falls back to a default, so a missing or unreadable key never stops the parse:
 * text becomes "", whole numbers 0, the rating 0.0 and the two flags true.
 */
package com.tallelio.wallpapers.hd.utils;

import com.tallelio.wallpapers.hd.model.WallpaperInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserWallpaperInfo {

    /**
     * The reads below never throw the declared JSONException, since every helper catches it; only
     * a null object would fail, at the first lookup.
     */
    public static WallpaperInfo parseJSON(JSONObject object) throws JSONException {

        int id = getElementIntJson(object, "id");
        String name = getElementStringJson(object, "name");
        String description = getElementStringJson(object, "description");
        int category = getElementIntJson(object, "category");
        String tags = getElementStringJson(object, "tags");
        String preview = getElementStringJson(object, "preview");
        int viewed = getElementIntJson(object, "viewed");

        String created = getElementStringJson(object, "created");
        String updated = getElementStringJson(object, "updated");
        int downloads = getElementIntJson(object, "downloads");
        int size = getElementIntJson(object, "size");
        double rating = getElementDoubleJson(object, "rating");
        int rating1 = getElementIntJson(object, "rating1");
        int rating2 = getElementIntJson(object, "rating2");
        int rating3 = getElementIntJson(object, "rating3");
        int rating4 = getElementIntJson(object, "rating4");
        int rating5 = getElementIntJson(object, "rating5");
        int recommended = getElementIntJson(object, "recommended");
        // Because the default is true, an object without "moderated" or "rejected" comes out as
        // both moderated and rejected.
        Boolean moderated = getElementBooleanJson(object, "moderated");
        Boolean rejected = getElementBooleanJson(object, "rejected");
        String image = getElementStringJson(object, "image");
        String imageName = getElementStringJson(object, "image_name");

        // Argument order must match the constructor exactly; neighbouring parameters share types,
        // such as the five int rating counts, so a swap would still compile.
        WallpaperInfo item = new WallpaperInfo(
                id,
                name,
                description,
                category,
                tags,
                preview,
                viewed,
                created,
                updated,
                downloads,
                size,
                rating,
                rating1,
                rating2,
                rating3,
                rating4,
                rating5,
                recommended,
                moderated,
                rejected,
                image,
                imageName
        );

        return item;
    }

    /**
     * Returns the value for tag, or "" when the key is absent or cannot be read as text; the
     * caught exception is dropped.
     */
    private static String getElementStringJson(JSONObject object, String tag) {
        String name = "";
        try {
            name = object.getString(tag);
        } catch (JSONException exc) {
        }
        return name;
    }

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

    private static Boolean getElementBooleanJson(JSONObject object, String tag) {
        Boolean name = true;
        try {
            name = object.getBoolean(tag);
        } catch (JSONException exc) {
        }
        return name;
    }

}
