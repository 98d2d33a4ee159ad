/*
 * Builds a movable text box from two stacked children: an image for the background texture or
 * colour, with an auto-sizing TextView on top. setTextInfo applies a saved TextInfo field by
 * field, and getTextInfo rebuilds one from the view's current state, so the two must keep the same
 * fields and the same FIELD_TWO layout. Each setter stores its value in a field as well as on the
 * view, and the getters read those fields back, so a change made straight on textView is not
 * saved. Touch and placement come from TransformableLayout.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;

/**
 * A text on the design: its words fill the box (the size follows the box), over an optional
 * background texture or colour. FIELD_FOUR of its TextInfo holds the alignment (L, C or R),
 * FIELD_TWO the style: "typeface,paintFlags,allCaps,letterSpacing,lineSpacing".
 */
public class AutofitTextRel extends TransformableLayout {

    /**
     * Besides the base class's touch callbacks, this adds a double tap, which the editor uses to
     * open the text for editing.
     */
    public interface TouchEventListener extends TransformableLayout.TouchListener {
        void onDoubleTap();
    }

    private final TextView textView;
    private final ImageView bgView;
    private TouchEventListener listener;
    private String fontName;
    private Typeface fontTypeface = Typeface.DEFAULT;
    /**
     * This is the style number passed to Typeface.create; it is combined with fontTypeface
     * whenever either one changes.
     */
    private int typeFace;
    private int textColor;
    /**
     * textAlpha is kept on a 0 to 100 scale, while bgAlpha is kept on a 0 to 255 scale.
     */
    private int textAlpha = 100;
    private int shadowColor;
    private int shadowProg;
    private int bgColor;
    /**
     * The text "0" means no texture, and the same marker is written when a colour takes over.
     */
    private String bgDrawable = "0";
    private int bgAlpha = 255;
    private String gravity = "C";
    private boolean allCaps;
    private int letterSpacing;
    private int lineSpacing;

