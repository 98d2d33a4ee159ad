/*
 * Gives list rows an ImageView type of their own that can be named in layout XML, with no
 * behaviour added.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that list rows declare in their layouts and Glide loads pictures into. */
public class ImageViewForGlide extends ImageView {

    public ImageViewForGlide(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the constructor that takes attributes, so XML can declare this view.
     */
    public ImageViewForGlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
