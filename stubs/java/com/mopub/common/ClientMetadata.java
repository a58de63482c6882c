// Stand-in for the MoPub SDK's ClientMetadata (the ad network's SDK is not rebuilt): the adapter hands it
// the network entry it serves.
package com.mopub.common;

import com.telveza.ads.ad.models.Ad;

public class ClientMetadata {
    public static Ad ad;
}
