// Stand-in for the StartApp ad SDK (not rebuilt here): the SDK's remote settings, which can't be had: these are its plain
// defaults (no splash or return ads, one ad a banner, ten in an offer wall).
package com.startapp.android.publish.model;

import android.content.Context;

import com.startapp.android.publish.model.adrules.AdRulesResult;

public class MetaData {
    private static final MetaData INSTANCE = new MetaData();

    public static void init(Context context) {
    }

    public static MetaData getInstance() {
        return INSTANCE;
    }

    public void applyAdPlatformProtocolToHosts() {
    }

    public boolean isDisableSplashAd() {
        return true;
    }

    public boolean isDisableReturnAd() {
        return true;
    }

    public long getReturnAdMinBackgroundTime() {
        return 60000;
    }

    public long getSessionMaxBackgroundTime() {
        return 1800000;
    }

    public int getMaxAds() {
        return 10;
    }

    public ACMConfig getACMConfig() {
        return new ACMConfig();
    }

    public AdRules getAdRules() {
        return new AdRules();
    }

    public BannerOptions getBannerOptions() {
        return new BannerOptions();
    }

    public static class ACMConfig {
        public boolean isLocalCache() {
            return false;
        }

        public boolean shouldReturnAdLoadInBg() {
            return false;
        }
    }

    public static class AdRules {
        public AdRulesResult shouldDisplayAd(AdPreferences.Placement placement, String adTag) {
            return new AdRulesResult(true, "");
        }
    }

    public static class BannerOptions {
        public int getAdsNumber() {
            return 1;
        }

        public int getHtmlAdsNumber() {
            return 1;
        }
    }
}
