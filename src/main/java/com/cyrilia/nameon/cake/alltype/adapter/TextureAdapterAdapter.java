/*
 * Lists texture images stored under the assets texture folder, each named by a StickerImage, and
 * reports taps to a CustomItemClickListener. onBindViewHolder builds an android_asset URL from the
 * image name and hands it to Glide. It also attaches a click handler that passes the position the
 * row was bound with.
 */
package com.cyrilia.nameon.cake.alltype.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.StickerImage;

import java.util.ArrayList;

/**
 * Shows texture images from the app's assets folder. Counting and binding read textures, which
 * only the three-argument constructor sets.
 */
public class TextureAdapterAdapter extends RecyclerView.Adapter<TextureAdapterAdapter.ReyclerViewHolder> {

    public interface CustomItemClickListener {
        /**
         * Receives the tapped view and the position captured when the row was bound.
         */
        void onItemClick(View view, int position);
    }

    class ReyclerViewHolder extends RecyclerView.ViewHolder  {
        public ImageView imgShape;
        ProgressBar progressBar;

        private ReyclerViewHolder(View view) {
            super(view);
            imgShape = view.findViewById(R.id.imgShape);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    private Context context;
    ArrayList<StickerImage> textures;
    CustomItemClickListener listener;
    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater layoutInflater;
    private String[] items;

    public TextureAdapterAdapter(Context context, String[] items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context=context;
        this.items = items;

    }

    public TextureAdapterAdapter (Context context, ArrayList<StickerImage> storeList, CustomItemClickListener listener){
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.textures = storeList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextureAdapterAdapter.ReyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new TextureAdapterAdapter.ReyclerViewHolder(layoutInflater.inflate(R.layout.item_sticker, viewGroup, false));
    }

    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(@NonNull final ReyclerViewHolder holder, final int position) {
        // The progress bar is hidden at once, and Glide's placeholder stands in while the image
        // loads.
        holder.progressBar.setVisibility(View.GONE);
        String url = "file:///android_asset/texture/" + textures.get(position).getImageUrl();
        Log.e("UIrl",""+url);
        Glide.with(context).load(url).placeholder(R.drawable.place_holder_gallery).into(holder.imgShape);
        holder.imgShape.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // position is the value from this bind, not the current adapter position. Only
                    // ClassCastException is caught and ignored.
                    listener.onItemClick(view, position);
                } catch (ClassCastException unused) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return  textures.size();
    }



}
