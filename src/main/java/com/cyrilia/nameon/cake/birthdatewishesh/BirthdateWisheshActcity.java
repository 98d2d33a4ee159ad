/*
 * Shows a two-column grid of birthday-wish templates read from the database, mixes native ad rows
 * into it, and opens the editor for a tapped template. onCreate sets up the views and ads, then
 * posts LordDataOperationAsync. That task fills templateList off the main thread. Its
 * onPostExecute inserts ad rows, either with a cached ad or after loading one, and calls
 * setTemplateRecyclerAdapter. A tap passes the isRecyclerClickable gate, shows an interstitial and
 * calls onItemClick; onResume reopens the gate. templateList, catName and the static ad cache are
 * shared by the load task, the ad-insertion methods and the adapter.
 */
package com.cyrilia.nameon.cake.birthdatewishesh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.NpaGridLayoutManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class BirthdateWisheshActcity extends AppCompatActivity {

    /**
     * Selects the database query: "MY_TEMP" reads the "USER" templates and "BIRTHDATEWISHESH"
     * reads its own category. The same value is passed to the adapter and to the editor as
     * "Temp_Type".
     */
    public String catName = "BIRTHDATEWISHESH";
    private Animation animSlideUp, animSlideDown;
    private  RelativeLayout lay_dialog;
    private TextView txt_dialog;
    private TemplateInfo curTemplateInfo = null;
    public RelativeLayout lay_InAppdialog;
    private TextView txt_inappdialog;
    private  TextView ttxt;
    private LinearLayout btn_inApp;
    private int heightItemGrid =50;
    AdRequestHandler adhandler;

    /**
     * Lets only one grid tap through. It is cleared once a tap opens the editor and set again in
     * onResume, so quick repeated taps cannot launch several editors.
     */
    public boolean isRecyclerClickable = true;
    private LordDataOperationAsync loadDataAsync = null;
    private RecyclerView recyclerView;
    private BirthdateWisheshAdapter templateRecyclerAdapter;
    /**
     * The adapter is built on this same list object, and ad rows are inserted into it in place.
     * Reassigning the field therefore needs a new adapter before the grid shows the new list.
     */
    public ArrayList<TemplateInfo> templateList = new ArrayList<>();
    private float screenWidth, screenHeight;

    Typeface ttf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdate_wishesh_actcity);

        adhandler = new AdRequestHandler(getString(R.string.interStialId),this,this);
        adhandler.requestIntrestial_handler(this);
        ad_Handler.LoadBannerAll(BirthdateWisheshActcity.this);

        StatusBarUtil.setTranslucentForImageView(BirthdateWisheshActcity.this, 0, findViewById(R.id.view_need_offset));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = (float) displayMetrics.widthPixels;
        // The usable height leaves out 105dp. Both values are stored in Constants as the current
        // screen size and passed to the adapter.
        this.screenHeight = (float) (displayMetrics.heightPixels - ImageUtils.dpToPx(BirthdateWisheshActcity.this, 105.0f));
        Constants.currentScreenWidth = (int) screenWidth;
        Constants.currentScreenHeight = (int) screenHeight;

        // Half the screen width after a 10dp margin. For example, 1080 px wide with 10dp
        // converting to 30 px gives (1080 - 30) / 2 = 525.
        heightItemGrid = (int) (displayMetrics.widthPixels - ImageUtils.dpToPx(BirthdateWisheshActcity.this,10.0f))/2;

