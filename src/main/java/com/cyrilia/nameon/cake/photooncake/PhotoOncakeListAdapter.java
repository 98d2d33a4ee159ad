/*
 * Feeds the photo-on-cake picker grid from a list of rows shared with the calling activity, using
 * each row's name to choose its view. Rows named "admob" become native ad cards bound from that
 * row's ad. Other rows load the image of the same name from the photooncake assets folder through
 * Picasso and report taps to the listener. The constructor keeps the caller's list itself, so the
 * grid shows whatever that list held when the adapter was set.
 */
package com.cyrilia.nameon.cake.photooncake;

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

public class PhotoOncakeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    CustomItemClickListener listener;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook = 2;
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams parqm1;
    public ArrayList<PhotoOncakeDetail> effectList = new ArrayList<PhotoOncakeDetail>();

    @SuppressLint("NewApi")
    public PhotoOncakeListAdapter(final Activity context, final ArrayList<PhotoOncakeDetail> effectList, final CustomItemClickListener listener) {

        // Keeps the caller's list, not a copy, so positions here are the same indexes the activity
        // reads on click.
        this.effectList = effectList;
        this.listener = listener;
        this.context = context;

    }
    @Override
    public int getItemViewType(int position) {


        // Names must be non-null. Any row named exactly "admob", including an asset file with that
        // name, is drawn as an ad.
        String pictureName = this.effectList.get(position).getName();

        if (pictureName.equals("admob")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else if (pictureName.equals("facebook")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook;
        }
        return MENU_ITEM_VIEW_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Ad rows inflate their own card layout. The holder registers the ad asset views
                // once here, so binding only fills them.
                View unifiedNativeLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.cake_list_ads, parent, false);

                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                return null;
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.poster_list_item, parent, false);
                return new ViewHolder(menuItemLayoutView);
        }

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen metrics are read on each bind to size the cards to the display.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels / 3;

        float extraPadding = ImageUtils.dpToPx(context, (float) 16);

        switch (getItemViewType(position)) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                UnifiedNativeAdViewHolder unifiedNativeAdViewHolder = (UnifiedNativeAdViewHolder) holder;
                ViewGroup.LayoutParams layoutParams = unifiedNativeAdViewHolder.adView.getLayoutParams();
                // Cards are half the screen height minus half its width. Example: a 1080 by 1920
                // display gives 960 - 540 = 420 px, the same height as image cards.
                layoutParams.height = metrics.heightPixels / 2 - metrics.widthPixels / 2;
                unifiedNativeAdViewHolder.adView.setLayoutParams(layoutParams);
                UnifiedNativeAd unifiedNativeAd = this.effectList.get(position).getUnifiedNativeAd();
                // Fills the registered asset views from this row's ad. Within one list build, the
                // activity gives every ad row the same ad object.
                ad_Handler.populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdViewHolder.getAdView());
                break;
            case MENU_ITEM_VIEW_TYPE:

                final ViewHolder viewHolder = (ViewHolder) holder;
                Picasso.with(context).load("file:///android_asset/photooncake/" + this.effectList.get(position).getName())
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.img_error)
                        .into(viewHolder.imageView);

                ViewGroup.LayoutParams layoutParams1 = viewHolder.cv_adapter_cardView.getLayoutParams();
                layoutParams1.height = metrics.heightPixels / 2 - metrics.widthPixels / 2;
                viewHolder.cv_adapter_cardView.setLayoutParams(layoutParams1);

                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time. It stays correct only while the list is
                        // not changed after the adapter is set.
                        listener.onItemClick(v, position);
                    }
                });

                break;
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:

                break;
            default:
                break;
        }


    }

    /**
     * Implemented by the activity to receive the tapped row's index in the shared list.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }

    @Override
    public int getItemCount() {
        return effectList.size();
    }

    private int getVideoHeight(int width, int height) {
        return height * 16 / 11;
    }

    /**
     * Holder for image rows; the card height is reset on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        CardView cv_adapter_cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_item);
            cv_adapter_cardView = itemView.findViewById(R.id.cv_adapter_cardView);

        }
    }

    /**
     * Holder for ad rows. It registers the asset views on the native ad view once per holder,
     * before any ad is bound in onBindViewHolder.
     */
    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        TextView ad_call_to_action;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        private UnifiedNativeAdView adView;
        CardView container;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            container = view.findViewById(R.id.cv_adapter_cardView);

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            // The same view as the registered call-to-action, also kept as a field for direct
            // access.
            ad_call_to_action = view.findViewById(R.id.ad_call_to_action);


            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
    }
}
