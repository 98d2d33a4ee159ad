/*
 * Lists the sticker file names found in the birthdaysticker asset folder and reports a tapped one
 * to the host activity as a relative asset path. getLayoutChild rebuilds the shared list and
 * refreshes the adapter; onCreateView calls it once after the adapter is attached. setLayouts must
 * run before any tap, since the click handler hides the container and shows the open button
 * without null checks; its itemLayout argument is not stored.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.alltype.StickerImage;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.adapter.StickerAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The editor's side list of the stickers in assets/birthdaysticker/. A tap hands the sticker's
 * asset path to the host (a GetSnapListener), then the list slides away and the button that
 * opens it shows again.
 */
public class ListFragment extends Fragment {

    private static final String FOLDER = "birthdaysticker";
    /**
     * Shared with the StickerAdapter, so clearing and refilling it here changes what the adapter
     * shows.
     */
    private final ArrayList<StickerImage> stickers = new ArrayList<>();
    private FrameLayout container;
    private ImageView openButton;
    private RecyclerView recyclerView;

    /** The design's item layout, the list's container and the button that opens the list. */
    public void setLayouts(RelativeLayout itemLayout, FrameLayout container, ImageView openButton) {
        this.container = container;
        this.openButton = openButton;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new StickerAdapter(inflater.getContext(), stickers, new StickerAdapter.CustomItemClickListener() {
            // Hands the host the tapped position, 0 and the path birthdaysticker/ plus the file
            // name, then hides the list.
            @Override
            public void onItemClick(View v, int position) {
                ((GetSnapListener) requireActivity()).onSnapFilter(position, 0, FOLDER + "/" + stickers.get(position).getImageUrl());
                container.setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
            }
        }));
        getLayoutChild(true);
        return recyclerView;
    }

    /** Lists the stickers again; with toStart, the list shows its first one. */
    public void getLayoutChild(boolean toStart) {
        stickers.clear();
        try {
            // Yields names only, not full paths; an IOException leaves the list empty because it
            // was cleared first.
            for (String name : requireContext().getAssets().list(FOLDER)) {
                StickerImage sticker = new StickerImage();
                sticker.setImageUrl(name);
                stickers.add(sticker);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null before onCreateView, when only the list data is refilled.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            if (toStart) {
                recyclerView.scrollToPosition(0);
            }
        }
    }
}
