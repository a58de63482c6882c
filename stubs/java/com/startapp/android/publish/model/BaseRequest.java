// Stand-in for the StartApp ad SDK (not rebuilt here): what every request to the ad service carries: the app's details.
package com.startapp.android.publish.model;

import android.content.Context;

public class BaseRequest {
    private String packageName;
    private String publisherId;

    public void fillApplicationDetails(Context context, AdPreferences adPreferences) {
        packageName = context.getPackageName();
        publisherId = adPreferences.getPublisherId();
    }

    public String getPackageName() {
        return packageName;
    }
}
