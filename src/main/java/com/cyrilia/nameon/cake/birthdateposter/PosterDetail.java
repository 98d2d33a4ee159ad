/*
 * Holds one grid entry: either a poster asset file name, or the marker "admob" together with the
 * native ad to show in that cell.
 */
package com.cyrilia.nameon.cake.birthdateposter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PosterDetail {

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
