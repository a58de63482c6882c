// Stand-in for the StartApp ad SDK (not rebuilt here): API-level helpers; the lifecycle listener hands each activity callback on
// to SDKManagerPrivate.
package com.startapp.android.publish.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.startapp.android.publish.SDKManagerPrivate;

public class APIDependencesUtils {

    public static boolean b() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static void b(Context context) {
    }

    public static void a(Application application, Object listener) {
        application.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) listener);
    }

    public static Object setLifeCycleListener(Application application) {
        Application.ActivityLifecycleCallbacks listener = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SDKManagerPrivate.getInstance().onActivityCreated(activity, savedInstanceState);
            }

            public void onActivityStarted(Activity activity) {
                SDKManagerPrivate.getInstance().onActivityStarted(activity);
            }

            public void onActivityResumed(Activity activity) {
                SDKManagerPrivate.getInstance().onActivityResumed(activity);
            }

            public void onActivityPaused(Activity activity) {
                SDKManagerPrivate.getInstance().onActivityPaused(activity);
            }

            public void onActivityStopped(Activity activity) {
                SDKManagerPrivate.getInstance().onActivityStopped(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                SDKManagerPrivate.getInstance().onActivitySaveInstanceState(activity, outState);
            }

            public void onActivityDestroyed(Activity activity) {
                SDKManagerPrivate.getInstance().onActivityDestroyed(activity);
            }
        };
        application.registerActivityLifecycleCallbacks(listener);
        return listener;
    }
}
