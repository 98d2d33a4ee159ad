/*
 * Fills a RecyclerView of cake templates in which some rows are native ad slots. getItemViewType
 * picks the row kind from each TemplateInfo's TEMP_PATH, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sizes the card from the display metrics before filling it. Ad rows
 * are filled through ad_Handler, and template rows get a thumbnail loaded with Glide. The
 * thumbnail source depends on catName: saved or uploaded templates load from files, and all others
 * from a drawable named by the thumbnail string. Taps on a thumbnail go to the OnItemClickListener
 * set with setClickListeners and also set the static isTemplateLoaded flag.
 */
package com.cyrilia.nameon.cake.alltype.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class TemplateViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by index on every bind and count, and the click handlers index it with the holder's
     * layout position at tap time.
     */
    public List<TemplateInfo> templateInfos;
    /**
     * Needs to be an Activity rather than a plain Context, because onBindViewHolder reads the
     * display metrics through its window manager.
     */
    Activity context;
    /**
     * Set through setClickListeners. A tap before it is set throws inside the click handler, which
     * catches the exception there.
     */
    public OnItemClickListener listener;
    /**
     * Compared with MY_TEMP and UPLOADED in onBindViewHolder to choose file-based thumbnails over
     * drawable names.
     */
    private String catName;
    private int screenWidth;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook = 2;
    /**
     * Static, so every adapter instance shares it. A thumbnail tap sets it to true, and nothing in
     * this class sets it back.
     */
    public static boolean isTemplateLoaded=false;
    @Override
    public int getItemViewType(int position) {
        // TEMP_PATH doubles as a marker: the literal admob or facebook makes the row an ad slot,
        // and any other path makes it a template. A null TEMP_PATH throws here.
        String tempPath = templateInfos.get(position).getTEMP_PATH();
        if (tempPath.equals("admob")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else if (tempPath.equals("facebook")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Only the AdMob type gets the ad layout. Every other type, including any unknown value, gets
     * a template row, so the casts in onBindViewHolder match.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View unifiedNativeLayoutView;
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:

                unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_list_ads, parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);

            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                // Bound as a template row, so made as one.
            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthdate_invitaion_item, parent, false);
                return new ViewHolderViewImage(view);

        }


    }


    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next count
     * or bind.
     */
    public TemplateViewAdapter(Activity context, List<TemplateInfo> templateInfos, String catName, int screenWidth, int screenHeight) {
        this.context = context;
        this.catName = catName;
        this.templateInfos = templateInfos;
        this.screenWidth = screenWidth;
    }

    /**
     * Each callback gets the tapped position together with the TemplateInfo at that position.
     */
    public interface OnItemClickListener {

        void onImageClick(int pos, TemplateInfo template);

        void onImageLongClick(int pos, TemplateInfo template);
    }

    /**
     * Replaces any earlier listener. The holders read the field at tap time, so the new listener
     * also applies to rows that already exist.
     */
    public void setClickListeners(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // The metrics are read again on every bind, so row height follows the current display
            // size.
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            switch (getItemViewType(position)) {
                case UNIFIED_NATIVE_AD_VIEW_TYPE:
                    UnifiedNativeAdViewHolder unifiedNativeAdViewHolder = (UnifiedNativeAdViewHolder) holder;


                    ViewGroup.LayoutParams params = unifiedNativeAdViewHolder.adView.getLayoutParams();
                    // The height is half the screen height minus a third of its width, using
                    // integer division. On a 1080 x 1920 display that is 960 - 360 = 600 pixels.
                    // Template rows use the same rule, so ads line up with template cards.
                    params.height = (metrics.heightPixels / 2) - metrics.widthPixels / 3;
                    unifiedNativeAdViewHolder.adView.setLayoutParams(params);

                    // The ad object for this slot is stored in the TemplateInfo itself and handed
                    // to ad_Handler to fill the registered asset views.
                    UnifiedNativeAd unifiedNativeAd = templateInfos.get(position).getUnifiedNativeAdl();
                    ad_Handler.populateUnifiedNativeAdView(unifiedNativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
                    break;
                

                case MENU_ITEM_VIEW_TYPE:
                    // Fall through.
                default:
                    ViewHolderViewImage viewHolderView = (ViewHolderViewImage) holder;
                    ViewGroup.LayoutParams para = viewHolderView.cardView.getLayoutParams();
                    para.height = (metrics.heightPixels / 2) - metrics.widthPixels / 3;
                    viewHolderView.cardView.setLayoutParams(para);

                    TemplateInfo item = templateInfos.get(position);
                    // A new drawable is made for each bind and used only as the Glide placeholder
                    // while the thumbnail loads.
                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    animationDrawable.start();
                    animationDrawable.setOneShot(false);
                    Log.e("CatName", "" + catName);
                    // Saved and uploaded templates keep their thumbnails on disk, so they skip the
                    // drawable-name lookup further down.
                    if (catName.equals("MY_TEMP") || catName.equals("UPLOADED"))

                    {
                        try {
                            // A path containing thumb is an image file loaded directly. A path
                            // containing raw is a serialized BitmapDataObject read by
                            // getBitmapDataObject, with disk caching off. A URI with neither
                            // substring starts no load here.
                            if (item.getTHUMB_URI().toString().contains("thumb")) {
                                Glide.with(context)
                                        .load(new File(item.getTHUMB_URI()).getAbsoluteFile())
                                        .centerCrop()
                                        .dontAnimate()
                                        .placeholder(animationDrawable)
                                        .error(R.drawable.img_error)
                                        .into(viewHolderView.mThumbnail);
                            } else if (item.getTHUMB_URI().contains("raw")) {

                                Glide.with(context)
                                        .load(getBitmapDataObject(Uri.parse(item.getTHUMB_URI()).getPath()))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .centerCrop()
                                        .dontAnimate()
                                        .placeholder(animationDrawable)
                                        .error(R.drawable.img_error)
                                        .into(viewHolderView.mThumbnail);
                            }
                        } catch (Error | Exception e) {
                            // Errors are caught as well as exceptions, so a failure while building
                            // the request shows the no_image drawable instead of ending the bind.
                            e.printStackTrace();
                            viewHolderView.mThumbnail.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image));
                        }
                        // Returning ends the whole bind, so the drawable-name load below never
                        // runs for these categories.
                        return;
                    }
                    Log.e("thumb", "" + item.getTHUMB_URI());
                    // For built-in templates THUMB_URI is a drawable resource name. getIdentifier
                    // returns 0 when no drawable has that name.
                    Glide.with(context).load(context.getResources().getIdentifier(item.getTHUMB_URI(), "drawable", context.getPackageName())).centerCrop().dontAnimate().placeholder(animationDrawable).error(R.drawable.img_error).into(viewHolderView.mThumbnail);

                    break;
            }

        } catch (Exception e) {
            // Any failure during binding, such as a holder that does not match its cast, is only
            // logged and leaves the row as it was.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // Ad slots are entries in the same list, so they count toward the total.
        return templateInfos.size();
    }

    public void onViewRecycled(@NonNull ViewHolderViewImage holder) {
        super.onViewRecycled(holder);
    }


    /**
     * Holds the card whose height is set on bind and the thumbnail that receives taps and long
     * presses.
     */
    public class ViewHolderViewImage extends RecyclerView.ViewHolder {
        final ImageView mThumbnail;
        CardView cardView;

        public ViewHolderViewImage(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_adapter_cardView);
            mThumbnail = view.findViewById(R.id.image);
            mThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                       // Set before the listener is called, so it is true even if that call then
                       // fails.
                       isTemplateLoaded=true;
                        // getLayoutPosition can be NO_POSITION (-1) during layout changes, and the
                        // listener may be unset. Either case throws, and the catch then rebinds
                        // every row.
                        listener.onImageClick(getLayoutPosition(), templateInfos.get(getLayoutPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyDataSetChanged();
                    }
                }
            });
            mThumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    try {
                        listener.onImageLongClick(getLayoutPosition(), templateInfos.get(getLayoutPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyDataSetChanged();
                    }
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    /**
     * Holds the UnifiedNativeAdView with its asset views registered up front, so
     * ad_Handler.populateUnifiedNativeAdView only has to fill them.
     */
    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        CardView container;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        private UnifiedNativeAdView adView;
        TextView ad_call_to_action;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            container = view.findViewById(R.id.cv_adapter_cardView);

            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            // The call-to-action view is also kept in its own field, besides being registered with
            // the ad view.
            ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        }


    }
    /**
     * Reads one serialized BitmapDataObject from the file at path. The file stream is closed in
     * finally whether or not the read succeeds. A missing file, bad data or an unknown class is
     * logged and yields null, which is then passed to Glide as the model.
     */
    private BitmapDataObject getBitmapDataObject(String path) {
        try {

            File file = new File(path);
            FileInputStream stream = new FileInputStream(file);
            try {
                return (BitmapDataObject) new ObjectInputStream(stream).readObject();
            } finally {
                stream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
