/*
 * Shows a two-column grid of templates for one category, read from the local database, and
 * interleaves native ads into the list. onCreateView sets up the views and starts
 * LordDataOperationAsync. That task fills templateList off the main thread, then either requests a
 * native ad or reuses the one already held in ad_Handler.nativeAd, and builds the adapter. The ad
 * callbacks insert ad entries at every fifth position and rebuild the adapter. Tapping a template
 * shows an interstitial and opens MainEditorActivity. Taps stay blocked until the fragment
 * resumes.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.MainEditorActivity;
import com.cyrilia.nameon.cake.alltype.adapter.TemplateViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FragmentBirthdateInvitation extends Fragment {

    /**
     * Static, so ads loaded by any instance stay here for the life of the process; the code only
     * ever reads element 0.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private RecyclerView recyclerView;
    private TemplateViewAdapter templateAdapter;
    private float screenWidth, screenHeight;
    /**
     * Selects the database query: "MY_TEMP" loads "USER" rows and "DESIGN" loads "DESIGN" rows.
     * Any other value leaves templateList empty, so no adapter is built.
     */
    public String catName = "MY_TEMP";
    private TemplateInfo curTemplateInfo = null;
    private int heightItemGrid = 50;
    /**
     * One-shot tap guard: a tap clears it, and onResume sets it again, so a burst of taps opens
     * the editor only once.
     */
    public boolean isRecyclerClickable = true;
    private Animation animSlideUp, animSlideDown;
    private LordDataOperationAsync loadDataAsync = null;
    /**
     * The same list object is handed to the adapter, gets ad entries inserted in place, and is
     * replaced wholesale by the loader and by updateAdapter.
     */
    public ArrayList<TemplateInfo> templateList = new ArrayList<>();
    public RelativeLayout lay_InAppdialog;
    public ProgressBar progress_bar;
    private TextView txt_dialog;
    private RelativeLayout lay_dialog;
    private TextView ttxt;
    private LinearLayout btn_inApp;
    Typeface ttf;
    private TextView txt_inappdialog;

    AdRequestHandler adhandler;

    //-- Native Ad
    private AdLoader adLoader;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_template, container, false);

        // The argument overrides the default only when the "categoryName" key is present.
        if (getArguments() != null) {
            catName = getArguments().getString("categoryName", catName);
        }


        // The interstitial is requested here so it may be ready when the first template is tapped.
        adhandler = new AdRequestHandler(getString(R.string.interStialId), getActivity(), getActivity());
        adhandler.requestIntrestial_handler(getActivity());


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        // 105 dp is taken off the display height, and the results go into static Constants fields
        // where other classes can read them.
        screenHeight = displaymetrics.heightPixels - ImageUtils.dpToPx(getActivity(), 105);
        Constants.currentScreenWidth = (int) screenWidth;
        Constants.currentScreenHeight = (int) screenHeight;

        // Half of the width minus a 10 dp margin. For example, if dpToPx gives 30 for 10 dp, a
        // 1080 px width yields (1080 - 30) / 2 = 525.
        heightItemGrid = (int) (displaymetrics.widthPixels - ImageUtils.dpToPx(getActivity(), 10)) / 2;

        recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);


        // Any scroll-state change hides the in-app dialog without an animation, unlike the back
        // key.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (lay_InAppdialog.getVisibility() == View.VISIBLE) {
                    lay_InAppdialog.setVisibility(View.GONE);
                }
            }
        });

        progress_bar = rootView.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);
        lay_dialog = rootView.findViewById(R.id.lay_dialog);
        lay_InAppdialog = rootView.findViewById(R.id.lay_InAppdialog);
        txt_dialog = rootView.findViewById(R.id.txt_dialog);

        btn_inApp = rootView.findViewById(R.id.lay_inApp);
        animSlideUp = Constants.getAnimUp(getActivity());
        animSlideDown = Constants.getAnimDown(getActivity());
        ttf = Constants.getTextTypeface(getActivity());
        txt_inappdialog = rootView.findViewById(R.id.txt_inappdialog);
        txt_dialog.setTypeface(ttf);
        txt_inappdialog.setTypeface(ttf);
        ttxt = rootView.findViewById(R.id.ttxt);
        ttxt.setTypeface(ttf);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        btn_inApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //-- AsyncTask for Background data operation
        loadDataAsync = new LordDataOperationAsync();
        // The "" argument is ignored by doInBackground; the task reads catName instead.
        loadDataAsync.execute("");

        // The root view must hold focus or its key listener never receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first closes a visible in-app dialog with the slide-down animation and
                // consumes the event. Otherwise it cancels the loader and returns false so the
                // activity handles back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (lay_InAppdialog.getVisibility() == View.VISIBLE) {
                        lay_InAppdialog.startAnimation(animSlideDown);
                        lay_InAppdialog.setVisibility(View.GONE);
                        return true;
                    } else {
                        if (loadDataAsync != null)
                            loadDataAsync.cancel(true);
                        return false;
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Requests one unified native ad. Success records it and rebuilds the list with ads; failure
     * just rebuilds the adapter with the plain list. onPostExecute has already set an adapter, so
     * either path replaces it.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.nativeAds));

        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Keeping the ad in ad_Handler.nativeAd makes later loads skip the request
                        // and use insertAdsInWithoutMenuItems instead.
                        ad_Handler.nativeAd = unifiedNativeAd;
                        mNativeAds.add(unifiedNativeAd);
                        insertAdsInMenuItems();
                    }

                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                setTemplateRecyclerAdapter();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inserts while iterating, so each insertion shifts later items and the loop bound grows. With
     * 8 templates: i=0 inserts (size 9), i=5 inserts (size 10), and the loop stops at i=10. The
     * ads land at 0 and 5, with four templates between them.
     */
    public void insertAdsInWithoutMenuItems() {
        for (int i = 0; i < templateList.size(); i++) {
            if (i % 5 == 0) {
                final TemplateInfo item = new TemplateInfo();
                item.setTEMP_PATH("admob");
                item.setUnifiedNativeAdl(ad_Handler.nativeAd);
                templateList.add(i, item);
            }
        }
    }

    /**
     * Uses the same every-fifth-slot layout as insertAdsInWithoutMenuItems, but always with the
     * first ad in mNativeAds. The adapter is rebuilt even when the list is empty.
     */
    public void insertAdsInMenuItems() {
        if (templateList.size() != 0) {
            for (int i = 0; i < templateList.size(); i++) {
                if (i % 5 == 0) {
                    final TemplateInfo item = new TemplateInfo();
                    item.setTEMP_PATH("admob");
                    item.setUnifiedNativeAdl(mNativeAds.get(0));
                    templateList.add(i, item);
                }
            }
        }
        setTemplateRecyclerAdapter();
    }

    /**
     * Builds a fresh adapter over the current templateList on every call, so it must run after any
     * change to the list's contents.
     */
    public void setTemplateRecyclerAdapter() {
        Log.e("Size", "" + templateList.size());

        templateAdapter = new TemplateViewAdapter(getActivity(), templateList, catName, (int) screenWidth, (int) screenHeight);
        templateAdapter.setClickListeners(new TemplateViewAdapter.OnItemClickListener() {

            @Override
            public void onImageClick(int position, TemplateInfo item) {
                if (isRecyclerClickable) {
                    // The interstitial is shown before the editor starts, so both are launched on
                    // the same tap.
                    adhandler.showInterstitial();
                    onItemClick(item);
                    isRecyclerClickable = false;
                }
            }

            @Override
            public void onImageLongClick(int position, TemplateInfo item) {

                catName.equals("MY_TEMP");
            }

        });


        // Clears view holders cached from the previous adapter before the new one is attached.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(templateAdapter);
    }

    /**
     * curTemplateInfo keeps the tapped item.
     */
    public void onItemClick(TemplateInfo item) {
        curTemplateInfo = item;
        Intent intent = new Intent(getActivity(), MainEditorActivity.class);
        intent.putExtra("resourceName", item.getTEMPLATE_ID());
        intent.putExtra("loadUserFrame", false);
        intent.putExtra("Temp_Type", catName);
        // The request is started through the host activity with code 125, so the result goes to
        // the activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 125);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the adapter's static loaded flag and redraws, for example after returning from
        // the editor.
        TemplateViewAdapter.isTemplateLoaded = false;
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
        isRecyclerClickable = true;

    }

    /**
     * Reloads synchronously on the calling thread, unlike LordDataOperationAsync. No ads are
     * inserted here.
     */
    public void updateAdapter() {

        DatabaseHandler dHandler = DatabaseHandler.getDbHandler(getActivity());
        if (catName.equals("MY_TEMP")) {
            templateList = dHandler.getTemplateListDes("USER");
        } else if (catName.equals("DESIGN")) {
            templateList = dHandler.getTemplateListDes("DESIGN");
        }
        dHandler.close();

        // An empty result keeps whatever adapter is already attached.
        if (templateList.size() != 0) {
            setTemplateRecyclerAdapter();
        }
        Log.i("testing", "Frame Updated");
    }

    public void updateInstLay(boolean updatedVisibility) {


        if (templateList.size() == 0) {
            Log.i("testing", "Frame  LAy Updated");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // cancel(true) may interrupt the worker thread. onPostExecute is not called for a
            // cancelled task.
            if (loadDataAsync != null)
                loadDataAsync.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /*-------- Background Loading List ---------*/
    public class LordDataOperationAsync extends AsyncTask<String, Void, String> {

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            progress_bar.setVisibility(View.VISIBLE);
        }

        /**
         * Exceptions are caught and printed, so the task always finishes. After a failure the list
         * is left cleared or partly loaded.
         */
        @Override
        public String doInBackground(String... params) {

            try {
                templateList.clear();
                DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getActivity());
                if (catName.equals("MY_TEMP")) {
                    templateList = dbHandler.getTemplateListDes("USER");
                } else if (catName.equals("DESIGN")) {
                    templateList = dbHandler.getTemplateListDes("DESIGN");
                }
                dbHandler.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result string is ignored by onPostExecute, which reads templateList directly.
            return "yes";
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            progress_bar.setVisibility(View.GONE);
            // With no templates the progress bar simply hides and no adapter or ad request is
            // made.
            if (templateList.size() != 0) {

                if (ad_Handler.nativeAd == null) {
                    loadNativeAds();
                } else {
                    insertAdsInWithoutMenuItems();
                }
                // The adapter is set here right away. When loadNativeAds ran instead of the
                // insert, its callback sets the adapter again later.
                setTemplateRecyclerAdapter();
            }
        }
    }


}
