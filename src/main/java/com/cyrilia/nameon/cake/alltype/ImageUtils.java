package com.cyrilia.nameon.cake.alltype;

import android.content.Context;

/** Sizes and bitmaps. */
public class ImageUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
