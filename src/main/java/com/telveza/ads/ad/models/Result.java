package com.telveza.ads.ad.models;

import java.util.Map;

/**
 * The ad server's answer to one request; the markup is under "AdManager.EXTRA_AD_DATA".
 */
public class Result {
    private final Map<String, String> extras;

    public Result(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        // Only the keys are printed, never the values such as the markup.
        return "Result" + extras.keySet();
    }
}
