/*
 * Builds a movable sticker: one ImageView inside the base class's transform frame, filled from a
 * ComponentInfo and saved back to one. setComponentInfo loads the picture from a file, an asset or
 * the listener's bytes, shrinks the size to fit the screen set by optimizeScreen, places the
 * sticker and applies colour and opacity. getComponentInfo writes the same fields back. Each
 * colour change recomputes the one colour filter through applyColor.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrilia.nameon.cake.alltype.ComponentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker on the design. Its picture is STKR_PATH (or RES_ID when that is empty): an asset
 * path such as "birthdaysticker/x.png", a file path, or else the bytes the screen gives for it.
 * Colour type "white" paints the picture in one colour; "colored" keeps its colours, turned
 * round the colour wheel by the hue (in degrees).
 */
public class ResizableStickerView extends TransformableLayout {

    public interface TouchEventListener extends TransformableLayout.TouchListener {
        void onEdit(View view, Uri uri);

        /**
         * The last source that loadBitmap tries, used when the path is neither an existing file
         * nor an asset; returning null leaves the sticker without a picture.
         */
        byte[] getResBytes(Context context, String resId);
    }

    private final ImageView imageView;
    private TouchEventListener listener;
    /**
     * These stay 0 until optimizeScreen is called, and while they are 0, no sticker is shrunk.
     */
    private float screenWidth, screenHeight;
    private String resId, stickerPath, stickerUrl, fieldTwo, type;
    private String colorType = "colored";
    private int color;
    private int alphaProg = 100;
    private int hueProg;

    public ResizableStickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        addView(imageView, params);
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        setTouchListener(listener);
    }

    @Override
    protected void onDoubleTapped() {
        // Both the listener and a non-null STKR_PATH are expected here, because the path is turned
        // into the Uri that is passed on.
        listener.onEdit(this, Uri.parse(stickerPath));
    }

    /** A sticker larger than this screen is shrunk to fit it when its info is set. */
    public void optimizeScreen(float screenWidth, float screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setComponentInfo(ComponentInfo info, boolean withMargin) {
        resId = info.getRES_ID();
        stickerPath = info.getSTKR_PATH();
        stickerUrl = info.getSTKR_URL();
        fieldTwo = info.getFIELD_TWO();
        type = info.getTYPE();
        // An empty or null STKR_PATH falls back to RES_ID, and the fallback only decides which
        // picture is loaded; both values are kept for saving.
        imageView.setImageBitmap(loadBitmap(stickerPath == null || stickerPath.isEmpty() ? resId : stickerPath));
        int width = info.getWIDTH();
        int height = info.getHEIGHT();
        if (screenWidth > 0 && (width > screenWidth || height > screenHeight)) {
            // One factor is applied to both sides, so the proportions stay the same; for example,
            // on a 1080x1920 screen, a 2160x1000 sticker gets min(0.5, 1.92) = 0.5 and becomes
            // 1080x500.
            float fit = Math.min(screenWidth / width, screenHeight / height);
            width = (int) (width * fit);
            height = (int) (height * fit);
        }
        place(info.getPOS_X(), info.getPOS_Y(), width, height, info.getROTATION(), withMargin);
        colorType = info.getCOLORTYPE();
        color = info.getSTC_COLOR();
        hueProg = info.getSTC_HUE();
        // Opacity is set on the view directly; the colour fields are stored first and then applied
        // once, through applyColor.
        setAlphaProg(info.getSTC_OPACITY());
        applyColor();
    }

    public ComponentInfo getComponentInfo(boolean withMargin) {
        ComponentInfo info = new ComponentInfo();
        info.setPOS_X(placeX(withMargin));
        info.setPOS_Y(placeY(withMargin));
        info.setWIDTH(placeWidth(withMargin));
        info.setHEIGHT(placeHeight(withMargin));
        info.setROTATION(getRotation());
        info.setRES_ID(resId);
        info.setSTKR_PATH(stickerPath);
        info.setSTKR_URL(stickerUrl);
        info.setFIELD_TWO(fieldTwo);
        info.setTYPE(type);
        info.setCOLORTYPE(colorType);
        info.setSTC_COLOR(color);
        info.setSTC_OPACITY(alphaProg);
        info.setSTC_HUE(hueProg);
        return info;
    }

    private Bitmap loadBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        // An existing file wins over an asset of the same name; when the asset is also missing,
        // open throws an IOException, which moves on to the listener's bytes.
        try (InputStream in = new File(path).exists() ? new FileInputStream(path) : getContext().getAssets().open(path)) {
            // decodeStream returns null for data that is not a picture, which leaves the sticker
            // empty.
            return BitmapFactory.decodeStream(in);
        } catch (IOException neitherFileNorAsset) {
            byte[] bytes = listener == null ? null : listener.getResBytes(getContext(), path);
            return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /**
     * This has the same meaning as getBorderVisibility, under the spelling that callers use.
     */
    public boolean getBorderVisbilty() {
        return getBorderVisibility();
    }

    public void setColor(int color) {
        this.color = color;
        applyColor();
    }

    public int getColor() {
        return color;
    }

    /** "white" (one colour) or "colored" (own colours with the hue). */
    public void setColorType(String colorType) {
        this.colorType = colorType;
        applyColor();
    }

    /** 0 to 100. */
    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        imageView.setAlpha(alphaProg / 100f);
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        applyColor();
    }

    public int getHueProg() {
        return hueProg;
    }

    private void applyColor() {
        if ("white".equals(colorType)) {
            // SRC_IN keeps the picture's own transparency and replaces every visible pixel with
            // the one colour.
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            // Every type other than "white", including null, gets the hue turn; at 0 degrees the
            // matrix is the identity, so the picture is unchanged.
            imageView.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hueProg)));
        }
    }

    /** Turns every colour by the angle round the grey axis, keeping its brightness. */
    private static float[] hueMatrix(float degrees) {
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float sin = (float) Math.sin(Math.toRadians(degrees));
        // These are the luminance weights of red, green and blue, and they add up to 1; the turn
        // keeps this weighted brightness.
        float r = 0.213f, g = 0.715f, b = 0.072f;
        // Each of the first three rows adds up to 1 at any angle, so greys stay grey; alpha passes
        // through unchanged, and no offsets are added.
        return new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0};
    }
}
