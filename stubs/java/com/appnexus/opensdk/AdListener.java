// Stand-in for the AppNexus SDK's AdListener (the ad network's SDK is not rebuilt), with the member names the
// adapter calls: a = loaded, b = shown, c = closed, d = clicked.
package com.appnexus.opensdk;

public interface AdListener {
    void a(AdView adView);

    void b(AdView adView);

    void c(AdView adView);

    void d(AdView adView);

    void onAdRequestFailed(AdView adView, ResultCode resultCode);
}
