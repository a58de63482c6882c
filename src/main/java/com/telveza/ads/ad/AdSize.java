/*
 * Immutable width and height in dp; SMART_BANNER is one shared 320 by 50 instance, and the class
 * can be written with Java serialization.
 */
package com.telveza.ads.ad;

import java.io.Serializable;

/**
 * An ad's size in dp.
 */
public class AdSize implements Serializable {
    public static final AdSize SMART_BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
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
