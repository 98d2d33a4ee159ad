/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry): a banner view. Its loads
 * answer "no ad", so it is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoader.answerNoFill(listener);
    }
}
