/*
 * Builds a scrolling grid of gradient swatches entirely in code. Each colour pair in PAIRS gets
 * one cell per entry of TYPES, using the orientation at the same index of ORIENTATIONS. A tap
 * calls the host's ongetPosition with that cell's pair, orientation and type and the optional
 * "hex" argument, so the host activity must implement OnGetImageOnTouch.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * Gradient backgrounds: a grid of colour pairs, each drawn top to bottom, corner to corner and
 * from the centre out. A tap hands the host (OnGetImageOnTouch) profile "Gradient" with the two
 * colours, the orientation, the type ("LINEAR" or "RADIAL") and the radius in percent.
 */
public class FragmentGradient extends Fragment {

    private static final String[][] PAIRS = {
            {"#F44336", "#FFEB3B"}, {"#3F51B5", "#00BCD4"}, {"#E91E63", "#9C27B0"},
            {"#4CAF50", "#CDDC39"}, {"#FF9800", "#795548"}, {"#000000", "#9E9E9E"}};
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR, GradientDrawable.Orientation.TOP_BOTTOM};
    /**
     * Parallel to ORIENTATIONS; its length is also the column count and divides the screen width
     * into cells.
     */
    private static final String[] TYPES = {"LINEAR", "LINEAR", "RADIAL"};
    /** The radial gradients' radius, in percent of the design's shorter side. */
    private static final int RADIUS = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when there are no arguments or no hex; it is passed through unchanged.
        final String hex = getArguments() == null ? null : getArguments().getString("hex");
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(TYPES.length);
        // Square cells: a screen 1080 px wide with 3 types gives sides of 360 px.
        int side = getResources().getDisplayMetrics().widthPixels / TYPES.length;
        for (String[] pair : PAIRS) {
            for (int t = 0; t < TYPES.length; t++) {
                // Created fresh for each cell because the click lambda captures it.
                final int[] colors = {Color.parseColor(pair[0]), Color.parseColor(pair[1])};
                final GradientDrawable.Orientation orientation = ORIENTATIONS[t];
                final String type = TYPES[t];
                GradientDrawable tile = new GradientDrawable(orientation, colors);
                if (type.equals("RADIAL")) {
                    tile.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    // The tile's radius is based on the cell side, while the host receives the
                    // percentage; 360 * 60 / 100 gives 216 px.
                    tile.setGradientRadius(side * RADIUS / 100f);
                }
                View cell = new View(getActivity());
                cell.setBackground(tile);
                cell.setOnClickListener(v -> ((OnGetImageOnTouch) getActivity())
                        .ongetPosition("0", "Gradient", hex, colors, orientation, type, RADIUS, ""));
                grid.addView(cell, new ViewGroup.LayoutParams(side, side));
            }
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(grid);
        return scroll;
    }
}
