/*
 * Holds one cell of a picture grid, either an asset name or a loaded native ad, and each list
 * adapter decides how to draw the cell from which of the two is set.
 */
package com.cyrilia.nameon.cake.alltype;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A cell of a sticker or background grid: an asset name, or an ad (imageUrl "admob"). */
public class StickerImage {

    private String imageUrl;
    /**
     * This stays null for ordinary asset cells; it is filled only through setUnifiedNativeAd.
     */
    private UnifiedNativeAd unifiedNativeAd;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }
}
