/*
 * Adapts a list of StickerImage entries to image cells, loading each one with Glide from the
 * birthdaysticker asset folder by its imageUrl. The holder keeps the cell's root ImageView. Each
 * bind sets a click listener that reports the holder's current adapter position to the
 * CustomItemClickListener given at construction.
 */
package com.cyrilia.nameon.cake.alltype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.StickerImage;

import java.util.ArrayList;

/** Cells of the stickers in the asset folder birthdaysticker/; a tap tells the listener. */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    /**
     * Held by reference, so the owner can refill it and call notifyDataSetChanged without a new
     * adapter.
     */
    private final ArrayList<StickerImage> stickers;
    private final CustomItemClickListener listener;

    public StickerAdapter(Context context, ArrayList<StickerImage> stickers, CustomItemClickListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Shows img_error when the asset is missing or cannot be decoded.
        Glide.with(context)
                .load("file:///android_asset/birthdaysticker/" + stickers.get(position).getImageUrl())
                .error(R.drawable.img_error)
                .into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so it stays right
                // after items move.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            // The root of the sticker_item layout must itself be an ImageView, or this cast fails.
            image = (ImageView) view;
        }
    }
}
