package com.startapp.android.publish.modes;

import android.webkit.WebView;

/**
 * Subclass whose only change is leaving the WebView untouched during setup.
 */
public class NoOpInterstitialMode extends InterstitialMode {

	@Override
	public void setupWebView(WebView webView) {
		// Intentionally empty: the base setup is skipped
	}

}
