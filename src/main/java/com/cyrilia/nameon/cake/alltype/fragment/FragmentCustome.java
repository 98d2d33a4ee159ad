/*
 * Lists the asset files under the "background" folder in a two-column grid and opens
 * MainEditorActivity for the tapped one. The asset names are read once per view creation into
 * stickername, and arrayList holds one StickerImage per name in the same order, so a grid position
 * indexes both. When the view is destroyed, the Glide disk cache is cleared on a worker thread and
 * the memory cache on the calling thread, and garbage collection is requested.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.StickerImage;
import com.cyrilia.nameon.cake.alltype.activity.MainEditorActivity;
import com.cyrilia.nameon.cake.alltype.adapter.BackgroundAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FragmentCustome extends Fragment {

    RecyclerView rvStickers;
    /**
     * Raw list of StickerImage items shared with the adapter. It is a field, so it outlives a
     * destroyed view and must be cleared before refilling.
     */
    ArrayList arrayList = new ArrayList();
    private float screenWidth;
    int prog_radious;
    public GradientDrawable.Orientation orintn;
    int[] colorArr;
    private String type;
    private String prevRatio;
    private String profile;
    /**
     * Kept so click handlers can map a grid position back to an asset name.
     */
    private String [] stickername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_backgund, container, false);
        // The fragment must be created with arguments, or getArguments() is null and these calls
        // throw. A bundle holding only "categoryName" yields null for all three.
        type = getArguments().getString("type");
        prevRatio = getArguments().getString("ratio");
        profile= getArguments().getString("profile");
        rvStickers = view.findViewById(R.id.rvStickers);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        rvStickers.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        try {
            // Asset file names in listing order. If listing throws, the grid stays empty. A view
            // made again (as a pager page) lists them afresh.
            stickername = getImage("background");
            // Without clearing, a recreated view would append a second copy of every entry to the
            // surviving list.
            arrayList.clear();

            for (int i = 0; i < stickername.length; i++) {
                StickerImage stickerImage = new StickerImage();
                stickerImage.setImageUrl(stickername[i]);
                arrayList.add(stickerImage);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The adapter gets the application context, so it does not hold the activity itself.
        BackgroundAdapter adapter = new BackgroundAdapter(getActivity().getApplicationContext(), arrayList, new BackgroundAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String imagePath = "";
                colorArr = null;
                orintn = null;
                prog_radious = 0;
                // The path is the public DCIM folder, plus Constants.backgroundPath, plus a fixed
                // file name. It is the same for every position.
                imagePath = new File ( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath).toString() + "/bg_birthday_3.png";
                Intent intent = new Intent(getActivity(), MainEditorActivity.class);
                // The ratio is fixed at "3:4" here, whatever ratio came in the arguments.
                intent.putExtra("ratio", "3:4");
                // The position indexes stickername directly, which works because the adapter's
                // list was filled in the same order.
                intent.putExtra("resourceName", stickername[position]);
                intent.putExtra("profile", "Background");
                intent.putExtra("hex", "");
                intent.putExtra("loadUserFrame", true);
                intent.putExtra("typeGradient", "");
                intent.putExtra("colorArr", colorArr);
                intent.putExtra("orintation", orintn);
                intent.putExtra("prog_radious", prog_radious);
                intent.putExtra("imagePath", imagePath);
                startActivity(intent);
            }
        }, screenWidth);
        rvStickers.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide requires clearDiskCache to run off the main thread, so it gets its own thread.
        // clearMemory below must run on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(getActivity()).clearDiskCache();
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        Glide.get(getActivity()).clearMemory();
        freeMemory();
    }

    /**
     * Runtime finalization and gc are only requests; the VM may defer or skip them.
     */
    public void freeMemory() {
        java.lang.Runtime.getRuntime().runFinalization();
        java.lang.Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    /**
     * Returns names relative to the given asset folder, not full paths, and throws IOException if
     * listing fails.
     */
    private String[] getImage(String path)
            throws IOException {
        return getActivity().getAssets().list(path);
    }

}
