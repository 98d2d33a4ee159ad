/*
 * Declares the single callback through which a background page hands its host every detail of the
 * chosen background in one call.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.graphics.drawable.GradientDrawable;

/** The host of a background page, told the background the user chose (the keys of the request-4 result). */
public interface OnGetImageOnTouch {
    void ongetPosition(String resourceName, String profile, String hex, int[] colorArr,
                       GradientDrawable.Orientation orintation, String typeGradient, int prog_radious, String imagePath);
}
