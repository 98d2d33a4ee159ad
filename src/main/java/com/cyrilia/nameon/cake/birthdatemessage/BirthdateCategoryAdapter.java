/*
 * Binds the string array birhday_categories to RecyclerView rows, one position per entry, and
 * opens BirthdayQuataListAcitivity when a row's text is tapped. The constructor loads two resource
 * arrays that run in parallel, category labels and category ids, and the click handler reads both
 * at the same index, so the two arrays must keep the same length and order. getItemViewType
 * classifies each entry by its text, and both onCreateViewHolder and onBindViewHolder switch on
 * that type. Only the menu item type, or an unknown type through default, gets a built and filled
 * row.
 */
package com.cyrilia.nameon.cake.birthdatemessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.alltype.R;

import java.util.ArrayList;

class BirthdateCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; the values only need to differ from one
     * another, since they are matched by the switch statements below.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static  final  int UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook=2;
    /**
     * Looks up the category_name TextView once for each inflated quotes_item row, so binding does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        TextView textView;
        CardView cv_adapter_cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.category_name);
        }
    }


    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }

    public LayoutInflater inflater;
    /**
     * Category labels from R.array.birhday_categories; they drive the item count, the view type
     * and the row text.
     */
    public String[] categories;
    /**
     * Ids parallel to categories by index: categoryIds[i] becomes the cat_id extra for the row
     * that shows categories[i].
     */
    public String[] categoryIds;
    public Activity activity;
    Activity  context;
    FrameLayout.LayoutParams params,parqm1;

    @SuppressLint("WrongConstant")
    public BirthdateCategoryAdapter(Activity context, ArrayList<String> categoryNames) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        categories = context.getResources().getStringArray(R.array.birhday_categories);
        categoryIds = context.getResources().getStringArray(R.array.birhday_categories_id);
        // Kept so the click handler can start the next screen from this activity.
        this.activity = context;
    }

    /**
     * Picks the type from the label text itself: an entry exactly equal to "admob" gives 1,
     * "facebook" gives 2, and any other label gives 0. equals is case-sensitive, so "AdMob" would
     * become a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        String s = categories[position];
        if (s.equals("admob")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        else if(s.equals("facebook")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook;
        }
        else {

            return MENU_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Inflates quotes_item with attachToRoot false, because RecyclerView attaches the returned
     * holder's view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                return null;
            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:
                return  null;

            case MENU_ITEM_VIEW_TYPE:
            default:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.quotes_item, viewGroup, false);

                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Recomputes the type from the position, which matches the holder's type as long as
        // categories does not change after construction.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:

                return;

            case UNIFIED_NATIVE_AD_VIEW_TYPE_Facebook:

                return;

            case MENU_ITEM_VIEW_TYPE:

                // The cast holds because type 0 rows are always created as ViewHolder in
                // onCreateViewHolder.
                final ViewHolder menuItemHolder = (ViewHolder) viewHolder;
                menuItemHolder.textView.setText(categories[position]);
                // The listener sits on the TextView, not on the whole row, so only taps on the
                // text open the list; it captures the position at bind time.
                menuItemHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, BirthdayQuataListAcitivity.class);
                        String categoryId = categoryIds[position];
                        String categoryName = categories[position];
                        // cat_id and cat_name are the keys BirthdayQuataListAcitivity reads in
                        // onCreate, where the id selects the array resource category_<id>.
                        intent.putExtra("cat_id", categoryId);
                        intent.putExtra("cat_name", categoryName);
                       activity.startActivity(intent);
                    }
                });
                return;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including any "admob" or "facebook" markers, so those markers take
        // up positions too.
        return categories.length;
    }


    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        UnifiedNativeAdViewHolder(View view) {
            super(view);
        }
    }


    private int getVideoHeight(int videoWidth , int videoHeigth){
        int h = (videoHeigth*16)/11;
        return h;
    }
}
