/*
 * Shows a two-column grid of saved templates for one category and opens the chosen one in
 * MainEditorActivity. onCreateView reads the category, records the screen size in Constants, and
 * wires the grid, dialogs and back key. It then posts the start of LordDataOperationAsync, which
 * loads templateList from DatabaseHandler off the main thread and binds TemplateViewAdapter if any
 * rows came back. isRecyclerClickable lets one tap through until onResume enables taps again.
 * updateAdapter reloads the list synchronously on the calling thread.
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

public class FragmentBabyshower extends Fragment {
    /**
     * Category name; it stays "MY_TEMP" unless the "categoryName" argument supplies another.
     */
    public String catName = "MY_TEMP";
    private TemplateViewAdapter templateAdapter;
    private float screenWidth, screenHeight;
    private TemplateInfo curTemplateInfo = null;
    private LordDataOperationAsync loadDataAsync = null;
    private RecyclerView recyclerView;
    public ProgressBar progress_bar;
    private int heightItemGrid = 50;
    /**
     * Cleared by the first tap so repeated taps open the editor only once; onResume sets it back
     * to true.
     */
    public boolean isRecyclerClickable = true;
    private TextView ttxt, txt_dialog, txt_inappdialog;
    private RelativeLayout lay_dialog;
    public RelativeLayout lay_InAppdialog;
    Typeface ttf;
    private LinearLayout btn_inApp;
    private Animation animSlideDown, animSlideUp;

    /**
     * Database loads assign a new list to this field, so setTemplateRecyclerAdapter must run again
     * for the grid to show it.
     */
    public ArrayList<TemplateInfo> templateList = new ArrayList<>();

    public FragmentBabyshower() {
        // Required empty public constructor
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_my_template, container, false);

        if (getArguments() != null) {
            catName = getArguments().getString("categoryName", catName);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The height left after taking off ImageUtils.dpToPx of 105 is what gets stored in
        // Constants and passed to TemplateViewAdapter.
        screenHeight = screenHeight - ImageUtils.dpToPx(getActivity(), 105);

        Constants.currentScreenWidth = (int) screenWidth;
        Constants.currentScreenHeight = (int) screenHeight;

        // Half of the width after a 10 dp gap, for two columns; with a width of 1080 and the gap
        // at 30 pixels this gives (1080 - 30) / 2 = 525.
        heightItemGrid = (int) (dm.widthPixels - ImageUtils.dpToPx(getActivity(), 10)) / 2;

        recyclerView = contentView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), 2));

        // Any scroll state change hides the in-app dialog if it is showing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (lay_InAppdialog.getVisibility() == View.VISIBLE) {
                    lay_InAppdialog.setVisibility(View.GONE);
                }
            }
        });

        progress_bar = contentView.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);

        lay_dialog = contentView.findViewById(R.id.lay_dialog);
        lay_InAppdialog = contentView.findViewById(R.id.lay_InAppdialog);

        txt_dialog = contentView.findViewById(R.id.txt_dialog);

        btn_inApp = contentView.findViewById(R.id.lay_inApp);
        animSlideUp = Constants.getAnimUp(getActivity());
        animSlideDown = Constants.getAnimDown(getActivity());

        ttf = Constants.getTextTypeface(getActivity());

        txt_inappdialog = contentView.findViewById(R.id.txt_inappdialog);

        txt_dialog.setTypeface(ttf);
        txt_inappdialog.setTypeface(ttf);

        ttxt = contentView.findViewById(R.id.ttxt);
        ttxt.setTypeface(ttf);


        PreferenceManager.getDefaultSharedPreferences(getActivity());

        btn_inApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Posting defers the database load until the main thread's queue reaches it, after the
        // view returned below has been attached.
        lay_dialog.post(new Runnable() {
            @Override
            public void run() {

                loadDataAsync = new LordDataOperationAsync();
                loadDataAsync.execute("");

            }
        });

        // The view must be focusable and hold focus to receive the back key through the listener
        // below.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back key: close the in-app dialog first, otherwise stop loading
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (lay_InAppdialog.getVisibility() == View.VISIBLE) {
                        lay_InAppdialog.startAnimation(animSlideDown);
                        lay_InAppdialog.setVisibility(View.GONE);
                        // Consuming the event stops this back press from going any further while
                        // the dialog closes.
                        return true;
                    }

                    if (loadDataAsync != null) {
                        loadDataAsync.cancel(true);
                    }
                    // Returning false lets the back press go on to normal handling after the load
                    // has been cancelled.
                    return false;
                }
                return false;
            }
        });


        return contentView;
    }

    public void setTemplateRecyclerAdapter() {

        // The adapter receives the list object that is current at this moment, together with the
        // usable screen size.
        templateAdapter = new TemplateViewAdapter(getActivity(), templateList, catName, (int) screenWidth, (int) screenHeight);

        templateAdapter.setClickListeners(new TemplateViewAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(int position, TemplateInfo tempInfo) {
                if (isRecyclerClickable) {
                    onItemClick(tempInfo);
                    isRecyclerClickable = false;
                }
            }

            @Override
            public void onImageLongClick(int position, TemplateInfo tempInfo) {

                catName.equals("MY_TEMP");

            }
        });
        // Clearing the recycled pool keeps view holders made by a previous adapter from being
        // reused by the new one.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(templateAdapter);

    }


    /**
     * Sends the template id, the category and loadUserFrame=false to the editor; because it starts
     * through the activity with request code 125, the activity receives the result rather than
     * this fragment.
     */
    public void onItemClick(TemplateInfo templateInfo) {
        curTemplateInfo = templateInfo;

        Intent intent = new Intent(getActivity(), MainEditorActivity.class);
        intent.putExtra("resourceName", curTemplateInfo.getTEMPLATE_ID());
        intent.putExtra("loadUserFrame", false);
        intent.putExtra("Temp_Type", catName);
        getActivity().startActivityForResult(intent, 125);

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the static flag in TemplateViewAdapter and redraws every item each time this
        // screen comes back.
        TemplateViewAdapter.isTemplateLoaded = false;
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }

        isRecyclerClickable = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Queries on the calling thread; "MY_TEMP" loads the "USER" rows and "DESIGN" loads the
     * "DESIGN" rows, while any other category keeps the current list, and the grid is rebound only
     * when the list is not empty.
     */
    public void updateAdapter() {

        DatabaseHandler db = DatabaseHandler.getDbHandler(getActivity());

        if (catName.equals("MY_TEMP")) {
            templateList = db.getTemplateListDes("USER");
        } else if (catName.equals("DESIGN")) {
            templateList = db.getTemplateListDes("DESIGN");
        }

        db.close();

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

    public class LordDataOperationAsync extends AsyncTask<String, Void, String> {

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {

            // Runs on the main thread before the background work and shows the spinner until
            // onPostExecute hides it.
            progress_bar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(String... strings) {

            try {

                // Runs on a background thread; "MY_TEMP" maps to "USER" and "FREESTYLE" to
                // "FREESTYLE", while any other category leaves the list empty after this clear.
                templateList.clear();

                DatabaseHandler db = DatabaseHandler.getDbHandler(getActivity());

                if (catName.equals("MY_TEMP")) {
                    templateList = db.getTemplateListDes("USER");
                } else if (catName.equals("FREESTYLE")) {
                    templateList = db.getTemplateListDes("FREESTYLE");

                }

                db.close();


            } catch (Exception e) {
                // A failure is only printed and the task still returns, so onPostExecute runs with
                // whatever list is present.
                e.printStackTrace();
            }


            return "yes";
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            progress_bar.setVisibility(View.GONE);
            // An empty result leaves the grid without an adapter, with only the spinner hidden.
            if (templateList.size() != 0) {
                setTemplateRecyclerAdapter();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            // cancel(true) interrupts a running query, and a cancelled task skips onPostExecute.
            if (loadDataAsync != null) {
                loadDataAsync.cancel(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
