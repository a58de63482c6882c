// Stand-in for the ad service's event tracking (the ad service can't be had here): it keeps each event it
// is given, in order.
package com.telveza.ads.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Track {
    private static final Track INSTANCE = new Track();

    /** The events tracked so far, oldest first. */
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static Track getInstance(Context context) {
        return INSTANCE;
    }

    public void track(Map<String, String> event) {
        events.add(new HashMap<String, String>(event));
    }
}