    public AutofitTextRel(Context context) {
        super(context);
        bgView = new ImageView(context);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // bgView is added before textView, so it is drawn underneath the text; both are inset by
        // the same margin.
        addView(bgView, contentParams());
        textView = new AppCompatTextView(context);
        textView.setGravity(Gravity.CENTER);
        // The plain flags (1281) that the editor's underline button toggles from.
        textView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
        // The text size is chosen between 8 and 400 pixels in 1-pixel steps, so that the words
        // fill the view. This works because the view matches its parent's size and so follows the
        // box as it is resized.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 400, 1,
                TypedValue.COMPLEX_UNIT_PX);
        addView(textView, contentParams());
    }

    private RelativeLayout.LayoutParams contentParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /** The font file assets/fonts/name, or the default typeface when there is none. */
    public static Typeface getFontTypeface(Context context, String name) {
        try {
            // A missing or unreadable font makes createFromAsset throw a RuntimeException, which
            // falls back to the default; a null name tries "fonts/null" and falls back too.
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        // The same listener is handed to the base class as well, so that it also receives the
        // move, resize and select callbacks.
        setTouchListener(listener);
    }

    @Override
    protected void onDoubleTapped() {
        // The listener must have been set through setOnTouchCallbackListener before the user can
        // double-tap.
        listener.onDoubleTap();
    }

    public void setTextInfo(TextInfo info, boolean withMargin) {
        // The box is placed first, so that the autosizing that follows works against the final
        // width and height.
        place(info.getPOS_X(), info.getPOS_Y(), info.getWIDTH(), info.getHEIGHT(), info.getROTATION(), withMargin);
        setText(info.getTEXT());
        // The font is set before the style from FIELD_TWO is parsed below; setTypeFace then
        // recombines the style with this font.
        setTextFont(info.getFONT_NAME());
        setTextColor(info.getTEXT_COLOR());
        setTextAlpha(info.getTEXT_ALPHA());
        // The colour is stored without being applied, so that setTextShadowProg on the next line
        // sets the shadow once, with both the colour and the radius.
        shadowColor = info.getSHADOW_COLOR();
        setTextShadowProg(info.getSHADOW_PROG());
        // A null or "0" texture means the colour is used, and each of the two setters clears the
        // other one.
        if (info.getBG_DRAWABLE() != null && !"0".equals(info.getBG_DRAWABLE())) {
            setBgDrawable(info.getBG_DRAWABLE());
        } else {
            setBgColor(info.getBG_COLOR());
        }
        setBgAlpha(info.getBG_ALPHA());
        setTextGravity(info.getFIELD_FOUR());
        // For example, "1,1281,0,10,20" means bold, the plain paint flags, no capitals, letter
        // spacing 10 and line spacing 20.
        String[] style = info.getFIELD_TWO() == null ? new String[0] : info.getFIELD_TWO().split(",");
        // A value with any other number of parts leaves the style as it was. A part that is not a
        // number makes parseInt throw a NumberFormatException, which reaches the caller.
        if (style.length == 5) {
            setTypeFace(Integer.parseInt(style[0]));
            setPaintFlag(Integer.parseInt(style[1]));
            setAllCaps("1".equals(style[2]));
            setLetterSpacing(Integer.parseInt(style[3]));
            setLineSpacing(Integer.parseInt(style[4]));
        }
    }

    public TextInfo getTextInfo(boolean withMargin) {
        TextInfo info = new TextInfo();
        info.setPOS_X(placeX(withMargin));
        info.setPOS_Y(placeY(withMargin));
        info.setWIDTH(placeWidth(withMargin));
        info.setHEIGHT(placeHeight(withMargin));
        info.setROTATION(getRotation());
        // The text is read from the view itself, since no separate copy of it is kept.
        info.setTEXT(textView.getText().toString());
        info.setFONT_NAME(fontName);
        info.setTEXT_COLOR(textColor);
        info.setTEXT_ALPHA(textAlpha);
        info.setSHADOW_COLOR(shadowColor);
        info.setSHADOW_PROG(shadowProg);
        info.setBG_COLOR(bgColor);
        info.setBG_DRAWABLE(bgDrawable);
        info.setBG_ALPHA(bgAlpha);
        info.setFIELD_FOUR(gravity);
        // This writes the same five-part layout that setTextInfo expects, with the paint flags
        // read live from the view so that an underline or strike is included.
        info.setFIELD_TWO(typeFace + "," + getPaintFlags() + "," + (allCaps ? 1 : 0) + ","
                + letterSpacing + "," + lineSpacing);
        return info;
    }

    /** The place and style as they are saved: the text's own box, without the handles. */
    public TextInfo getTextInfoWithMargin() {
        return getTextInfo(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextFont(String fontName) {
        this.fontName = fontName;
        // The base typeface is kept, so that a later setTypeFace can apply a new style to the same
        // font.
        fontTypeface = getFontTypeface(getContext(), fontName);
        textView.setTypeface(Typeface.create(fontTypeface, typeFace));
    }

    public String getFontName() {
        return fontName;
    }

    /** 0 plain, 1 bold, 2 italic, 3 bold and italic. */
    public void setTypeFace(int typeFace) {
        this.typeFace = typeFace;
        // The style is applied on top of the current font rather than the default, so changing the
        // style keeps the chosen font.
        textView.setTypeface(Typeface.create(fontTypeface, typeFace));
    }

    public int getTypeFace() {
        return typeFace;
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    public int getTextColor() {
        return textColor;
    }

    /** 0 to 100. */
    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        // For example, 50 becomes a view alpha of 0.5.
        textView.setAlpha(alpha / 100f);
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        // The stored radius is applied again, so the new colour shows at once; while the radius is
        // 0, no shadow appears.
        setTextShadowProg(shadowProg);
    }

    public int getTextShadowColor() {
        return shadowColor;
    }

    /** The shadow's blur radius in pixels, offset by half of it; 0 is no shadow. */
    public void setTextShadowProg(int prog) {
        shadowProg = prog;
        // For example, a prog of 10 gives a blur of 10 pixels with the shadow 5 pixels right and 5
        // pixels down; a prog of 0 clears the shadow layer.
        textView.setShadowLayer(prog, prog / 2f, prog / 2f, shadowColor);
    }

    public int getTextShadowProg() {
        return shadowProg;
    }

    /** A colour behind the text; it replaces the texture. 0 is none. */
    public void setBgColor(int color) {
        bgColor = color;
        bgDrawable = "0";
        // The texture image is removed; otherwise, it would cover the background colour.
        bgView.setImageDrawable(null);
        bgView.setBackgroundColor(color);
    }

    public int getBgColor() {
        return bgColor;
    }

    /** A drawable named like bgtxt1 behind the text; it replaces the colour. */
    public void setBgDrawable(String name) {
        bgDrawable = name;
        bgColor = 0;
        // The colour behind is cleared, so a texture with transparent parts does not show the old
        // colour.
        bgView.setBackgroundColor(0);
        // getIdentifier returns 0 when no drawable has that name, and then the image is cleared;
        // bgDrawable still keeps the name.
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        if (id != 0) {
            bgView.setImageResource(id);
        } else {
            bgView.setImageDrawable(null);
        }
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    /** 0 to 255. */
    public void setBgAlpha(int alpha) {
        bgAlpha = alpha;
        // For example, 255 is fully opaque and 128 is about half.
        bgView.setAlpha(alpha / 255f);
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    /** "L", "C" or "R". */
    public void setTextGravity(String gravity) {
        this.gravity = gravity;
        // Any value other than "L" or "R", including null, centres the text; the text stays
        // vertically centred in every case.
        int horizontal = "L".equals(gravity) ? Gravity.LEFT : "R".equals(gravity) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        textView.setGravity(horizontal | Gravity.CENTER_VERTICAL);
    }

    public int getPaintFlags() {
        return textView.getPaintFlags();
    }

    public void setPaintFlag(int flags) {
        textView.setPaintFlags(flags);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        textView.setAllCaps(allCaps);
    }

    /** Progress 0 to 100: a hundredth of an em between letters per step. */
    public void setLetterSpacing(int progress) {
        letterSpacing = progress;
        // For example, 10 becomes 0.1 em added between letters.
        textView.setLetterSpacing(progress / 100f);
    }

    /** Progress 0 to 100: the lines' height grows by one percent per step. */
    public void setLineSpacing(int progress) {
        lineSpacing = progress;
        // For example, 20 becomes a line height multiplier of 1.2.
        textView.setLineSpacing(0, 1 + progress / 100f);
    }
}
