// Stand-in for the AppNexus SDK's AdView (the ad network's SDK is not rebuilt): a WebView that shows the
// markup it is given; a tapped link is reported to the listener as a click and opened.
package com.appnexus.opensdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdView extends WebView {
    AdListener listener;
    boolean opensNativeBrowser;

    public AdView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (listener != null) {
                    listener.d(AdView.this);
                }
                if (opensNativeBrowser) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                }
                return true;
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
        this.opensNativeBrowser = opensNativeBrowser;
    }
}
