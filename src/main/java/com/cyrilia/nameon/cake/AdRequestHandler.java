/*
 * Keeps one full-screen ad per screen ready to show. requestIntrestial_handler creates the ad and
 * starts loading it, and after each close its listener loads a fresh one. showInterstitial
 * therefore has something to show only after a request has been made and its load has finished.
 * rateUs is a static helper that does not touch the ad state.
 */
package com.cyrilia.nameon.cake;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads a full-screen ad for a screen and shows it when asked, if one has arrived. Also opens
 * the app's store page for rating.
 */
public class AdRequestHandler {

    private final String adUnitId;
    private final Activity activity;
    /**
     * Null until requestIntrestial_handler first runs; every call replaces it with a new ad that
     * has not loaded yet.
     */
    private InterstitialAd interstitialAd;

    public AdRequestHandler(String adUnitId, Activity context, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void requestIntrestial_handler(Activity context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // The reload after a close uses the activity given to the constructor, not the context
        // passed to this call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown ad is used up: load the next one.
                requestIntrestial_handler(activity);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        // Does nothing, and gives the caller no signal, before the first request or while the ad
        // is still loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Opens the app's page in the store app, or on the store's web site where there is none. */
    public static void rateUs(Context context) {
        String id = context.getPackageName();
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as the
            // application context.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
