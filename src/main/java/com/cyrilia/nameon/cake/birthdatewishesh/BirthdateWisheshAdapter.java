/*
 * Binds TemplateInfo rows to RecyclerView cards, choosing an ad card or a thumbnail card from each
 * row's TEMP_PATH. Every bind sizes the card from the display metrics, fills ads through
 * ad_Handler and loads thumbnails from the app assets with Glide. Thumbnail taps and long presses
 * are reported to the OnItemClickListener with the row's current layout position.
 */
package com.cyrilia.nameon.cake.birthdatewishesh;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.BitmapDataObject;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

public class BirthdateWisheshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity context;
    public List<TemplateInfo> templateInfos;
    private String catName;
    private int screenWidth;
    /**
     * The view-type constants decide both which layout is inflated and which branch of
     * onBindViewHolder runs.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook = 2;
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    @Override
    public int getItemViewType(int position) {
        // Rows the activity inserts as ads carry "admob". "facebook" gets its own type, and every
        // other path is a template.
        String tempPath = templateInfos.get(position).getTEMP_PATH();
        if(tempPath.equals("admob")){
            // AdMob ad.
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }else if(tempPath.equals("facebook")){
            return UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook;
        }else{
            // Menu item type.
            return MENU_ITEM_VIEW_TYPE;
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_list_ads,parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
            // "facebook" rows inflate the template layout, matching onBindViewHolder, which casts
            // them to ViewHolderViewImage.
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                // Bound as a template row, so made as one.

            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthdate_invitaion_item,parent,false);
                return new ViewHolderViewImage(menuItemLayoutView);
        }
    }

    public BirthdateWisheshAdapter(Activity context, List<TemplateInfo> list, String catName, int screenWidth, int screenHeight) {
        this.context = context;
        this.catName = catName;
        this.templateInfos = list;
        this.screenWidth = screenWidth;
    }

    /**
     * Static: any thumbnail tap sets it true, and the activity resets it to false in onResume.
     */
    public static boolean isTemplateLoaded = false;

    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;
        CardView container;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }



        /**
         * Registering each asset view lets ad_Handler.populateUnifiedNativeAdView fill it and lets
         * the ad SDK treat it as part of the ad.
         */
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
            ad_call_to_action = view.findViewById(R.id.ad_call_to_action);


            adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        }

        TextView ad_call_to_action;
    }

    public OnItemClickListener listener;

    public void setClickListeners(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
           // Display metrics are read again on every bind, so card heights follow the current
           // display size.
           DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            switch (getItemViewType(position)) {
                case UNIFIED_NATIVE_AD_VIEW_TYPE:

                    UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
                    ViewGroup.LayoutParams params1 = adHolder.adView.getLayoutParams();
                    // With a 1920 x 1080 display the height is 960 - 360 = 600 px. Template cards
                    // use the same formula, so both kinds of row have equal height.
                    params1.height =(displayMetrics.heightPixels/2)-(displayMetrics.widthPixels/3);
                    adHolder.adView.setLayoutParams(params1);

                    UnifiedNativeAd nativeAd = templateInfos.get(position).getUnifiedNativeAdl();
                    ad_Handler.populateUnifiedNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
                    break;

                case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:

                case MENU_ITEM_VIEW_TYPE:

                    ViewHolderViewImage h = (ViewHolderViewImage) holder;
                    ViewGroup.LayoutParams params = h.cardView.getLayoutParams();
                    params.height =(displayMetrics.heightPixels/2)-(displayMetrics.widthPixels/3);
                    h.cardView.setLayoutParams(params);

                    TemplateInfo templateInfo = templateInfos.get(position);
                    // The animation has no frames, so the placeholder shows nothing until Glide
                    // delivers the image.
                    AnimationDrawable frameAnimation = new AnimationDrawable();
                    frameAnimation.start();
                    frameAnimation.setOneShot(false);
                    Log.e("CatName","file:///android_asset/"+templateInfo.getTHUMB_URI());
                    Glide.with(context)
                            .load("file:///android_asset/"+templateInfo.getTHUMB_URI())
                            .centerCrop()
                            .dontAnimate()
                            .placeholder(frameAnimation)
                            .error(R.drawable.img_error)
                            .into(h.mThumbnail);


            }
        }catch (Exception e) {
        // Any exception while binding is printed, and that row keeps whatever it showed before.
        e.printStackTrace();
    }
    }

    public interface OnItemClickListener {
        void onImageClick(int position, TemplateInfo curTemplateInfo);
        void onImageLongClick(int position, TemplateInfo curTemplateInfo);
    }

    @Override
    public int getItemCount() {
        // The count includes the inserted ad rows.
        return templateInfos.size();
    }

    public void onViewRecycled(@NonNull ViewHolderViewImage holder) {
        super.onViewRecycled(holder);


    }

    public class ViewHolderViewImage extends RecyclerView.ViewHolder {

        CardView cardView;
        final ImageView mThumbnail;

        public ViewHolderViewImage(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_adapter_cardView);

            mThumbnail = itemView.findViewById(R.id.image);
            mThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        isTemplateLoaded = true;
                        // getLayoutPosition returns -1 for a row that is not laid out. That, or a
                        // listener that was never set, throws; the exception is printed and the
                        // whole list is redrawn.
                        listener.onImageClick(getLayoutPosition(), templateInfos.get(getLayoutPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyDataSetChanged();
                    }

                }
            });
            mThumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        listener.onImageLongClick(getLayoutPosition(), templateInfos.get(getLayoutPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyDataSetChanged();
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Deserializes a BitmapDataObject from the file at the given path and returns null on any
     * failure.
     */
    private BitmapDataObject getBitmapDataObject(String data) {
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(data)));
            return (BitmapDataObject) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
