package com.cyrilia.nameon.cake.alltype;

import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Values and helpers that the screens share. */
public class Constants {

    /** The picture chosen in the last cake, photo or poster list. */
    public static String posterName;
    public static int currentScreenWidth;
    public static int currentScreenHeight;

    public static Animation getAnimUp(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public static Animation getAnimDown(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/defaultfont.ttf");
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.create(getTextTypeface(context), Typeface.BOLD);
    }
}
