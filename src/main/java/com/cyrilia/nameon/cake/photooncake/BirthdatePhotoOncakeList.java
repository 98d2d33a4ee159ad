/*
 * Shows the image files in the "photooncake" assets folder as a two-column grid with native ad
 * rows mixed in, and returns the tapped image's name to the caller. onCreate sets up the ad
 * handlers and calls init. init turns each asset name into a row in PosterbackgroundName. If
 * ad_Handler.nativeAd is already cached, ads are inserted at once; otherwise an ad is loaded
 * first. Either path ends in listLayout, which builds the adapter over that same list. A tap
 * stores the name in Constants.posterName, sets RESULT_OK and closes the screen.
 */
package com.cyrilia.nameon.cake.photooncake;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class BirthdatePhotoOncakeList extends AppCompatActivity {
    String[] PosterNameList;
    RecyclerView recyclerView;
    /**
     * Static, so it outlives this screen. insertAdsInMenuItems reads only element 0, so later ads
     * added to this list are not shown by that path.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private AdLoader adLoader;
    /**
     * Rows given to the adapter, in display order: asset names plus ad marker rows. The adapter
     * holds this same list, so click positions index into it directly.
     */
    ArrayList<PhotoOncakeDetail> PosterbackgroundName = new ArrayList<>();
    AdRequestHandler adhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdate_photo_oncake_list);
        // Kept in a field because each grid tap shows the interstitial through this handler in
        // listLayout.
        adhandler = new AdRequestHandler(getString(R.string.interStialId), BirthdatePhotoOncakeList.this, this);
        adhandler.requestIntrestial_handler(BirthdatePhotoOncakeList.this);
        ad_Handler.LoadBannerAll(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
        init();
        LottieAnimationView lottieAnimationView = findViewById(R.id.adsClick);
        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });


        ImageView btn_bckprass = this.findViewById(R.id.btn_bckprass);
        btn_bckprass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @SuppressLint("WrongConstant")
    public void init() {
        try {
             /*  ----------- Load PosterName  ------------*/
            PosterNameList = getImage("photooncake");
            recyclerView = findViewById(R.id.recyclerView);
            // The 2 is the column count. With the vertical orientation set below, the grid scrolls
            // downward.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


            // Adds one row per asset file name, in the order AssetManager.list returns them.
            // add(i, …) is an append here, because i always equals the current size.
            for (int i = 0; i < PosterNameList.length; i++) {
                PhotoOncakeDetail pictureName = new PhotoOncakeDetail();
                pictureName.setName(PosterNameList[i]);
                PosterbackgroundName.add(i, pictureName);
            }
            /*  ----------- Load PosterName  ------------*/

            if (ad_Handler.nativeAd == null) {
                loadNativeAds();
            } else {
                insertAdsInWithoutMenuItems();
            }

        } catch (IOException e) {
            // If listing the assets fails, recyclerView is never looked up and no adapter is set,
            // so nothing is shown.
            e.printStackTrace();
        }


    }

    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.nativeAds));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // Caches the ad in ad_Handler.nativeAd, so later visits take the
                    // insertAdsInWithoutMenuItems() path instead of loading again.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        ad_Handler.nativeAd=unifiedNativeAd;
                        mNativeAds.add(unifiedNativeAd);

                        // Runs on load success. The ad insert and the layout happen here, after
                        // the async load, not in init.
                        insertAdsInMenuItems();
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        {
                            // Show the list without ads.
                            listLayout();
                        }
                    }
                })
                .build();

        // Starts the async request. The result arrives through the listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    public void insertAdsInWithoutMenuItems() {

        // The list grows during the loop, so size() is read again on each pass. With images a..f:
        // i=0 inserts an ad, giving ad,a,b,c,d,e,f, and i=5 inserts another, giving
        // ad,a,b,c,d,ad,e,f. Ads end up at indexes 0, 5, 10 and so on, one ad before each run of
        // four images.
        for (int i = 0; i < PosterbackgroundName.size(); i++) {
            if (i % 5 == 0) {
                PhotoOncakeDetail pictureName = new PhotoOncakeDetail();
                pictureName.setName("admob");
                pictureName.setUnifiedNativeAd(ad_Handler.nativeAd);
                PosterbackgroundName.add(i, pictureName);
            }
        }
        listLayout();

    }

    public void insertAdsInMenuItems() {
        for (int i = 0; i < PosterbackgroundName.size(); i++) {
            if (i % 5 == 0) {
                PhotoOncakeDetail pictureName = new PhotoOncakeDetail();
                pictureName.setName("admob");
                // If the static list already held ads, element 0 is an earlier one, not the ad
                // just added.
                pictureName.setUnifiedNativeAd(mNativeAds.get(0));
                PosterbackgroundName.add(i, pictureName);
            }
        }
        listLayout();

    }

    /**
     * Returns bare file names under that assets folder, not paths. The adapter rebuilds the asset
     * URL from each name.
     */
    private String[] getImage(String str) throws IOException {
        return getAssets().list(str);
    }

    /**
     * Builds a new adapter on every call, always over the same row list.
     */
    public void listLayout() {

        PhotoOncakeListAdapter adapter = new PhotoOncakeListAdapter(BirthdatePhotoOncakeList.this, PosterbackgroundName,
                new PhotoOncakeListAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        adhandler.showInterstitial();
                        // position counts ad rows too, which matches the adapter because both use
                        // this list. Ad rows get no click listener, so the "admob" marker is never
                        // stored here.
                        Constants.posterName = PosterbackgroundName.get(position).getName();
                        // The caller gets RESULT_OK and reads the chosen name from
                        // Constants.posterName, not from an intent extra.
                        setResult(RESULT_OK);
                        finish();
                    }
                });


        recyclerView.setAdapter(adapter);

    }
}
