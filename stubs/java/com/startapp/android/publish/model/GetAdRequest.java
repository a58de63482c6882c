// Stand-in for the StartApp ad SDK (not rebuilt here): a request for ads of one placement.
package com.startapp.android.publish.model;

import android.content.Context;

public class GetAdRequest extends BaseRequest {
    private AdPreferences.Placement placement;
    private String requestOption;
    private int width;
    private int height;
    private int offset;
    private int adsNumber = 1;
    private String primaryImg;
    private String moreImg;
    private boolean contentAd;

    public void fillAdPreferences(Context context, AdPreferences adPreferences, AdPreferences.Placement placement, String requestOption) {
        this.placement = placement;
        this.requestOption = requestOption;
    }

    public void fillSodaPreferences(Context context, SodaPreferences sodaPreferences) {
    }

    public AdPreferences.Placement getPlacement() {
        return placement;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
    }

    public void setPrimaryImg(String primaryImg) {
        this.primaryImg = primaryImg;
    }

    public void setMoreImg(String moreImg) {
        this.moreImg = moreImg;
    }

    public void setContentAd(boolean contentAd) {
        this.contentAd = contentAd;
    }
}
