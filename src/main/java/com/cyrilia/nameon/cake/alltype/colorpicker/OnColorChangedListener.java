/*
 * A callback for LineColorPicker, called with the colour value after a tap selects a strip.
 */
package com.cyrilia.nameon.cake.alltype.colorpicker;

/** Told the colour the user picked in a LineColorPicker. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
