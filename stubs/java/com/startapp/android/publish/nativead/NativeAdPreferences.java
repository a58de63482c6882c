// Stand-in for the StartApp ad SDK (not rebuilt here): what a native ad request asks for.
package com.startapp.android.publish.nativead;

/**
 * Holds a native ad request's options; nothing here sets them, so each keeps its field default.
 */
public class NativeAdPreferences {
    private int adsNumber = 1;
    private ImageSize imageSize;
    private int primaryImageSize = -1;
    private int secondaryImageSize = -1;
    private boolean contentAd;

    public int getAdsNumber() {
        return adsNumber;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public int getPrimaryImageSize() {
        return primaryImageSize;
    }

    public int getSecondaryImageSize() {
        return secondaryImageSize;
    }

    public boolean isContentAd() {
        return contentAd;
    }

    public static class ImageSize {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
