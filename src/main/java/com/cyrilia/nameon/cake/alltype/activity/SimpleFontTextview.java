/*
 * A text view that applies the typeface from Constants.getTextTypeface whenever it is built,
 * whether in code or from layout XML.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrilia.nameon.cake.alltype.Constants;

/** A TextView in the app's default font. */
public class SimpleFontTextview extends AppCompatTextView {

    public SimpleFontTextview(Context context) {
        // Delegates so the typeface is set in one place for both constructors.
        this(context, null);
    }

    public SimpleFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Constants.getTextTypeface(context));
    }
}
