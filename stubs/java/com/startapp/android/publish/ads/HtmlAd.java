// Stand-in for the StartApp ad SDK (not rebuilt here): an ad whose content is HTML.
package com.startapp.android.publish.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.startapp.android.publish.Ad;

public class HtmlAd extends Ad {
    private String html;

    public HtmlAd(Context context) {
        super(context);
    }

    public int getWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    public int getHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
