/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry): the view that holds a
 * native ad's parts. It keeps the parts it is given and shows nothing of its own.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, callToActionView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dropped here; the SDK keeps this view.
     */
    public void setMediaView(MediaView mediaView) {
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
    }

    /**
     * Does nothing; the SDK binds the ad to its views here.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
