// Stand-in for the Plus1 SDK's Plus1BannerDownloadListener (the ad network's SDK is not rebuilt): only its
// banner types are used.
package ru.wapstart.plus1.sdk;

public interface Plus1BannerDownloadListener {
    enum BannerAdType {
        html, mraid
    }
}
