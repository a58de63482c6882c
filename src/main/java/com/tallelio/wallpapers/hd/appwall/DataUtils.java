/*
 * Holds app-wide appwall data: a lazily created instance with age, gender and title fields, plus
 * screen and offer lists kept in static fields. Setting the offer list sorts it by payout, highest
 * first, before any reader sees it.
 */
package com.tallelio.wallpapers.hd.appwall;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataUtils {

    private static DataUtils instance;

    /**
     * Static, so the value is shared no matter which instance stored it.
     */
    private static List<Screen> screenList;
    /**
     * Defaults returned until a setter replaces them.
     */
    private String age = "18";
    private String gender = "male";
    private String appwallTitle = "";
    private static List<AppwallItem> appwallItemList;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    private DataUtils() {
    }

    /**
     * Creates the instance on the first call and returns the cached object afterwards.
     */
    public static DataUtils getInstance() {
        DataUtils localInstance = instance;
        if (localInstance == null) {
            localInstance = instance;
            if (localInstance == null) {
                instance = localInstance = new DataUtils();
            }
        }
        return localInstance;
    }

    public List<Screen> getScreenList() {
        return screenList;
    }

    public void setScreenList(List<Screen> screenList) {
        DataUtils.screenList = screenList;
    }

    public String getAppwallTitle() {
        return appwallTitle;
    }

    public void setAppwallTitle(String appwallTitle) {
        this.appwallTitle = appwallTitle;
    }

    public List<AppwallItem> getAppwallItemList() {
        return appwallItemList;
    }

    /**
     * Stores the caller's own list and sorts it in place, so the caller sees the new order; the
     * list must be non-null and mutable. Collections.sort is stable, so equal payouts keep their
     * order. Example: payouts 1.5, 3, 2, 3 become 3, 3, 2, 1.5, with the two 3s in their original
     * order.
     */
    public void setAppwallItemList(List<AppwallItem> appwallItemList) {
        DataUtils.appwallItemList = appwallItemList;
        // sorting by payout desc
        Collections.sort(DataUtils.appwallItemList,
                new Comparator<AppwallItem>() {
                    @Override
                    public int compare(AppwallItem lhs,
                                       AppwallItem rhs) {
                        return lhs.getPayout() > rhs.getPayout() ? -1 : (lhs
                                .getPayout() < rhs.getPayout() ) ? 1 : 0;
                    }
                });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
