package com.telveza.ads.utils;

import android.content.Context;
import android.view.WindowManager;

public class DeviceUtils {

    /**
     * The screen's rotation, one of the Surface.ROTATION_* values.
     */
    public static int getRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the default display, which may not be the one a given activity is on.
        return windowManager.getDefaultDisplay().getRotation();
    }
}
