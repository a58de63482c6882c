/*
 * Builds the default string map for session tracking. It holds the package name, the current time
 * in milliseconds as install time, and five session values set to "0", under keys that
 * SDKManagerPrivate also reads.
 */
package com.startapp.android.publish;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

public class SerializeHelper {
    HashMap<String, String> hashMap = new HashMap<>();
    public static final String TOTAL_SESSION = "totalSessions";
    public static final String FIRST_SESSION_TIME = "firstSessionTime";
    public static final String DATA_INSTALL = "data_inst";
    public static final String PAUSE_SESSION = "pauseSession";
    public static final String ID_SESSION = "idSession";
    public static final String SESSION_START_TIME = "sessionStartTime";

    /**
     * Returns this for chaining; calling it again overwrites every value, including install time.
     */
    public SerializeHelper createMap(Context context){
        hashMap.put("package_X", context.getPackageName());
        hashMap.put(DATA_INSTALL, String.valueOf(new Date().getTime()));
        hashMap.put(TOTAL_SESSION, "0");
        hashMap.put(FIRST_SESSION_TIME, "0");
        hashMap.put(PAUSE_SESSION, "0");
        hashMap.put(ID_SESSION,"0");
        hashMap.put(SESSION_START_TIME,"0");
        return this;
    }

    public HashMap<String, String> getMap() {
    return hashMap;
    }
}
