/*
 * Binds the poster list to a RecyclerView. getItemViewType picks a type from each entry's name:
 * "admob" is a native ad cell, "facebook" has its own type, and anything else is a poster.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills ad cells through
 * ad_Handler.populateUnifiedNativeAdView and loads poster cells with Picasso from the app's
 * assets, sizing each cell from the screen metrics on every bind. Taps on a poster image reach the
 * CustomItemClickListener with the adapter position.
 */
package com.cyrilia.nameon.cake.birthdateposter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PosterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook = 2;

    public ArrayList<PosterDetail> effectList = new ArrayList<>();
    CustomItemClickListener listener;
    FrameLayout.LayoutParams parqm1;
    FrameLayout.LayoutParams params;
    Activity context;

    @SuppressLint("NewApi")
    public PosterListAdapter(Activity context, ArrayList<PosterDetail> namelist, CustomItemClickListener listener) {
        // Keeps the caller's list rather than a copy, so positions here are indices into the
        // activity's list.
        this.effectList = namelist;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the name alone, so any entry named "admob" is an ad cell whatever
        // else it holds.
        Object name = this.effectList.get(position).getName();
        if (name.equals("admob")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        if (name.equals("facebook")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;


        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                return null;
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_list_ads, parent, false);
                return new UnifiedNativeAdViewHolder(view);
            default:
            case MENU_ITEM_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_list_item, parent, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int cardHeight = metrics.widthPixels / 3;

        ImageUtils.dpToPx(context, 16.0F);

        switch (getItemViewType(position)) {

            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                UnifiedNativeAdViewHolder adholder = (UnifiedNativeAdViewHolder) holder;
                ViewGroup.LayoutParams params = adholder.adView.getLayoutParams();
                // The ad cell height is half the screen height minus half its width; on a
                // 1080×1920 screen that is 960 − 540 = 420 px.
                params.height = metrics.heightPixels / 2 - metrics.widthPixels / 2;
                adholder.adView.setLayoutParams(params);
                // Only "admob" entries reach this case, and those are the only entries given a
                // native ad.
                UnifiedNativeAd nativeAd = effectList.get(position).getUnifiedNativeAd();
                ad_Handler.populateUnifiedNativeAdView(nativeAd, adholder.getAdView());
                break;

            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                break;

            default:
            case MENU_ITEM_VIEW_TYPE:
                final ViewHolder posterHolder = (ViewHolder) holder;
                // Names are file names under the birthdateposter assets folder. no_image shows
                // while loading, and img_error shows if the file cannot be loaded.
                Picasso.with(context)
                        .load("file:///android_asset/birthdateposter/" + effectList.get(position).getName())
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.img_error)
                        .into(posterHolder.imageView);

                ViewGroup.LayoutParams params1 = posterHolder.cv_adapter_cardView.getLayoutParams();
                // The poster card height is half the screen height minus a quarter of its width;
                // on 1080×1920 that is 960 − 270 = 690 px, taller than an ad cell.
                params1.height = metrics.heightPixels / 2 - metrics.widthPixels / 4;
                posterHolder.cv_adapter_cardView.setLayoutParams(params1);

                posterHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time. It is a list index that counts ad
                        // entries, which is what the activity's get(position) expects.
                        listener.onItemClick(view, position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return effectList.size();
    }

    /**
     * Implemented by the list activity; position indexes the same list that was passed to the
     * constructor.
     */
    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;
        CardView container;
        TextView ad_call_to_action;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }


        UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            container = view.findViewById(R.id.cv_adapter_cardView);

            // Registering each child view with the UnifiedNativeAdView lets the ads SDK tie
            // interactions with those views to the ad.
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        }
    }

    /**
     * Holds a poster cell: the image that takes clicks and the card whose height onBindViewHolder
     * sets.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        CardView cv_adapter_cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.grid_item);
            cv_adapter_cardView = itemView.findViewById(R.id.cv_adapter_cardView);
        }
    }
}
