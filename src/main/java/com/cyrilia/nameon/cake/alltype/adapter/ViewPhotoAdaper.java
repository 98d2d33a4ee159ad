/*
 * Shows a gallery of image or video paths as thumbnails and reports taps and long presses with the
 * path and its current position. The files list is held by reference: removeItem deletes from it
 * and animates the removal. The click handlers read the entry at the holder's layout position when
 * the tap happens. When forVideos is set, every row shows a video badge.
 */
package com.cyrilia.nameon.cake.alltype.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.alltype.R;

import java.util.List;

public class ViewPhotoAdaper extends RecyclerView.Adapter<ViewPhotoAdaper.ViewHolder> {


    /**
     * This is the caller's list itself, not a copy, so removeItem changes it in place.
     */
    public List<String> files;

    /**
     * Applies to the whole list: either every row is marked as a video or none is.
     */
    private boolean forVideos = false;

    /**
     * May be left null, because the holder's handlers check it before each call.
     */
    public RecyclerItemClickListener clickListener;

    private Context context;


    public interface RecyclerItemClickListener {
        void onItemClick(String file, int position);

        void onItemLongClick(String file, int position);
    }

    public ViewPhotoAdaper(Context context, List<String> files, boolean forVideos) {
        this.context = context;
        this.files = files;
        this.forVideos = forVideos;

    }


    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // load the original bitmap
        Glide.with(context).load(files.get(position))
                .thumbnail(0.1f)
                .dontAnimate()
                .error(R.drawable.img_error)
                .into(holder.imageView);

        if (forVideos) {
            holder.ic_video.setVisibility(View.VISIBLE);
        } else {
            holder.ic_video.setVisibility(View.GONE);
        }



    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_adapter_item, parent, false);
        // viewType equals the position, so the parent's id is set to that position.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return new ViewHolder(view);
    }

    /**
     * position must be within the list, or List.remove throws. notifyItemRemoved lets later rows
     * shift up by one without a full rebind. Because clicks read getLayoutPosition, they then
     * report the shifted positions.
     */
    public void removeItem(int position) {
        files.remove(position);
        notifyItemRemoved(position);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,ic_video;
        TextView txtHint;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            ic_video = itemView.findViewById(R.id.ic_video);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The path and position come from the layout position at tap time, so they
                        // match the list after any removals.
                        clickListener.onItemClick(files.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(files.get(getLayoutPosition()), getLayoutPosition());
                    }
                    // Returning false leaves the long press unconsumed, so a click can follow when
                    // the finger lifts.
                    return false;
                }
            });
        }
    }


    @Override
    public long getItemId(int position) {
        // Using the position as the id means the id describes a slot, not a file, and it changes
        // for later rows after removeItem.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
