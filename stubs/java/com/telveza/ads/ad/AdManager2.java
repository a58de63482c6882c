// Stand-in for the ad server's client (the ad server can't be had here). It answers the list of networks
// that the mediation tries, for each request plain placeholder markup built from the request, and the
// video list of a video network. An
// entry with no keys, or a banner with no placement, gets no ad. Only a test's own call to setNetworks
// changes the list; null makes the list unavailable.
package com.telveza.ads.ad;

import android.content.Context;

import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();
    private static List<Ad> networks = Arrays.asList(
            new Ad("appnexus", Arrays.asList("interstitial-1")),
            new Ad("plus1", Arrays.asList("interstitial-2")));

    public static AdManager2 getInstance(Context context) {
        return INSTANCE;
    }

    public static void setNetworks(List<Ad> list) {
        networks = list;
    }

    public List<Ad> getNetworks() throws IOException {
        if (networks == null) {
            throw new IOException("the list of networks can't be had");
        }
        return new ArrayList<Ad>(networks);
    }

    public Result request(Ad ad, AdParameters params, String requestType) throws Exception {
        if (ad.getKeys().isEmpty()) {
            throw new Exception("no ad for " + ad);
        }
        return markup(ad.getName() + " " + requestType + " " + ad.getKey(0), params);
    }

    public Result loadAd(String placementId, AdParameters params) throws Exception {
        if (placementId == null || placementId.isEmpty()) {
            throw new Exception("no ad without a placement");
        }
        return markup("banner " + placementId, params);
    }

    /**
     * The video ads for a network entry, as a JSON array: two ads built from its key, pointing at the
     * placeholder video that the stand-in wallpapers server serves.
     */
    public String fetchVideoList(Ad ad, AdParameters params) throws Exception {
        if (ad.getKeys().isEmpty()) {
            throw new Exception("no video for " + ad);
        }
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= 2; i++) {
            list.append(i > 1 ? "," : "").append("{\"title\":\"Video ").append(i).append(' ').append(ad.getKey(0))
                    .append("\",\"description\":\"A video ad for ").append(params.toMap().get("package"))
                    .append("\",\"icon\":\"http://wallpapers-host.example/wallpapers/images/10").append(i)
                    .append(".png\",\"url\":\"market://details?id=com.example.video").append(i)
                    .append("\",\"video\":\"http://wallpapers-host.example/ads/video.mp4\",\"package\":\"com.example.video")
                    .append(i).append("\",\"coins\":").append(5 * i).append(",\"payout\":").append(0.25 * i).append('}');
        }
        return list.append(']').toString();
    }

    private static Result markup(String what, AdParameters params) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("AdManager.EXTRA_AD_DATA", "<a href=\"market://details?id=com.example.offer\" "
                + "style=\"display:block;background:#FFD54F;color:#000;padding:8px\">Ad: " + what
                + " (" + params.toMap().get("package") + ")</a>");
        return new Result(extras);
    }
}
