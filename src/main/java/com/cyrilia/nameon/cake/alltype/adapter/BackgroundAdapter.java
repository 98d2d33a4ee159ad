/*
 * Feeds a RecyclerView a mixed list in which each StickerImage is either a background picture from
 * assets or an ad slot. getItemViewType chooses the kind from the imageUrl, and onCreateViewHolder
 * inflates and prepares the matching layout. onBindViewHolder then either fills the native ad or
 * loads the picture with Glide and wires the tap.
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
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.StickerImage;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

/**
 * The background grid of FragmentBG: pictures of the "background" asset folder in square cells
 * (half the given width), and a native ad cell for each entry whose imageUrl is "admob". A tap on
 * a picture reports its adapter position.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CustomItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int PICTURE = 0;
    private static final int AD = 1;

    private final Context context;
    private final ArrayList<StickerImage> items;
    private final CustomItemClickListener listener;
    /**
     * Picture cell height, half the width passed to the constructor: 1080 gives 540.
     */
    private final int side;

    public BackgroundAdapter(Context context, ArrayList<StickerImage> items, CustomItemClickListener listener, float width) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.side = (int) (width / 2);
    }

    @Override
    public int getItemViewType(int position) {
        // An ad entry is marked by the literal imageUrl "admob"; every other entry is a picture
        // file name.
        return "admob".equals(items.get(position).getImageUrl()) ? AD : PICTURE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == AD ? R.layout.cake_list_ads : R.layout.item_sticker;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        if (viewType == AD) {
            // Headline and call-to-action views are registered once per created view, so binding
            // only has to fill the ad.
            UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        } else {
            // Only the height is fixed; the width comes from the inflated layout.
            view.getLayoutParams().height = side;
        }
        // An anonymous holder, since views are looked up by id on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        StickerImage item = items.get(position);
        if (getItemViewType(position) == AD) {
            // Ad entries carry the loaded ad object in the item, and the picture steps below are
            // skipped for them.
            ad_Handler.populateUnifiedNativeAdView(item.getUnifiedNativeAd(), holder.itemView.findViewById(R.id.ad_view));
            return;
        }
        // Hidden as soon as loading starts; the placeholder covers the wait instead.
        holder.itemView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        Glide.with(context).load("file:///android_asset/background/" + item.getImageUrl())
                .placeholder(R.drawable.place_holder_gallery).into((ImageView) holder.itemView.findViewById(R.id.imgShape));
        // The position is read at tap time, so it stays right after items move; it may be
        // RecyclerView.NO_POSITION while the holder is being removed.
        holder.itemView.findViewById(R.id.imgShape).setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
