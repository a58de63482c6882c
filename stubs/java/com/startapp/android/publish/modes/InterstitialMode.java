// Stand-in for the StartApp ad SDK (not rebuilt here): the base of the ways an interstitial's WebView is set up.
package com.startapp.android.publish.modes;

import android.webkit.WebView;

public class InterstitialMode {
    private String placement = "interstitial";

    public void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        clearBackgroundDelayed(webView);
    }

    protected void clearBackgroundDelayed(WebView webView) {
    }

    public String getPlacement() {
        return placement;
    }
}
