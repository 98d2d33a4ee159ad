/*
 * Feeds a two-column card grid from a list of PhotoOncakeDetail entries, where each entry is
 * either a card image file or an ad placeholder marked by its name. getItemViewType reads that
 * name to pick a view type, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then either loads the card image from the birthdatewishesh asset folder with Glide or fills the
 * native ad view through ad_Handler. Row heights are recomputed from the screen size on every
 * bind. Card taps go back through CustomItemClickListener with the adapter position, which indexes
 * the same list the activity holds.
 */
package com.cyrilia.nameon.cake.birthdatewishesh;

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

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.photooncake.PhotoOncakeDetail;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class BirthdateWisheshListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list reference passed to the constructor, so positions here match positions in the
     * caller's list, ad entries included.
     */
    public ArrayList<PhotoOncakeDetail> effectList = new ArrayList<>();
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook = 2;
    /**
     * Receives image taps on card rows; onClick calls it directly, so it must not be null.
     */
    CustomItemClickListener listener;
    Activity context;
     FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams params1;

    @SuppressLint("NewApi")
    public BirthdateWisheshListAdapter(Activity context, ArrayList<PhotoOncakeDetail> effectList, CustomItemClickListener listener) {
        this.effectList = effectList;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The name doubles as a type tag: "admob" and "facebook" mark ad entries, and any other
        // name is treated as a card file name. A null name would throw here.
        String name = effectList.get(position).getName();
        if (name.equals("admob"))
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        else if (name.equals("facebook"))
            return UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook;
        else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View unifiedNativeLayoutView;
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Ad rows use cake_list_ads and are wrapped in UnifiedNativeAdViewHolder, whose
                // constructor registers the ad asset views once per inflated row.
                unifiedNativeLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.cake_list_ads,
                        parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                return null;
            case MENU_ITEM_VIEW_TYPE:
            default:
                // Any view type not matched above falls through to the card layout.
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.poster_list_item,
                        parent, false);
                return new ViewHolder(menuItemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Screen metrics are read on every bind to size the row. For example, a 1080x2160 screen
        // gives ad rows 2160/2 - 1080/2 = 540 px and card rows 2160/2 - 1080/4 = 810 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        int h = displayMetrics.widthPixels / 3;
        ImageUtils.dpToPx(context, 16.0F);
        switch (getItemViewType(position)) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                break;

            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // fill in the native ad elements.

                UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
                ViewGroup.LayoutParams layoutParams = adHolder.adView.getLayoutParams();
                layoutParams.height = displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 2;
                adHolder.adView.setLayoutParams(layoutParams);
                UnifiedNativeAd nativeAd = effectList.get(position).getUnifiedNativeAd();
                ad_Handler.populateUnifiedNativeAdView(nativeAd, adHolder.getAdView());
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                // The cast holds because the holder type was chosen by getItemViewType for this
                // same position.
                ViewHolder holderMenuItem = (ViewHolder) holder;
                // The entry name is a bare file name listed from the birthdatewishesh asset
                // folder, so prefixing the asset URL gives its full asset path.
                Glide.with(context)
                        .load("file:///android_asset/birthdatewishesh/" + effectList.get(position).getName()).into(holderMenuItem.imageView);

                ViewGroup.LayoutParams layoutParams2 = holderMenuItem.cv_adapter_cardView.getLayoutParams();
                layoutParams2.height = displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 4;
                holderMenuItem.cv_adapter_cardView.setLayoutParams(layoutParams2);
                // position is captured at bind time and passed unchanged to the listener, which
                // uses it to index its own list.
                holderMenuItem.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Holds one native ad row. The ad view and its headline, media, icon and call-to-action
     * children are looked up in cake_list_ads and registered with the ad view once, when the row
     * is created.
     */
    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;
        TextView ad_call_to_action;
        CardView container;
        public UnifiedNativeAdView getAdView() {
            return adView;
        }
        UnifiedNativeAdViewHolder(View view) {
            super(view);
            // Register the asset views of the native ad layout.
            adView = view
                    .findViewById(R.id.ad_view);
            container = view.findViewById(R.id.cv_adapter_cardView);
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }

    }


    /**
     * Holds one card row: the image that shows the card and receives taps, and the card view whose
     * height onBindViewHolder sets.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        CardView cv_adapter_cardView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView
                    .findViewById(R.id.grid_item);
            cv_adapter_cardView = itemView
                    .findViewById(R.id.cv_adapter_cardView);

        }

    }

    /**
     * Callback for card taps. The position counts ad rows too, so it matches the list index rather
     * than the card's index among cards.
     */
    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }
}
