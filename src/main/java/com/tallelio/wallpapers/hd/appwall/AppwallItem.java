/*
 * A mutable holder for one offer, filled field by field through its setters and read back through
 * its getters. No value is checked or defaulted, so a field that is never set stays null, or 0.0
 * for the payout.
 */
package com.tallelio.wallpapers.hd.appwall;

/**
 * One offer of the offer wall.
 */
public class AppwallItem {
    private String title;
    private String icon;
    private String link;
    private String packageName;
    private String description;
    private String type;
    /**
     * A double, so sums or comparisons of payouts carry binary floating-point rounding; for
     * example, 0.1 plus 0.2 is not exactly 0.3.
     */
    private double payout;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPayout() {
        return payout;
    }

    public void setPayout(double payout) {
        this.payout = payout;
    }
}
