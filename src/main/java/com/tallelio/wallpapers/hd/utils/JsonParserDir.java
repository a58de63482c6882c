/*
 * Loads a bundled asset file holding a JSON array and turns each element into a DirName of its
 * name and description, with empty strings for missing keys.
 */
package com.tallelio.wallpapers.hd.utils;

import android.content.Context;

import com.tallelio.wallpapers.hd.model.DirName;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserDir {

	/**
	 * An asset that cannot be opened or read yields an empty list rather than an exception;
	 * malformed JSON still throws JSONException.
	 */
	public static List<DirName> parseJSON(Context appContext, String nameJsonFile) throws IOException, JSONException {

		List<DirName> dirList = new ArrayList<DirName>();

		InputStream is = null;
		try {
	        is = appContext.getAssets().open(nameJsonFile);
	        // available() sets the buffer size and a single read is expected to fill it. The bytes
	        // are decoded with the platform default charset.
	        int size = is.available();

	        // Read the entire asset into a local byte buffer.
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();

	        // Convert the buffer into a string.
	        String text = new String(buffer);
		        
	        // The file's top level must be an array; an object or any other value throws
	        // JSONException.
	        JSONArray jsonArray = new JSONArray(text);

			// parse all objects
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject responseObject = jsonArray.getJSONObject(i);
				
				String name = getElementStringJson(responseObject, "name");
				String description = getElementStringJson(responseObject, "description");
				
				dirList.add(new DirName(name, description));
			}
			
		} catch (IOException e) {
			// All stream work happens before the loop adds anything, so the list returned here is
			// always empty.
			return dirList;
	    } finally {
	    	// Closes the stream on every exit path, including when JSON parsing throws.
	    	if (is != null) {
	    		is.close();
	    	}
	    }

		return dirList;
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

}
