/*
 * Computes one boolean from the given Activity once, at construction, and exposes it read-only.
 * The private setter is the only writer, and the class is Serializable with a fixed
 * serialVersionUID of 1L.
 */
package com.startapp.android.publish;

import android.app.Activity;

import com.startapp.android.publish.Utils.x;

import java.io.Serializable;

public class ActivityFullScreenInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean isActivityFullScreen = false;

    public ActivityFullScreenInfo(Activity activity) {
        setActivityFullScreen(x.a(activity));
    }

    public boolean isActivityFullScreen() {
        return isActivityFullScreen;
    }

    private void setActivityFullScreen(boolean isActivityFullScreen) {
        this.isActivityFullScreen = isActivityFullScreen;
    }

}