// Get the recyclerview
        recyclerView = findViewById(R.id.recyclerView);
        // Create a grid layout with two columns
        RecyclerView.LayoutManager layoutManager = new NpaGridLayoutManager(BirthdateWisheshActcity.this, 2);
        // Set the layout manager to your recyclerview
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll state change, including the start of a drag, hides the in-app panel.
                if (lay_InAppdialog.getVisibility() == View.VISIBLE) {
                    lay_InAppdialog.setVisibility(View.GONE);
                }

            }
        });
        lay_dialog = findViewById(R.id.lay_dialog);
        lay_InAppdialog = findViewById(R.id.lay_InAppdialog);
        txt_dialog = findViewById(R.id.txt_dialog);

        btn_inApp = findViewById(R.id.lay_inApp);
        animSlideUp = Constants.getAnimUp(BirthdateWisheshActcity.this);
        animSlideDown = Constants.getAnimDown(BirthdateWisheshActcity.this);

        ttf = Constants.getTextTypeface(BirthdateWisheshActcity.this);
        txt_inappdialog = findViewById(R.id.txt_inappdialog);

        txt_dialog.setTypeface(ttf);

        txt_inappdialog.setTypeface(ttf);

        ttxt = findViewById(R.id.ttxt);
        ttxt.setTypeface(ttf);
        PreferenceManager.getDefaultSharedPreferences(BirthdateWisheshActcity.this);

        btn_inApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The load is queued on the main thread through the view, so it starts after onCreate has
        // finished setting up every view and listener it needs.
        lay_dialog.post(new Runnable() {
            @Override
            public void run() {
                loadDataAsync = new LordDataOperationAsync();
                loadDataAsync.execute("");
            }
        });
        LottieAnimationView adsClick = findViewById(R.id.adsClick);
        adsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });


        ImageView btnBack = findViewById(R.id.btn_bckprass);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKey is tried first, with no view. Only when it returns false does the default handling
        // run, which for back closes the activity.
        return onKey(null, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @SuppressLint("WrongConstant")
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // When back only closes the panel, it returns true to consume the
            // key. Otherwise it cancels the load and returns false so normal back handling
            // continues.
            case KeyEvent.KEYCODE_BACK:
                if (lay_InAppdialog.getVisibility() == View.VISIBLE) {
                    lay_InAppdialog.startAnimation(animSlideDown);
                    lay_InAppdialog.setVisibility(View.GONE);
                } else {
                    if (loadDataAsync != null) {
                        loadDataAsync.cancel(true);
                    }
                    return false;
                }
                return true;
        }
        return false;
    }

    public void setTemplateRecyclerAdapter() {

        templateRecyclerAdapter = new BirthdateWisheshAdapter(BirthdateWisheshActcity.this, templateList, catName, (int) screenWidth, (int) screenHeight);
        templateRecyclerAdapter.setClickListeners(new BirthdateWisheshAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(int position, TemplateInfo templateInfo) {
                if (isRecyclerClickable) {
                    // The interstitial is shown before the editor starts, and the gate stays shut
                    // until the activity resumes.
                    adhandler.showInterstitial();
                    onItemClick(templateInfo);
                    isRecyclerClickable = false;
                }
            }
            @Override
            public void onImageLongClick(int position, TemplateInfo templateInfo) {
                catName.equals("MY_TEMP");
            }
        });
        // Holders cached for the previous adapter are dropped, so none of them is reused by the
        // new one.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(templateRecyclerAdapter);
    }


    public  void  onItemClick(TemplateInfo templateInfo) {
        curTemplateInfo = templateInfo;

        // The editor receives the template id, loadUserFrame=false and the category, and request
        // code 125 tags its result.
        Intent intent = new Intent(BirthdateWisheshActcity.this, CreateBirthdateWisheshActivity.class);
        intent.putExtra("resourceName", templateInfo.getTEMPLATE_ID());
        intent.putExtra("loadUserFrame", false);
        intent.putExtra("Temp_Type", catName);
        startActivityForResult(intent, 125);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag that the adapter sets on a tap. Redrawing the grid refreshes the rows
        // when the user returns from the editor.
        BirthdateWisheshAdapter.isTemplateLoaded = false;
        if (templateRecyclerAdapter != null) {
            templateRecyclerAdapter.notifyDataSetChanged();
        }
        isRecyclerClickable = true;
    }



    public void updateAdapter() {
        DatabaseHandler databaseHandler = DatabaseHandler.getDbHandler(BirthdateWisheshActcity.this);
        // Only "MY_TEMP" and "BIRTHDATEWISHESH" reload here; for any other catName the current list
        // is kept. The adapter is rebuilt only when the list is non-empty.
        if (catName.equals("MY_TEMP")) {
            templateList = databaseHandler.getTemplateListDes("USER");
        } else if (catName.equals("BIRTHDATEWISHESH")) {
            templateList = databaseHandler.getTemplateListDes("BIRTHDATEWISHESH");

        }
        // The query has already produced a new list object. Without the adapter rebuild below, the
        // grid would keep showing the old list.
        databaseHandler.close();
        if (templateList.size() != 0) {
            setTemplateRecyclerAdapter();
        }
        Log.i("testing", "Frame Updated");

    }


    public void updateInstLay(boolean value) {
        // Only logs, and only when the list is empty; it changes no state.
        if (templateList.size() == 0) {
            Log.i("testing", "Frame  LAy Updated");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // cancel(true) may interrupt doInBackground. A cancelled AsyncTask runs onCancelled
            // instead of onPostExecute, so no adapter is attached after destroy.
            if (loadDataAsync != null) {
                loadDataAsync.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads templates off the main thread, then builds the grid on the main thread.
     */
    public class LordDataOperationAsync extends AsyncTask<String, Void, String> {

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Empties the list object that an earlier adapter may still hold, then points the
                // field at a fresh query result. Exceptions are printed and swallowed. The
                // returned string only marks completion.
                templateList.clear();

                DatabaseHandler databaseHandler = DatabaseHandler.getDbHandler(BirthdateWisheshActcity.this);
                if (catName.equals("MY_TEMP")) {
                    templateList = databaseHandler.getTemplateListDes("USER");
                } else if (catName.equals("BIRTHDATEWISHESH")) {
                    templateList = databaseHandler.getTemplateListDes("BIRTHDATEWISHESH");
                }
                databaseHandler.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            // With no cached ad, loadNativeAds works asynchronously. The adapter is set at once on
            // the plain list and set again when the ad arrives with ad rows added. With a cached
            // ad, the rows are inserted before the adapter is built.
            if (templateList.size() != 0) {
                if(ad_Handler.nativeAd == null){
                    loadNativeAds();
                }else {
                    insertAdsInWithoutMenuItems();
                }
                setTemplateRecyclerAdapter();
            }
        }
    }

    /**
     * Static, so it outlives this activity. Insertion only ever uses its first element.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;

    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.nativeAds));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {


                        // Caching the ad in ad_Handler makes later loads take the
                        // insertAdsInWithoutMenuItems path instead of requesting a new ad.
                        ad_Handler.nativeAd = nativeAd;
                        mNativeAds.add(nativeAd);
                        // Keep the loaded ad and insert it into the list.
                        insertAdsInMenuItems();


                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure the grid is shown without ad rows.
                        setTemplateRecyclerAdapter();
                    }
                }).build();

        // Load the native ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The bound is re-read as the list grows, so ads land at positions 0, 5, 10 and so on, with
     * four templates between them. For 10 templates: an ad is inserted at 0 (size 11), at 5 (size
     * 12) and at 10 (size 13); the loop then stops at i = 13. Three templates give a single ad at
     * 0.
     */
    public void insertAdsInWithoutMenuItems() {

        if (templateList.size() != 0) {
            for (int i = 0; i <templateList.size() ; i++) {
                if(i % 5 == 0){
                    TemplateInfo dataObject = new TemplateInfo();
                    dataObject.setTEMP_PATH("admob");
                    dataObject.setUnifiedNativeAdl(ad_Handler.nativeAd);
                    templateList.add(i, dataObject);
                }

            }
        }
    }

    /**
     * Same placement as insertAdsInWithoutMenuItems, but it uses mNativeAds.get(0), the first ad
     * ever added to the static list, and then rebuilds the adapter itself.
     */
    public void insertAdsInMenuItems() {

        if (templateList.size() != 0) {
            for (int i = 0; i <templateList.size() ; i++) {
                if(i % 5 == 0){
                    TemplateInfo dataObject = new TemplateInfo();
                    dataObject.setTEMP_PATH("admob");
                    dataObject.setUnifiedNativeAdl(mNativeAds.get(0));
                    templateList.add(i, dataObject);
                }

            }
        }
        setTemplateRecyclerAdapter();
    }

}
