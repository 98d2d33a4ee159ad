/*
 * Puts ads on a screen, and everything happens in the ad callbacks, so nothing appears until a
 * load succeeds. LoadBannerAll lays a banner over the bottom of the activity's content frame once
 * it loads. NativeAdmob inflates a native ad row into the screen's fl_adplaceholder and records
 * the ad in nativeAd. populateUnifiedNativeAdView binds an ad to its view, both for that row and
 * for any list that reuses nativeAd.
 */
package com.cyrilia.nameon.cake;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrilia.nameon.cake.alltype.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads the banner and native ads that the screens show. The last native ad loaded is kept in
 * nativeAd so that lists can insert it without loading again.
 */
public class ad_Handler {

    /**
     * Shared by all screens; null before the first native ad arrives and replaced on every later
     * load.
     */
    public static UnifiedNativeAd nativeAd;

    /** Loads a banner; it is added at the foot of the screen only once an ad arrives. */
    public static void LoadBannerAll(final Activity activity) {
        // Each call makes a new AdView, so two calls on one screen can add two banners.
        final AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads a native ad into the screen's fl_adplaceholder once one arrives. */
    public static void NativeAdmob(final Activity activity, String adUnitId) {
        new AdLoader.Builder(activity, adUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                nativeAd = ad;
                // The activity's layout must contain fl_adplaceholder. The row is inflated with it
                // as parent only to get layout parameters, then attached by hand below.
                ViewGroup placeholder = activity.findViewById(R.id.fl_adplaceholder);
                View row = LayoutInflater.from(activity).inflate(R.layout.cake_list_ads, placeholder, false);
                UnifiedNativeAdView adView = row.findViewById(R.id.ad_view);
                // These two views must be registered before populateUnifiedNativeAdView, which
                // reads them back through the getters.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                populateUnifiedNativeAdView(ad, adView);
                // Clearing first leaves only the newest ad in the placeholder.
                placeholder.removeAllViews();
                placeholder.addView(row);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /** Puts the ad's headline and call to action into its view and hands the ad to it. */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Called after the texts are set, to tie the ad to this view.
        adView.setNativeAd(nativeAd);
    }
}
