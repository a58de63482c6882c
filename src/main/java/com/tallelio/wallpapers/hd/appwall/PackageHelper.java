/*
 * Static helpers, with no state, that ask the PackageManager whether apps are installed by
 * substring, exact name or direct lookup. One more downloads and decodes an image from a URL.
 */
package com.tallelio.wallpapers.hd.appwall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PackageHelper {

    /**
     * True when any installed package name contains the text, so "music" matches
     * com.example.music.player. An empty string matches any package, so it is true whenever at
     * least one app is listed.
     */
    public static boolean isMayInstalled(String applicationName , Context context) {
        boolean check = false;

        List<ApplicationInfo> packages =
                context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            if (applicationInfo.packageName.contains(applicationName)) {
                check = true;
                break;
            }
        }

        return check;
    }

    /**
     * Exact name match only, scanning the full installed list and stopping at the first hit.
     */
    public static boolean isInstalled(String packageName, Context context) {
        boolean check = false;

        List<ApplicationInfo> packages =
                context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            if (packageName.equals(applicationInfo.packageName)) {
                check = true;
                break;
            }
        }

        return check;
    }

    /**
     * True as soon as one item's package resolves; an empty list returns false.
     */
    public static boolean isInstalled(List<AppwallItem> itemList, Context context) {
        boolean check = false;
        for (AppwallItem item : itemList) {
            if (isPackageExists(item.getPackageName(),context)) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * Looks the name up directly instead of scanning; NameNotFoundException is the not-installed
     * answer and yields false.
     */
    public static boolean isPackageExists(String targetPackage, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean exists = false;
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            exists = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return exists;
    }

    /**
     * A blocking network read, so it must run off the main thread, where Android rejects network
     * calls. Returns null on IOException, or when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            Log.getStackTraceString(e);
        }
        return bitmap;
    }

}
