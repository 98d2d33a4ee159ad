/*
 * Renders the shared entry list either as poster cards loaded from assets by Picasso or as native
 * ad cards. getItemViewType picks the card kind from each entry's name. Both card kinds take their
 * height from the screen size on every bind. Taps on poster images go to the
 * CustomItemClickListener with their position.
 */
package com.cyrilia.nameon.cake.nameoncake;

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
import com.cyrilia.nameon.cake.alltype.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NameOncakeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    CustomItemClickListener listener;

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook = 2;

    /**
     * The constructor replaces this with the caller's list, so later changes to that list show up
     * here once notified.
     */
    public ArrayList<NameOncakeDetail> effectList = new ArrayList<>();
    Activity context;

    FrameLayout.LayoutParams parqm1;
    FrameLayout.LayoutParams params;

    @SuppressLint("NewApi")
    public NameOncakeListAdapter(Activity context, ArrayList<NameOncakeDetail> effectList, CustomItemClickListener listener) {
        this.effectList = effectList;
        this.listener = listener;
        this.context = context;
    }


    /**
     * Maps "admob" to 1, "facebook" to 2 and any other name to 0. Every entry needs a non-null
     * name, since equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        String name = effectList.get(position).getName();
        if (name.equals("admob")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else if (name.equals("facebook")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_list_ads, parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:


                return null;


            case MENU_ITEM_VIEW_TYPE:
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_list_item, parent, false);
                return new ViewHolder(menuItemLayoutView);


        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The metrics are read again on every bind, so the card height follows the current display
        // size.
        DisplayMetrics display = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(display);
        int dispayWidth = display.widthPixels;
        int displayHeight = display.heightPixels;


        int viewType = getItemViewType(position);

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:

                ViewHolder poster_holder = (ViewHolder) holder;
                // Builds the asset URL from the folder and file name. no_image shows while loading
                // and img_error shows if the load fails.
                Picasso.with(context).load("file:///android_asset/nameoncake/" + effectList.get(position).getName()).
                        placeholder(R.drawable.no_image).
                        error(R.drawable.img_error)
                        .into(poster_holder.imageView);

                ViewGroup.LayoutParams cardParams = poster_holder.cv_adapter_cardView.getLayoutParams();
                // The height is half the screen height minus half its width. A 1080x1920 screen
                // gives 960 - 540 = 420 px.
                cardParams.height = (displayHeight / 2) - (dispayWidth / 2);
                poster_holder.cv_adapter_cardView.setLayoutParams(cardParams);


                poster_holder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The bind-time position is captured, so the listener gets the index into
                        // the list with ad entries counted.
                        listener.onItemClick(v, position);
                    }
                });

                break;

            case UNIFIED_NATIVE_AD_VIEW_TYPE:


                UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
                ViewGroup.LayoutParams layparam = adHolder.adView.getLayoutParams();
                // Uses the same height formula as poster cards, so ad cards line up with poster
                // cards in the grid.
                layparam.height = (displayHeight / 2) - (dispayWidth / 2);
                adHolder.adView.setLayoutParams(layparam);

                UnifiedNativeAd uNativeAd = effectList.get(position).getUnifiedNativeAd();
                ad_Handler.populateUnifiedNativeAdView(uNativeAd, adHolder.getAdView());


                break;

            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:

                break;

        }



    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public int getItemCount() {

        return effectList.size();

    }

    /**
     * Scales a height by 16/11 with integer division. For example, 110 becomes 160, and 100
     * becomes 145.
     */
    private int getVideoHeight(int width, int height) {

        int videoHeight = (16 * height) / 11;
        return videoHeight;
    }

    /**
     * Holds the poster image and the card whose height onBindViewHolder resizes.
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
     * Registers the media, headline, call-to-action and icon child views on the
     * UnifiedNativeAdView. The ad view then knows which view shows which asset when the ad is
     * populated.
     */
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

            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));


            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
    }
}
