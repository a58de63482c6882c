package com.telveza.ads.ad;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What an ad request tells the ad server: the app's keys, the device, and the ad's size and
 * orientation. Made by AdParametersBuilder.
 */
public class AdParameters implements Serializable {

    public enum ScreenOrientation {
        UNKNOWN, LANDSCAPE, PORTRAIT
    }

    final Map<String, String> values;
    final AdSize size;
    final ScreenOrientation screenOrientation;

    AdParameters(Map<String, String> values, AdSize size, ScreenOrientation screenOrientation) {
        // Copied, so later changes to the builder's map don't reach a built instance.
        this.values = new HashMap<String, String>(values);
        this.size = size;
        this.screenOrientation = screenOrientation;
    }

    public AdSize getSize() {
        return size;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Null unless setPlacementKey was called on the builder.
     */
    public String getPlacementKey() {
        return values.get(AdParametersBuilder.PLACEMENT);
    }

    /**
     * The parameters as request values, in a new map that the caller may change.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>(values);
        // The lower-case enum name, such as "portrait". It overwrites any "orientation" value.
        map.put("orientation", screenOrientation.name().toLowerCase());
        if (size != null) {
            // Width by height, such as "360x640"; left out when size is null.
            map.put("size", size.getWidth() + "x" + size.getHeight());
        }
        return map;
    }
}
