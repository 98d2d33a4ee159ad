/*
 * Shows the card images in the birthdatewishesh asset folder as a two-column grid with native ads
 * mixed in, and returns the chosen card to the calling activity. onCreate starts banner and
 * interstitial ads and then calls init. init builds one list entry per asset file, then either
 * requests a native ad or reuses the one already held in ad_Handler. Ad entries are inserted at
 * every fifth index, and listLayout attaches the adapter afterward, also when the ad fails to
 * load. A tap shows the interstitial, puts the card's asset path and fixed style values into the
 * result Intent, and finishes.
 */
package com.cyrilia.nameon.cake.birthdatewishesh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.photooncake.PhotoOncakeDetail;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BirthdateWisheshcardkeList extends AppCompatActivity {

    String[] PosterNameList ;
    RecyclerView recyclerView;
    AdRequestHandler adhandler;

    TextView txtheader;
    /**
     * Backs the adapter: card entries are added in init, and ad entries are inserted before
     * listLayout attaches it.
     */
    ArrayList<PhotoOncakeDetail> PosterbackgroundName = new ArrayList<>();


    /**
     * Static, so ads loaded in earlier openings stay in it; insertAdsInMenuItems always uses the
     * first one.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdate_photo_oncake_list);
        ad_Handler.LoadBannerAll(BirthdateWisheshcardkeList.this);
        // The interstitial is requested here so it is ready to be shown when a card is tapped.
        adhandler = new AdRequestHandler(getString(R.string.interStialId),BirthdateWisheshcardkeList.this,BirthdateWisheshcardkeList.this);
        adhandler. requestIntrestial_handler(BirthdateWisheshcardkeList.this);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
        init();

        LottieAnimationView rate_us = findViewById(R.id.adsClick);
        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });

        ImageView btn_bckprass = findViewById(R.id.btn_bckprass);
        btn_bckprass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    @SuppressLint("WrongConstant")
    public void init(){

        try {

        // The asset listing gives bare file names; the folder prefix is added back when loading an
        // image and when returning the choice.
        PosterNameList = getImage("birthdatewishesh");  //get all card names from assets folder

        recyclerView = findViewById(R.id.recyclerView);
        txtheader= findViewById(R.id.txtheader);

        txtheader.setText("Birthday Card");  //set header title
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Entry i holds file i, so before ads are inserted the list order matches the asset
        // listing.
        for(int i = 0; i < PosterNameList.length; i++) //put all cards read from assets in the list
        {
            PhotoOncakeDetail posterbackground = new PhotoOncakeDetail();
            posterbackground.setName(PosterNameList[i]);
            PosterbackgroundName.add(i,posterbackground);

        }

        // nativeAd is shared, so once one ad has loaded, later openings reuse it and skip the
        // network request. In both branches the adapter is attached only by listLayout, so the
        // grid stays empty until the ad request ends.
        if(ad_Handler.nativeAd == null){  //if native ads is null than call ads
            loadNativeAds();

        }else{ //play already loadded ads
            insertAdsInWithoutMenuItems();
        }

    } catch (IOException e) {
        // If listing fails, no adapter is ever attached and the grid stays empty.
        e.printStackTrace();

    }

    }

    //load admob native advance Ads
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),getString(R.string.nativeAds));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // Storing the ad in ad_Handler lets later openings take the reuse branch
                        // in init and skip the request.
                        ad_Handler.nativeAd = unifiedNativeAd;
                        mNativeAds.add(unifiedNativeAd);
                        // This runs from the ad loader's callback, so the list is changed and the
                        // adapter attached only after the ad arrives.
                        insertAdsInMenuItems();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by loading the list view without ads.
                        listLayout();
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }



    public void insertAdsInWithoutMenuItems()
    {

        // Inserting at i shifts later entries right, so ads land at 0, 5, 10 and so on, with four
        // cards between them. For example, 8 cards give ads at 0 and 5 and cards at 1-4 and 6-9.
        // The loop reads the size on each pass and still ends, because the size grows by one only
        // every five steps. An empty card list gets no ad.
        for(int i = 0; i < PosterbackgroundName.size(); i++)
        {
            if(i%5 == 0){
                PhotoOncakeDetail adEntry = new PhotoOncakeDetail();
                adEntry.setName("admob");
                adEntry.setUnifiedNativeAd(ad_Handler.nativeAd);
                PosterbackgroundName.add(i, adEntry);

            }

        }
        // Display ads and setup menu items in the list view.
        listLayout();

    }


    public void insertAdsInMenuItems()
    {
        // Places ads the same way as insertAdsInWithoutMenuItems, but each ad entry takes
        // mNativeAds.get(0).
        for(int i = 0; i < PosterbackgroundName.size(); i++)
        {
            if(i%5 == 0){
                PhotoOncakeDetail adEntry = new PhotoOncakeDetail();
                adEntry.setName("admob");
                adEntry.setUnifiedNativeAd(mNativeAds.get(0));
                PosterbackgroundName.add(i, adEntry);

            }

        }
        // Display ads and setup menu items in the list view.
        listLayout();
    }
    //read all card names from asset folder
    private String[] getImage(String folderName) throws IOException
    {
        // AssetManager.list returns the entry names in the folder and throws IOException, which
        // init catches.
        return getAssets().list(folderName);
    }

    //set up the list; a clicked card is returned to the caller
    public void listLayout(){
        // The adapter gets this same list object, so the click position can be used directly with
        // PosterbackgroundName.
        BirthdateWisheshListAdapter  cardListAdapter = new BirthdateWisheshListAdapter(BirthdateWisheshcardkeList.this,PosterbackgroundName,new BirthdateWisheshListAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                adhandler.showInterstitial();
                Bundle extras = new Bundle();
                // ratio is read from a static field of CreateBirthdateWisheshActivity at click
                // time, not when the grid is built.
                extras.putString("ratio", CreateBirthdateWisheshActivity.ratio);
                // The result holds the path relative to the assets root, e.g. birthdatewishesh/
                // followed by the file name.
                String bgname = "birthdatewishesh/"+PosterbackgroundName.get(position).getName();
                extras.putString("resourceName", bgname);
                String imageBackground = "bgTexture";
                // The compared string is fixed, so profile is always set to Background.
                if(imageBackground.equals("bgTexture")){
                    extras.putString("profile", "Background");
                }
                // The color, gradient, orientation and radius extras are sent empty, null or zero
                // alongside the image path.
                extras.putString("color", "");
                extras.putString("typeGradient","");
                extras.putIntArray("colorArr", null);
                extras.putSerializable("orintation",null);
                extras.putInt("prog_radious",0);
                Intent intent = new Intent();
                intent.putExtras(extras);
                // The result is set before finish, so it is delivered with RESULT_OK when this
                // activity closes.
                setResult(RESULT_OK, intent);

                finish();
            }

        });

        recyclerView.setAdapter(cardListAdapter);

    }



}
