/*
 * Draws the colors array as equal vertical strips and turns a finger lift into a selection. The
 * selection is stored as a colour value, not an index, so onDraw raises every strip whose colour
 * equals it. Nothing shows until setColors is called; with the default empty array, nothing is
 * drawn and touches select nothing.
 */
package com.cyrilia.nameon.cake.alltype.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches of equal width. A tap selects the swatch under the finger and tells
 * the listener; the selected swatch stands taller than the others.
 */
public class LineColorPicker extends View {

    private final Paint paint = new Paint();
    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorChangedListener onColorChangedListener;

    public LineColorPicker(Context context) {
        super(context);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strip width; with no colours the loop below never runs.
        float cell = getWidth() / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Unselected strips start a quarter of the height down, so the selected one stands
            // taller.
            float top = colors[i] == selectedColor ? 0 : getHeight() / 4f;
            canvas.drawRect(i * cell, top, (i + 1) * cell, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && colors.length > 0) {
            // Maps x to a strip: a width of 500 with 5 colours and x at 320 gives 320 * 5 / 500 =
            // 3.
            int index = (int) (event.getX() * colors.length / getWidth());
            // Clamped so a lift outside the view picks the first or last strip.
            setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
            if (onColorChangedListener != null) {
                onColorChangedListener.onColorChanged(selectedColor);
            }
        }
        // Consumes the whole gesture so that ACTION_UP arrives.
        return true;
    }
}
