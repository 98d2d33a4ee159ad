/*
 * Holds one grid entry: either an asset file name or the marker name "admob" paired with the
 * native ad to show.
 */
package com.cyrilia.nameon.cake.nameoncake;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NameOncakeDetail {

    String name;
    /**
     * Set only on ad entries and null for poster entries.
     */
    UnifiedNativeAd unifiedNativeAd;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }
}
