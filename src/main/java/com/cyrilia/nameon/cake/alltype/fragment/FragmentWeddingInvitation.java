/*
 * Shows a two-column grid of saved templates for one category, read from the database on a
 * background task, and opens the tapped template in MainEditorActivity. onCreateView reads the
 * category from the arguments and measures the screen, sharing the usable size through Constants.
 * It wires the views and posts the load so that it starts after layout. The task fills
 * templateList, and onPostExecute builds the adapter through setTemplateRecyclerAdapter. A tap
 * turns off isRecyclerClickable until onResume turns it back on, and updateAdapter repeats the
 * load on the calling thread.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.MainEditorActivity;
import com.cyrilia.nameon.cake.alltype.activity.NpaGridLayoutManager;
import com.cyrilia.nameon.cake.alltype.adapter.TemplateViewAdapter;

import java.util.ArrayList;

public class FragmentWeddingInvitation extends Fragment {
    /**
     * Stays "MY_TEMP" when there are no arguments or no "categoryName" key; only "MY_TEMP"
     * (queried as "USER") and "DESIGN" load anything, and any other value leaves the list empty.
     */
    public String catName = "MY_TEMP";
    Typeface ttf;
    public ProgressBar progress_bar;
    private Animation animSlideUp;
    private Animation animSlideDown;
    private RecyclerView recyclerView;
    private TemplateViewAdapter templateAdapter;
    private LinearLayout btn_inApp;
    private RelativeLayout lay_dialog;
    public RelativeLayout lay_InAppdialog;
    private TemplateInfo curTemplateInfo = null;

    private float screenWidth,screenHeight;
    private int heightItemGrid=50;

    /**
     * Stops repeated taps from opening the editor more than once: the first tap clears it and
     * onResume sets it again.
     */
    public boolean isRecyclerClickable = true;

    private TextView txt_dialog, txt_inappdialog,ttxt;

    /**
     * Kept so the back key and onDestroy can cancel the load; it stays null until the posted
     * runnable runs.
     */
    private LordDataOperationAsync loadDataAsync=null;
    /**
     * Loads replace this reference rather than filling it, and the adapter keeps the list it was
     * built with, so each reload must rebuild the adapter to show the new list.
     */
    public ArrayList<TemplateInfo> templateList=new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragment_my_template, container, false);



        if (getArguments() != null) {
            catName = getArguments().getString("categoryName", catName);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The height is reduced by ImageUtils.dpToPx(…, 105) before it is stored; both sizes are
        // written to Constants, where other code can read them.
        screenHeight = displayMetrics.heightPixels- ImageUtils.dpToPx(getActivity(),105.0F);
        Constants.currentScreenWidth = (int) screenWidth;
        Constants.currentScreenHeight = (int) screenHeight;

        // The cast applies to the difference before the integer halving: a difference of 1051 px
        // gives 525.
        heightItemGrid=(int) (displayMetrics.widthPixels-ImageUtils.dpToPx(getActivity(),10.0F))/2;

        recyclerView = v.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), 2));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state hides the in-app panel without animation.
                if(lay_InAppdialog.getVisibility()==View.VISIBLE)
                    lay_InAppdialog.setVisibility(View.GONE);
            }
        });

        progress_bar = v.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);

        lay_dialog = v.findViewById(R.id.lay_dialog);
        lay_InAppdialog = v.findViewById(R.id.lay_InAppdialog);

        txt_dialog = v.findViewById(R.id.txt_dialog);

        btn_inApp = v.findViewById(R.id.lay_inApp);
        animSlideUp = Constants.getAnimUp(getActivity());
        animSlideDown = Constants.getAnimDown(getActivity());
        ttf = Constants.getTextTypeface(getActivity());
        txt_inappdialog = v.findViewById(R.id.txt_inappdialog);
        txt_dialog.setTypeface(ttf);
        txt_inappdialog.setTypeface(ttf);

        ttxt = v.findViewById(R.id.ttxt);
        ttxt.setTypeface(ttf);

        PreferenceManager.getDefaultSharedPreferences(getActivity());



        btn_inApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }

        });

        // Posting to a view defers creating and starting the task until the view is attached, so
        // the progress bar and recycler are ready when the task touches them.
        lay_dialog.post(new Runnable() {
            @Override
            public void run() {
                loadDataAsync = new LordDataOperationAsync();
                loadDataAsync.execute("");
            }
        });

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back is consumed only to close a visible panel, with the slide-down animation;
                // otherwise the load is cancelled and false lets the host handle back.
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

        return v;
    }

    /**
     * The database read runs in doInBackground, and the UI work runs on the main thread in
     * onPreExecute and onPostExecute.
     */
    public class LordDataOperationAsync extends AsyncTask<String, Void, String> {

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Clearing first means an unknown category ends with an empty list, so
                // onPostExecute sets no adapter.
                templateList.clear();
                DatabaseHandler dbHandler =DatabaseHandler.getDbHandler(getActivity());
                // The inner finally closes the handler even if the query throws; the outer catch
                // swallows the error, so onPostExecute still runs with the list as it stands.
                try {
                    if (catName.equals("MY_TEMP")) {
                        templateList = dbHandler.getTemplateListDes("USER");

                    } else if (catName.equals("DESIGN")) {
                        templateList = dbHandler.getTemplateListDes("DESIGN");
                    }
                } finally {
                    dbHandler.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String result) {
            progress_bar.setVisibility(View.GONE);
            // With an empty list the recycler keeps whatever adapter it had, or none.
            if (templateList.size() != 0) {
                setTemplateRecyclerAdapter();
            }
        }
    }

    public void setTemplateRecyclerAdapter() {
        // The screen sizes are truncated to whole pixels for the adapter.
        templateAdapter = new TemplateViewAdapter(getActivity(), templateList, catName, (int) screenWidth, (int) screenHeight);
        templateAdapter.setClickListeners(new TemplateViewAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(int position, TemplateInfo info) {

                if(isRecyclerClickable)
                {
                    onItemClick(info);
                    isRecyclerClickable=false;
                }
            }

            @Override
            public void onImageLongClick(int position, TemplateInfo info) {
                if(catName.equals("MY_TEMP")){

                }
            }
        });
        // Clearing the pool keeps item views built by the previous adapter from being reused by
        // the new one.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(templateAdapter);
    }

    public void onItemClick(TemplateInfo info)
    {
        curTemplateInfo=info;
        Intent mainEditorActivity = new Intent(getActivity(), MainEditorActivity.class);
        mainEditorActivity.putExtra("resourceName", info.getTEMPLATE_ID());
        mainEditorActivity.putExtra("loadUserFrame",false);
        mainEditorActivity.putExtra("Temp_Type", catName);
        // Because the host activity starts the editor, the result for request code 125 arrives in
        // the activity's onActivityResult.
        getActivity().startActivityForResult(mainEditorActivity, 125);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This static flag is shared by every TemplateViewAdapter; it is reset, and the visible
        // items are rebound on each return to this screen.
        TemplateViewAdapter.isTemplateLoaded = false;
        if(templateAdapter!=null)
            templateAdapter.notifyDataSetChanged();
        isRecyclerClickable=true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Runs the same query as the task, but on the caller's thread and without a try/finally, so a
     * throwing query skips dbHandler.close().
     */
    public void updateAdapter(){
        DatabaseHandler dbHandler =DatabaseHandler.getDbHandler(getActivity());
        if (catName.equals("MY_TEMP")) {
            templateList = dbHandler.getTemplateListDes("USER");
        } else if (catName.equals("DESIGN")) {
            templateList = dbHandler.getTemplateListDes("DESIGN");
        }

        dbHandler.close();
        if (templateList.size() != 0) {
            setTemplateRecyclerAdapter();
        }
        Log.i("testing","Frame Updated");
    }

    public void updateInstLay(boolean updatedVisibility){

        if (templateList.size() == 0) {
            Log.i("testing","Frame  LAy Updated");
        }
    }


    /**
     * cancel(true) also interrupts doInBackground if it is running; any exception from cancelling
     * is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (loadDataAsync != null)
                loadDataAsync.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
