/*
 * Holds one grid row: either an asset file name to show, or the marker "admob" together with the
 * native ad to bind for that row.
 */
package com.cyrilia.nameon.cake.photooncake;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PhotoOncakeDetail {


    String name;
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
