// Stand-in for the AppNexus SDK's InterstitialAdView (the ad network's SDK is not rebuilt), with the member
// names the adapter calls: a(markup) loads the markup and reports it loaded; i() shows it in a full-screen
// dialog, reports it shown, and reports it closed when the dialog is dismissed.
package com.appnexus.opensdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAdView extends AdView {
    public InterstitialAdView(Context context) {
        super(context);
    }

    public void setPlacementID(String placementId) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setOrientation(String orientation) {
    }

    public void a(String markup) {
        loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this);
            }
        });
    }

    public void i() {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(this);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.c(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.b(this);
        }
    }
}
