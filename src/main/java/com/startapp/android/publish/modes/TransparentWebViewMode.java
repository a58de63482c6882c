/*
 * Runs the base WebView setup and then makes the background transparent for the interstitial
 * placement; the delayed clear repeats that reset one second later.
 */
package com.startapp.android.publish.modes;

import android.graphics.Color;
import android.os.Handler;
import android.webkit.WebView;

public class TransparentWebViewMode extends InterstitialMode {

	@Override
	public void setupWebView(WebView webView) {

		super.setupWebView(webView);
		
		// set transparency for interstitial
		if (getPlacement().equals("interstitial")){
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	protected void clearBackgroundDelayed(final WebView webView) {
		// Handler() binds to the calling thread's Looper, so the reset runs on that thread after
		// 1000 ms.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					webView.setBackgroundColor(Color.TRANSPARENT);
				} catch (Exception e){}
			}
		}, 1000);
	}

}
