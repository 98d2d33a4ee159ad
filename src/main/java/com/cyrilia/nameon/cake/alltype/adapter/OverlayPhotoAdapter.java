/*
 * Reuses TextBgAdapter unchanged for overlays, passing the context and names straight to it.
 */
package com.cyrilia.nameon.cake.alltype.adapter;

import android.content.Context;

/** The overlay effects strip: drawables named by Constants.overlayArr, shown as TextBgAdapter shows its textures. */
public class OverlayPhotoAdapter extends TextBgAdapter {

    public OverlayPhotoAdapter(Context context, String[] overlayNames) {
        super(context, overlayNames);
    }
}
