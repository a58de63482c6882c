// Stand-in for the Plus1 SDK's Plus1BannerView (the ad network's SDK is not rebuilt), with the member names
// the adapter calls: a WebView that shows the markup it is given; a tapped link is reported to the click
// listener a(listener); a(true) lets a tap close the banner.
package ru.wapstart.plus1.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Plus1BannerView extends WebView {
    private a clickListener;
    private boolean closeOnClick;

    public interface a {
        void a(Plus1BannerView view);
    }

    public Plus1BannerView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (clickListener != null) {
                    clickListener.a(Plus1BannerView.this);
                }
                if (closeOnClick && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(Plus1BannerView.this);
                }
                return true;
            }
        });
    }

    public void a(a listener) {
        this.clickListener = listener;
    }

    public void a(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
    }

    public void a(String markup, Plus1BannerDownloadListener.BannerAdType type) {
        loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
    }
}
