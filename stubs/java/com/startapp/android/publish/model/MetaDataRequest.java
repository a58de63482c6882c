// Stand-in for the StartApp ad SDK (not rebuilt here): why a session's metadata is asked for.
package com.startapp.android.publish.model;

public class MetaDataRequest {
    public enum RequestReason {
        LAUNCH, APP_IDLE
    }
}
