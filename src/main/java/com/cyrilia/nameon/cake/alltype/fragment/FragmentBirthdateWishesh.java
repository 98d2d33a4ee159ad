/*
 * Shows a two-column grid of templates for one category, loaded from the local database, with no
 * ads. onCreateView sets up the views and posts the start of LordDataOperationAsync to the main
 * thread. That task fills templateList in the background and then builds a TemplateViewAdapter
 * over it. A tap opens MainEditorActivity through the host activity, and further taps stay blocked
 * until the fragment resumes.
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

public class FragmentBirthdateWishesh extends Fragment {

    private RecyclerView recyclerView;
    private TemplateViewAdapter templateAdapter;
    private float screenWidth, screenHeight;
    /**
     * "MY_TEMP" queries "USER" rows and "DESIGN" queries "DESIGN" rows. Any other value leaves the
     * list empty.
     */
    public String catName = "MY_TEMP";
    private TemplateInfo curTemplateInfo = null;
    private int heightItemGrid = 50;
    /**
     * Cleared by a tap and set again in onResume, so repeated taps open only one editor.
     */
    public boolean isRecyclerClickable = true;
    private Animation animSlideUp, animSlideDown;

    private LordDataOperationAsync loadDataAsync = null;
    /**
     * Replaced wholesale by the loader and updateAdapter. The adapter receives this list as it
     * stands when setTemplateRecyclerAdapter runs.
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

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_template, container, false);

        // A missing "categoryName" key keeps "MY_TEMP".
        if (getArguments() != null) {
            catName = getArguments().getString("categoryName", catName);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        // The reduced height and the width are published through static Constants fields for other
        // classes.
        screenHeight = displaymetrics.heightPixels - ImageUtils.dpToPx(getActivity(), 105);
        Constants.currentScreenWidth = (int) screenWidth;
        Constants.currentScreenHeight = (int) screenHeight;

        // Half the width after a 10 dp margin. For example, 1080 px with dpToPx giving 30 yields
        // 525.
        heightItemGrid = (int) (displaymetrics.widthPixels - ImageUtils.dpToPx(getActivity(), 10)) / 2;

        recyclerView = rootView.findViewById(R.id.recyclerView);
        NpaGridLayoutManager mLayoutManager = new NpaGridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(mLayoutManager);

        // A scroll-state change hides the in-app dialog immediately, with no animation.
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


        // The loader starts only when this posted runnable runs later on the main thread, not
        // inside onCreateView. Until then loadDataAsync is still null, which the back handler and
        // onDestroy check for.
        lay_dialog.post(new Runnable() {
            @Override
            public void run() {
                //-- AsyncTask for Background data operation
                loadDataAsync = new LordDataOperationAsync();
                loadDataAsync.execute("");
            }
        });

        // Focus is needed for the key listener to see the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes a visible dialog with the slide-down animation and consumes the
                // event. Otherwise it cancels any running loader and lets the activity handle
                // back.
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
	 * Builds a new adapter over the current list on each call. Tapping an item opens the editor
	 * only while isRecyclerClickable is true.
	 */
	public void setTemplateRecyclerAdapter() {
		templateAdapter = new TemplateViewAdapter(getActivity(), templateList, catName,(int) screenWidth, (int)screenHeight);
		templateAdapter.setClickListeners(new TemplateViewAdapter.OnItemClickListener() {
			
			@Override
			public void onImageClick(int position, TemplateInfo item) {				
		
				if(isRecyclerClickable){
					onItemClick(item);
					isRecyclerClickable = false;
				}
			}

			@Override
			public void onImageLongClick(int position, TemplateInfo item) {

				catName.equals("MY_TEMP");
			}
				
		});


		// Cached holders from the old adapter are dropped before the new adapter is attached.
		recyclerView.getRecycledViewPool().clear();
		recyclerView.setAdapter(templateAdapter);
	}
	
	public void onItemClick(TemplateInfo item) {
        curTemplateInfo = item;
        Intent intent = new Intent(getActivity(), MainEditorActivity.class);
        intent.putExtra("resourceName", item.getTEMPLATE_ID());
        intent.putExtra("loadUserFrame", false);
        intent.putExtra("Temp_Type", catName);
        // Launched with code 125 through the host activity, so that activity receives the result,
        // not this fragment.
        getActivity().startActivityForResult(intent,125);		
	}

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the adapter's static loaded flag and redraws. Clicks are re-enabled for the next
        // tap.
        TemplateViewAdapter.isTemplateLoaded = false;
        if(templateAdapter != null){
            templateAdapter.notifyDataSetChanged();
        }
        isRecyclerClickable = true;

    }

    /**
     * Reloads synchronously on the calling thread. An empty result keeps the adapter already
     * shown.
     */
    public void updateAdapter(){

        DatabaseHandler dHandler = DatabaseHandler.getDbHandler(getActivity());
        if (catName.equals("MY_TEMP")) {
            templateList = dHandler.getTemplateListDes("USER");
        } else if (catName.equals("DESIGN")) {
            templateList = dHandler.getTemplateListDes("DESIGN");
        }
        dHandler.close();

        if(templateList.size() != 0){
            setTemplateRecyclerAdapter();
        }
        Log.i("testing", "Frame Updated");
    }

    public void updateInstLay(boolean updatedVisibility){


        if(templateList.size() == 0){
            Log.i("testing", "Frame  LAy Updated");
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // cancel(true) may interrupt a running doInBackground, and onPostExecute is then
            // skipped.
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
         * Always returns "yes", even after a caught exception, so the result carries no status;
         * onPostExecute checks the list size instead.
         */
        @Override
        public String doInBackground(String... params) {

			try {
                // The list is cleared first, so an unmatched catName or a failed query leaves it
                // empty.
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

			return "yes";
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            progress_bar.setVisibility(View.GONE);
			// No adapter is set when nothing was loaded; only the progress bar is hidden.
			if(templateList.size() != 0){
				setTemplateRecyclerAdapter();
			}
        }
    }


}
