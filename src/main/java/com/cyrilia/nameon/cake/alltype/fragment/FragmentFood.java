/*
 * Shows stored templates from the local database in a two-column grid and opens MainEditorActivity
 * for the tapped template. The "categoryName" argument sets catName: "MY_TEMP" loads the "USER"
 * rows, "DESIGN" loads the "DESIGN" rows, and any other name loads nothing. Loading runs on an
 * AsyncTask started after the view is attached. It replaces templateList, and on the main thread
 * it builds a fresh adapter through setTemplateRecyclerAdapter. isRecyclerClickable lets one tap
 * through and is reset in onResume, so the editor opens once per return to this screen. An overlay
 * panel is hidden on scroll and on the first back press.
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

public class FragmentFood extends Fragment {

	/**
	 * The default is kept when there are no arguments or they lack "categoryName".
	 */
	public String catName = "MY_TEMP";

	private RecyclerView recyclerView;
	private TemplateViewAdapter templateAdapter;

	private RelativeLayout lay_dialog;
	public RelativeLayout lay_InAppdialog;
	/**
	 * Full width, and height minus 105dp, both in pixels. They are passed to the adapter and
	 * published to Constants.
	 */
	private float screenWidth, screenHeight;

	public ProgressBar progress_bar;

	private TemplateInfo curTemplateInfo = null;
	/**
	 * Half the screen width less 10dp, computed in onCreateView.
	 */
	private int heightItemGrid = 50;
	/**
	 * Cleared after the first tap opens the editor and set again in onResume, so fast repeated
	 * taps start only one editor.
	 */
	public boolean isRecyclerClickable = true;

	private LinearLayout btn_inApp;
	private TextView txt_dialog, txt_inappdialog;
	Typeface ttf;
	private TextView ttxt;

	private LordDataOperationAsync loadDataAsync = null;
	/**
	 * Cleared and then replaced by reference when loading, so code holding the old list does not
	 * see the new rows.
	 */
	public ArrayList<TemplateInfo> templateList = new ArrayList<>();
	private Animation animSlideDown, animSlideUp;

	public FragmentFood() {
		// Required empty public constructor
	}

	@SuppressLint("WrongConstant")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_template, container, false);
		if (getArguments() != null) {
			catName = getArguments().getString("categoryName", catName);
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// For example, a 2220px-tall screen at density 3 loses 105dp = 315px, leaving 1905.
		screenHeight = displayMetrics.heightPixels - ImageUtils.dpToPx(getActivity(), 105.0F);

		// These are static, so the fragment that most recently created its view sets the values
		// other code reads.
		Constants.currentScreenWidth = (int) screenWidth;
		Constants.currentScreenHeight = (int) screenHeight;

		// The int cast happens before the division, so the result is integer division: a 1080px
		// width less 30px (10dp at density 3) gives 1050 / 2 = 525.
		heightItemGrid = (int) (screenWidth - ImageUtils.dpToPx(getActivity(), 10.0F)) / 2;

		recyclerView = rootView.findViewById(R.id.recyclerView);

		NpaGridLayoutManager mLayoutManager = new NpaGridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState
				);
				// lay_InAppdialog is assigned further down, but this callback only runs on
				// scrolling, after onCreateView has returned.
				if (lay_InAppdialog.getVisibility()==View.VISIBLE)
					lay_InAppdialog.setVisibility(View.GONE);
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
			public void onClick(View view) {
			}
		});

		// Posting defers the load until the view is attached. The task is then created and
		// executed on the main thread, as AsyncTask requires.
		lay_dialog.post(new Runnable() {
			@Override
			public void run() {
				loadDataAsync = new LordDataOperationAsync();
				loadDataAsync.execute("");
			}
		});

		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@SuppressLint("WrongConstant")
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The first back press only closes a visible overlay and consumes the key.
				// Otherwise it cancels any load and returns false, so normal back handling goes
				// on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (lay_InAppdialog.getVisibility() == View.VISIBLE) {
						lay_InAppdialog.startAnimation(animSlideDown);
						lay_InAppdialog.setVisibility(View.GONE);
						return true;
					} else if (loadDataAsync != null) {
						loadDataAsync.cancel(true);
					}
				}
				return false;
			}
		});
		return rootView;
	}

	/**
	 * A new adapter is built on each call from the current templateList and screen size.
	 */
	public void setTemplateRecyclerAdapter() {
		templateAdapter = new TemplateViewAdapter(getActivity(), templateList, catName,
				(int) screenWidth, (int) screenHeight);
		templateAdapter.setClickListeners(new TemplateViewAdapter.OnItemClickListener() {
			@Override
			public void onImageClick(int position, TemplateInfo item) {
				if (isRecyclerClickable) {
					onItemClick(item);
					isRecyclerClickable = false;
				}
			}

			@Override
			public void onImageLongClick(int position, TemplateInfo item) {

				if (catName.equals("MY_TEMP")) {
				}
			}
		});
		// Clearing the pool keeps view holders from the previous adapter from being reused by the
		// new one.
		recyclerView.getRecycledViewPool().clear();
		recyclerView.setAdapter(templateAdapter);
	}

	public void onItemClick(TemplateInfo item) {
		curTemplateInfo = item;
		Intent intent = new Intent(getActivity(), MainEditorActivity.class);
		intent.putExtra("resourceName", item.getTEMPLATE_ID());
		intent.putExtra("loadUserFrame", false);
		intent.putExtra("Temp_Type", catName);
		// Started from the activity, so the result with request code 125 goes to the activity's
		// onActivityResult, not to this fragment's.
		getActivity().startActivityForResult(intent, 125);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public class LordDataOperationAsync extends AsyncTask<String, Void, String> {

		@SuppressLint("WrongConstant")
		@Override
		public void onPreExecute() {
			progress_bar.setVisibility(View.VISIBLE);
		}

		@Override
		public String doInBackground(String... params) {

			try {
				// Runs on a worker thread. The list is emptied first so a failed query leaves no
				// old rows behind.
				templateList.clear();
				DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getActivity());
				try {
					if (catName.equals("MY_TEMP")) {
						templateList = dbHandler.getTemplateListDes("USER");
					} else if (catName.equals("DESIGN")) {
						templateList = dbHandler.getTemplateListDes("DESIGN");
					}
				} finally {
					// Closed in finally, so a query that throws still releases the handle.
					dbHandler.close();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return "yes";
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onPostExecute(String result) {
			// Runs on the main thread. The adapter is set only when rows were found, so an empty
			// result leaves the grid without a new adapter.
			progress_bar.setVisibility(View.GONE);

			if (templateList.size() != 0) {
				setTemplateRecyclerAdapter();
			}
		}
	}

	/**
	 * Synchronous reload on the caller's thread, with the same category rules as the background
	 * task.
	 */
	public void updateAdapter() {
		DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getActivity());
		if (catName.equals("MY_TEMP")) {
			templateList = dbHandler.getTemplateListDes("USER");
		} else if (catName.equals("DESIGN")) {
			templateList = dbHandler.getTemplateListDes("DESIGN");
		}
		dbHandler.close();
		// With no rows, the previous adapter, if any, stays in place.
		if (templateList.size() != 0) {
			setTemplateRecyclerAdapter();
		}

		Log.i("testing","Frame Updated");
	}

	public void updateInstLay(boolean isShow) {
		if (templateList.size() == 0) {
			Log.i("testing","Frame  LAy Updated");
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Resets the adapter's shared static flag before the refresh below.
		TemplateViewAdapter.isTemplateLoaded = false;
		if (templateAdapter != null) {
			templateAdapter.notifyDataSetChanged();
		}

		// Re-enables taps after returning from the editor, releasing the lock set in onImageClick.
		isRecyclerClickable = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (loadDataAsync != null) {
				// cancel(true) may interrupt the worker. A cancelled AsyncTask skips
				// onPostExecute, so no adapter is set after the fragment is gone.
				loadDataAsync.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
