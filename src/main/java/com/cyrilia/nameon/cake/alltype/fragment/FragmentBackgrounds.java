/*
 * Lists the image names in the "texture" assets folder in a three-column grid and returns the
 * chosen one to the calling activity as its result. onCreateView reads "type", "ratio" and
 * "profile" from the arguments and fills arrayList with one StickerImage per asset name. It then
 * binds TextureAdapterAdapter with a click handler that builds the result Intent and finishes the
 * activity. Leaving the view clears Glide's caches and asks for garbage collection.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.StickerImage;
import com.cyrilia.nameon.cake.alltype.adapter.TextureAdapterAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentBackgrounds extends Fragment {
    RecyclerView rvStickers;
    ArrayList arrayList = new ArrayList<>();
    private String[] stickername;
    private String type;
    private String profile;
    private String prevRatio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_backgund, container, false);
        // getArguments() must be non-null here; these three values are used only by the click
        // handler.
        this.type = getArguments().getString("type");
        this.prevRatio = getArguments().getString("ratio");
        this.profile = getArguments().getString("profile");
        rvStickers = view.findViewById(R.id.rvStickers);
        rvStickers.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvStickers.setHasFixedSize(true);

        try {
            stickername = getImage("texture");
            for (int i = 0; i < stickername.length; i++) {
                StickerImage stickerImage = new StickerImage();
                // Entries are added in the same order as stickername with nothing inserted between
                // them, so a grid position indexes stickername directly in the handler below.
                stickerImage.setImageUrl(stickername[i]);
                arrayList.add(stickerImage);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter is built with the application context rather than the activity.
        TextureAdapterAdapter mAdapter = new TextureAdapterAdapter(getActivity().getApplicationContext(), arrayList, new TextureAdapterAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle returnThumbs = new Bundle();

                returnThumbs.putString("ratio", prevRatio);
                // Gives the caller an asset path such as "texture/x.png".
                returnThumbs.putString("resourceName", "texture/" + stickername[position]);
                // type must be non-null here; "bgTexture" gives "Texture", "bgTemplate" gives
                // "Background", and any other type passes the "profile" argument through.
                if (type.equals("bgTexture")) {
                    returnThumbs.putString("profile", "Texture");
                } else if (type.equals("bgTemplate")) {
                    returnThumbs.putString("profile", "Background");
                } else {
                    returnThumbs.putString("profile", profile);
                }
                returnThumbs.putString("color", "");
                returnThumbs.putString("typeGradient", "");
                returnThumbs.putIntArray("colorArr", null);
                returnThumbs.putSerializable("orintation", null);
                returnThumbs.putInt("prog_radious", 0);

                Intent returnIntent = new Intent();
                returnIntent.putExtras(returnThumbs);
                // Setting RESULT_OK and then finishing delivers the bundle to whatever started the
                // hosting activity.
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        });
        rvStickers.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the disk cache runs on its own thread because Glide requires that off the main
        // thread, while clearMemory stays on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Glide.get(getActivity()).clearDiskCache();
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        Glide.get(getActivity()).clearMemory();
        freeMemory();
    }

    /**
     * These are only requests; the runtime decides when finalization and collection actually run.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    /**
     * Returns bare entry names from the assets folder; if it throws, arrayList stays empty and the
     * grid shows nothing.
     */
    private String[] getImage(String folder) throws IOException {
        return getActivity().getAssets().list(folder);
    }
}
