// Stand-in for the StartApp ad SDK (not rebuilt here): one ad's details.
package com.startapp.android.publish;

public class AdDetails {
    private final String packageName;

    public AdDetails(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
