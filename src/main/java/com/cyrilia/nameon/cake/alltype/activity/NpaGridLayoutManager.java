/*
 * Lays out RecyclerView grids in the usual way but turns off predictive animations, so that item
 * changes are drawn without the pre-layout pass.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid without predictive item animations, so that a list changed while it is laid out does
 * not make RecyclerView look up positions that are gone.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip its pre-layout pass, which is the pass that
        // looks up positions as they were before the change.
        return false;
    }
}
