// Stand-in for the MRAID SDK's MRAIDView (the SDK is not rebuilt): a WebView that shows the content it is
// given and reports it loaded; a tapped link goes to the native feature listener's OpenBrowser.
package org.nexage.sourcekit.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MRAIDView extends WebView {
    private final String baseUrl;
    private final MRAIDViewListener viewListener;

    public MRAIDView(Context context, String baseUrl, String[] supportedNativeFeatures,
                     MRAIDViewListener viewListener, final MRAIDNativeFeatureListener nativeFeatureListener) {
        super(context);
        this.baseUrl = baseUrl;
        this.viewListener = viewListener;
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                nativeFeatureListener.mraidNativeFeatureOpenBrowser(request.getUrl().toString());
                return true;
            }
        });
    }

    public void disableHardwareAccelerate() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void loadContent(String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        new Handler(Looper.getMainLooper()).post(() -> viewListener.mraidViewLoaded(this));
    }
}
