/*
 * Backs a grid of font names and renders each cell in the font it names, tinting the selected one.
 * Typefaces are loaded through AutofitTextRel.getFontTypeface the first time a position is shown
 * and are cached per position, so scrolling does not reload them. setSelected moves the highlight
 * and redraws every cell.
 */
package com.cyrilia.nameon.cake.alltype.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;

/** Grid cells of font file names (assets/fonts/), each written in its own font; one is marked. */
public class ApplyFontAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fonts;
    private final Typeface[] typefaces;
    /**
     * An index into fonts; it is 0 until setSelected is called, so the first font starts
     * highlighted.
     */
    private int selected;

    public ApplyFontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
        this.typefaces = new Typeface[fonts.length];
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given; the root of font_item must be a TextView.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.font_item, parent, false));
        if (typefaces[position] == null) {
            typefaces[position] = AutofitTextRel.getFontTypeface(context, fonts[position]);
        }
        cell.setTypeface(typefaces[position]);
        // Strips the last extension: "Lobster.ttf" shows as "Lobster", and a name without a dot
        // stays as it is.
        cell.setText(fonts[position].replaceFirst("\\.[^.]*$", ""));
        cell.setBackgroundColor(ContextCompat.getColor(context,
                position == selected ? R.color.font_selected : R.color.white));
        return cell;
    }
}
