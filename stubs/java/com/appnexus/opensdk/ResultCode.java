// Stand-in for the AppNexus SDK's ResultCode (the ad network's SDK is not rebuilt).
package com.appnexus.opensdk;

public enum ResultCode {
    /**
     * Only UNABLE_TO_FILL here. The AppNexus enum has more codes.
     */
    UNABLE_TO_FILL
}
