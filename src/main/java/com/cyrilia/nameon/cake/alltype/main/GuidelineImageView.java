/*
 * Draws a vertical line and a horizontal line through the view's centre, on top of the image it
 * shows. Each line's colour comes from the flags the caller last passed, and every flag change
 * redraws the view at once.
 */
package com.cyrilia.nameon.cake.alltype.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;

/**
 * Lies over the design and draws its two centre lines; a line turns bright while the moved item
 * is centred along it.
 */
public class GuidelineImageView extends ImageView {

    /**
     * One paint serves both lines, so its colour is set again before each line is drawn.
     */
    private final Paint paint = new Paint();
    private boolean centerX, centerY;

    public GuidelineImageView(Context context) {
        this(context, null);
    }

    public GuidelineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is one density-independent pixel, converted to pixels for this screen.
        paint.setStrokeWidth(ImageUtils.dpToPx(context, 1));
    }

    /** centerX: the item is centred left to right (the vertical line); centerY: top to bottom. */
    public void setCenterValues(boolean centerX, boolean centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), centerX ? R.color.guide_centered : R.color.guide_line));
        // The lines use the width and height at draw time, so they stay centred after a resize.
        canvas.drawLine(w / 2, 0, w / 2, h, paint);
        paint.setColor(ContextCompat.getColor(getContext(), centerY ? R.color.guide_centered : R.color.guide_line));
        canvas.drawLine(0, h / 2, w, h / 2, paint);
    }
}
