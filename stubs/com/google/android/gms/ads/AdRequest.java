/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry): an ad request. It carries
 * nothing; every load made with it answers "no ad".
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's error code for a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
