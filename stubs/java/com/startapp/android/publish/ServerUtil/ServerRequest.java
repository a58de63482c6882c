// Stand-in for the StartApp ad SDK (not rebuilt here): its calls to the ad service, which can't be had. An ad call answers
// plain placeholder HTML built from the request; other calls answer an empty JSON object.
package com.startapp.android.publish.ServerUtil;

import android.content.Context;

import com.startapp.android.publish.e;
import com.startapp.android.publish.model.BaseRequest;
import com.startapp.android.publish.model.GetAdRequest;

public class ServerRequest {

    public static String getStringFromRequest(Context context, String url, BaseRequest request, Object headers) throws Exception {
        if (url.equals(e.a(e.ApiType.HTML)) && request instanceof GetAdRequest) {
            GetAdRequest ad = (GetAdRequest) request;
            return "<html><body style=\"background:#FFD54F\"><a href=\"market://details?id=com.example.startapp\">StartApp "
                    + ad.getPlacement().name().toLowerCase() + " ad for " + ad.getPackageName() + "</a></body></html>";
        }
        return "{}";
    }
}
