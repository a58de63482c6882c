// Stand-in for the StartApp ad SDK (not rebuilt here): how a splash ad looks.
package com.startapp.android.publish.splash;

public class SplashConfig {
}
