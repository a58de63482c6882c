// Stand-in for the StartApp ad SDK (not rebuilt here): a cached ad, under the obfuscated name its code calls: whether it is
// ready, and a(tag) shows it.
package com.startapp.android.publish;

public interface g {
    boolean isReady();

    boolean a(String adTag);
}
