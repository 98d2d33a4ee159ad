/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry): the callbacks of an ad
 * load. The stand-in only ever calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
