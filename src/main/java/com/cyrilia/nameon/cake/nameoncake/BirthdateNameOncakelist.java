/*
 * Shows a two-column grid of the files in the app's "nameoncake" assets folder, with native ad
 * entries mixed in, and passes the chosen file name back to the caller. onCreate starts the
 * interstitial and banner ads and calls init, which turns each asset name into a NameOncakeDetail
 * in PosterbackgroundName. init then either reuses the ad cached in ad_Handler.nativeAd or loads a
 * new one. Each path ends in listLayout, which binds the list to an adapter. A tap on a poster
 * shows the interstitial, stores the name in Constants.posterName, sets RESULT_OK and finishes.
 */
package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


public class BirthdateNameOncakelist extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity and is shared by every instance. Each loaded ad is
     * appended, but insertAdsInMenuItems only ever reads index 0, the first ad loaded.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Backs the adapter directly, so the adapter's positions index this list with the ad entries
     * included.
     */
    ArrayList<NameOncakeDetail> PosterbackgroundName = new ArrayList<>();
    String[] PosterNameList;



    AdRequestHandler adhandler;
    private AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdate_photo_oncake_list);
        // The interstitial is requested here so it has time to load before a tap in listLayout
        // calls showInterstitial.
        adhandler = new AdRequestHandler(getString(R.string.interStialId), this, this);
        adhandler.requestIntrestial_handler(this);
        ad_Handler.LoadBannerAll(this);

        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
        init();

        LottieAnimationView rate = findViewById(R.id.adsClick);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });

        ImageView btn_back = findViewById(R.id.btn_bckprass);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    @SuppressLint("WrongConstant")
    public void init() {
        try {


            // These bare file names become asset URLs in the adapter. If listing throws, the catch
            // below only prints the trace and no adapter is set.
            PosterNameList = getImage("nameoncake");

            recyclerView = findViewById(R.id.recyclerView);
            final GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(manager);
            manager.setOrientation(GridLayoutManager.VERTICAL);

            for (int i = 0; i < PosterNameList.length; i++) {

                NameOncakeDetail detail = new NameOncakeDetail();
                detail.setName(PosterNameList[i]);
                // Here i always equals the current size, so this appends in asset-listing order.
                PosterbackgroundName.add(i, detail);
            }

            // A cached ad lets the list show at once. Otherwise listLayout waits until the
            // asynchronous load succeeds or fails.
            if (ad_Handler.nativeAd == null) {
                loadNativeAds();
            } else {
                insertAdsInWithoutMenuItems();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * On success the ad is cached both in ad_Handler.nativeAd and in mNativeAds before the ad
     * entries are inserted. On failure the list is shown with no ad entries, so every path reaches
     * listLayout.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.nativeAds));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        ad_Handler.nativeAd = ad;
                        BirthdateNameOncakelist.mNativeAds.add(ad);
                        insertAdsInMenuItems();
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Show the list without ads.
                        listLayout();
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Inserting at i shifts the old entry to i+1, and the size keeps growing, so ads end up at
     * every index divisible by 5. For example, 10 posters get ads at 0, 5 and 10, giving 13
     * entries. An empty list gets no ad.
     */
    public void insertAdsInWithoutMenuItems() {
        for (int i = 0; i < PosterbackgroundName.size(); i++) {
            if (i % 5 == 0) {
                NameOncakeDetail detail = new NameOncakeDetail();
                detail.setName("admob");
                detail.setUnifiedNativeAd(ad_Handler.nativeAd);
                PosterbackgroundName.add(i, detail);

            }
        }
        listLayout();
    }

    /**
     * Does the same insertion as insertAdsInWithoutMenuItems, but takes the ad from
     * mNativeAds.get(0) rather than the cached field.
     */
    public void insertAdsInMenuItems() {
        for (int i = 0; i < PosterbackgroundName.size(); i++) {
            if (i % 5 == 0) {
                NameOncakeDetail detail = new NameOncakeDetail();
                detail.setName("admob");
                detail.setUnifiedNativeAd(mNativeAds.get(0));
                PosterbackgroundName.add(i, detail);

            }
        }
        listLayout();
    }





    private String[] getImage(String folder) throws IOException {
        String[] temp = getAssets().list(folder);


        return temp;
    }

    /**
     * Builds a new adapter over the shared list on every call. The click position therefore maps
     * straight to PosterbackgroundName.
     */
    public void listLayout() {

        NameOncakeListAdapter adapter = new NameOncakeListAdapter(this, PosterbackgroundName, new NameOncakeListAdapter.CustomItemClickListener() {
            public void onItemClick(View v, int position) {
                adhandler.showInterstitial();


                // Only poster cards get a click listener in the adapter, so this name is an asset
                // file name, never "admob".
                Constants.posterName = PosterbackgroundName.get(position).getName();

                setResult(RESULT_OK);
                finish();

            }
        });

        recyclerView.setAdapter(adapter);


    }

}
