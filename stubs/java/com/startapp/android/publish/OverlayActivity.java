// Stand-in for the StartApp ad SDK (not rebuilt here): the screen that shows an interstitial's HTML and tells the display
// listener it was displayed, clicked and hidden. The mediation adapter that uses it is kept in baseISAdapter.
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telveza.ads.ad.mediation.AdNetworkAdapter;

public class OverlayActivity extends Activity {
    public static AdNetworkAdapter baseISAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                StartAppAd.displayListener.adClicked(StartAppAd.shown);
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, StartAppAd.shown.getHtml(), "text/html", "UTF-8", null);
        setContentView(webView);
        StartAppAd.displayListener.adDisplayed(StartAppAd.shown);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StartAppAd.displayListener.adHidden(StartAppAd.shown);
    }
}
