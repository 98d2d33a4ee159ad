/*
 * Shows a strip of background images named by drawable resource names and marks one as selected by
 * showing an overlay image over it. The selection lives in selected_position. setSelected changes
 * it and redraws every row, while a tap redraws only the old and new rows. Each position has its
 * own view type and item id, both equal to the position.
 */
package com.cyrilia.nameon.cake.alltype.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.ImageViewForGlide;

public class TextBgAdapter
        extends RecyclerView.Adapter<TextBgAdapter.ViewHolder> {
    Context context;
    /**
     * 500 serves as a starting value that selects nothing. With 500 or fewer names, no row shows
     * the overlay until setSelected is called or a row is tapped.
     */
    private int selected_position = 500;
    private String[] drawableNames;

    public void setSelected(int selected_position) {
        this.selected_position = selected_position;
        notifyDataSetChanged();
    }

    public TextBgAdapter(Context context, String[] drawableNames) {
        this.context = context;
        this.drawableNames = drawableNames;
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapterbg, parent, false);
        // viewType equals the position here, so the parent's id is set to the position of the row
        // being created.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return new ViewHolder(view);
    }

    /**
     * Returning the position gives each row its own view type, so a holder is never reused for a
     * different position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemCount() {
        return this.drawableNames.length;
    }

    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The name is resolved to a resource id at bind time. Memory and disk caches are skipped,
        // and a 10% size thumbnail is shown first.
        Glide.with(this.context)
                .load(Integer.valueOf(this.context.getResources().getIdentifier(this.drawableNames[position], "drawable", context.getPackageName())))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_error)
                .into(viewHolder.imageView);
        if (this.selected_position == position) {
            viewHolder.viewImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewImage.setVisibility(View.INVISIBLE);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view){
                // The old row is notified before the field changes, so it rebinds with its overlay
                // hidden; the new row then rebinds with its overlay shown. Tapping row 7 while row
                // 3 is selected rebinds rows 3 and 7.
                notifyItemChanged(TextBgAdapter.this.selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
            }
        });
    }

    public static class ViewHolder
            extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        ImageViewForGlide imageView;
        LinearLayout layout;
        ImageViewForGlide viewImage;

        public ViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_image);
            this.viewImage = view.findViewById(R.id.view_image);
            this.layout = view.findViewById(R.id.lay);
        }
    }
}
