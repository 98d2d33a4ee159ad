/*
 * Shows a two-column grid of the poster images in the app's birthdateposter assets folder, lets
 * the user pick one, and returns to the caller. onCreate sets up ads and the header, then init
 * builds one PosterDetail per asset name. Native ad entries named "admob" are spliced in at every
 * fifth position, and listLayout then attaches the adapter. The ad comes at once from the shared
 * ad_Handler.nativeAd, or else from a fresh load. A tap stores the chosen name in
 * Constants.posterName and finishes with RESULT_OK.
 */
package com.cyrilia.nameon.cake.birthdateposter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class BirthdatePosterListActivity extends AppCompatActivity {


    //Imgaes
    String[] PosterNameList;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter, holding poster entries and, after insertion, ad marker
     * entries. Adapter positions index straight into it.
     */
    ArrayList<PosterDetail> PosterbackgroundName = new ArrayList<>();

    /**
     * Static, so it outlives this activity; insertAdsInMenuItems always uses the ad at index 0.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private AdLoader adLoader;

    AdRequestHandler adhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdate_poster_list);

        // The interstitial is requested up front so that listLayout's click handler can show it
        // when a poster is tapped.
        adhandler = new AdRequestHandler(getString(R.string.interStialId), BirthdatePosterListActivity.this, BirthdatePosterListActivity.this);
        adhandler.requestIntrestial_handler(this);
        ad_Handler.LoadBannerAll(this);

        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));

        init();

        LottieAnimationView adsClick = findViewById(R.id.adsClick);
        adsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });

        findViewById(R.id.btn_bckprass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @SuppressLint("WrongConstant")
    public void init() {
        try {

            PosterNameList = getImage("birthdateposter");
            recyclerView = findViewById(R.id.recyclerView);
            ((TextView) findViewById(R.id.txtheader)).setText("Birthday Poster");

            // 1 is the vertical orientation value of the layout manager, hence the WrongConstant
            // suppression on this method.
            int orientation = 1;

            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);

            recyclerView.setLayoutManager(manager);
            manager.setOrientation(orientation);

            for (int i = 0; i < PosterNameList.length; i++) {
                PosterDetail detail = new PosterDetail();
                detail.setName(PosterNameList[i]);
                // i always equals the current size here, so this appends in asset order.
                PosterbackgroundName.add(i, detail);
            }

            // A native ad already held in ad_Handler is reused and no request is made. Otherwise
            // the grid is attached only once the load succeeds or fails.
            if (ad_Handler.nativeAd == null)
                loadNativeAds();
            else
                insertAdsInWithoutMenuItems();

        } catch (IOException e) {
            // An IOException from listing the assets leaves the grid with no adapter.
            e.printStackTrace();
        }
    }

    private String[] getImage(String path) throws IOException {
        // Returns the names of the entries in the given assets folder, as AssetManager.list
        // reports them.
        return (getAssets().list(path));
    }

    private void loadNativeAds() {

        adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.nativeAds))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Cached in ad_Handler, so the next visit to this screen takes the
                        // insertAdsInWithoutMenuItems path instead of loading again.
                        ad_Handler.nativeAd = unifiedNativeAd;
                        mNativeAds.add(unifiedNativeAd);

                        insertAdsInMenuItems();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure the grid is shown with posters only.
                        listLayout();
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    public void insertAdsInWithoutMenuItems() {
        // The list grows inside the loop, so size() is re-read on each pass and ads land at 0, 5,
        // 10 and so on, each followed by four posters. With 8 posters: an ad goes in at 0 (size
        // 9), another at 5 (size 10), then i=10 ends the loop, giving ad, p0–p3, ad, p4–p7.
        for (int i = 0; i < PosterbackgroundName.size(); i++) {
            if (i % 5 == 0) {
                PosterDetail posterDetail = new PosterDetail();
                posterDetail.setName("admob");
                posterDetail.setUnifiedNativeAd(ad_Handler.nativeAd);
                PosterbackgroundName.add(i, posterDetail);
            }
        }

        listLayout();
    }


    /**
     * Gives the same ad placement as insertAdsInWithoutMenuItems, but takes the ad from mNativeAds
     * instead of ad_Handler.
     */
    public void insertAdsInMenuItems() {
        for (int i = 0; i < PosterbackgroundName.size(); i++) {
            if (i % 5 == 0) {
                PosterDetail posterDetail = new PosterDetail();
                posterDetail.setName("admob");
                posterDetail.setUnifiedNativeAd(mNativeAds.get(0));
                PosterbackgroundName.add(i, posterDetail);
            }
        }

        listLayout();
    }


    public void listLayout() {
        PosterListAdapter adapter = new PosterListAdapter(BirthdatePosterListActivity.this, PosterbackgroundName, new PosterListAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


                adhandler.showInterstitial();
                // position indexes PosterbackgroundName directly because the adapter shares this
                // list, ad entries included. The choice travels through the static field, not
                // through a result Intent.
                Constants.posterName = PosterbackgroundName.get(position).getName();
                setResult(RESULT_OK);
                finish();

            }
        });
        recyclerView.setAdapter(adapter);
    }


}
