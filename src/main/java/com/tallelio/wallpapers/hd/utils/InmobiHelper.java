/*
 * Turns one ad payload, passed as a String holding a JSON object, into a wallpaper model flagged
 * as an ad so it can be listed among ordinary items. All three methods read the same keys: title,
 * screenshots.url and landingURL. They differ only in the model they fill and in whether the image
 * url becomes its preview or its icon. Any failure while parsing returns null instead of a partial
 * item, so callers must check for null.
 */
package com.tallelio.wallpapers.hd.utils;

import android.util.Log;

import com.tallelio.wallpapers.hd.model.WallpaperCollection;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.model.WallpaperUpdated;

import org.json.JSONObject;

public class InmobiHelper {

	private static final long YOUR_PLACEMENT_ID = 1447487854726L;

	/**
	 * Fills a WallpaperRating, with the screenshot url as its preview.
	 */
	public static WallpaperRating parse(Object adInfo) {
		WallpaperRating item = new WallpaperRating();

		try {
			// adInfo must be a String; any other type throws ClassCastException, which the catch
			// turns into a null result.
			JSONObject adContent = new JSONObject((String) adInfo);
			Log.d("InmobiHelper", adContent.toString());
			String imgUrl = "";

			String title = adContent.getString("title");
			// getJSONObject throws when screenshots is absent or not an object, so such an ad
			// yields null rather than an item with an empty image.
			JSONObject screenshots = adContent.getJSONObject("screenshots");
			if (screenshots != null)
			{
				imgUrl = screenshots.getString("url");
			}

			String landingUrl = adContent.getString("landingURL");
			item.setName(title);
			item.setPreview(imgUrl);
			item.setIsAd(true);
			item.setLandingUrl(landingUrl);
		} catch (Exception e) {
			e.printStackTrace();
			// A missing title or landingURL, or malformed JSON, also ends here, and the
			// half-filled item is discarded.
			item = null;
		}
		return item;
	}
	
	/**
	 * Same keys as parse, but the screenshot url becomes the collection icon.
	 */
	public static WallpaperCollection parseCollection(Object adInfo) {
		WallpaperCollection item = new WallpaperCollection();

		try {
			JSONObject adContent = new JSONObject((String) adInfo);
			Log.d("InmobiHelper", adContent.toString());
			String iconUrl = "";

			String title = adContent.getString("title");
			JSONObject screenshots = adContent.getJSONObject("screenshots");
			if (screenshots != null)
			{
				iconUrl = screenshots.getString("url");
			}

			String landingUrl = adContent.getString("landingURL");
			item.setName(title);
			item.setIcon(iconUrl);
			item.setIsAd(true);
			item.setLandingUrl(landingUrl);
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}

	/**
	 * Same as parse, filling a WallpaperUpdated with the screenshot url as its preview.
	 */
	public static WallpaperUpdated parseCollectionUpdated(Object adInfo) {
		WallpaperUpdated item = new WallpaperUpdated();

		try {
			JSONObject adContent = new JSONObject((String) adInfo);
			Log.d("InmobiHelper", adContent.toString());
			String imgUrl = "";

			String title = adContent.getString("title");
			JSONObject screenshots = adContent.getJSONObject("screenshots");
			if (screenshots != null)
			{
				imgUrl = screenshots.getString("url");
			}

			String landingUrl = adContent.getString("landingURL");
			item.setName(title);
			item.setPreview(imgUrl);
			item.setIsAd(true);
			item.setLandingUrl(landingUrl);
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}
}
