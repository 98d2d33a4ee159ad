/*
 * Holds state and helpers that several screens share. Static fields carry a choice from one screen
 * to the next. The methods load fonts and animations, write PNG files under DCIM/.SIPosterMaker
 * and build a tiled background. The file helpers report failure by returning null or false instead
 * of throwing, so callers must check the result.
 */
package com.cyrilia.nameon.cake.alltype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Values and helpers that the screens share. */
public class Constants {

    /** The picture chosen in the last cake, photo or poster list. */
    public static String posterName;
    /**
     * These start at 0; no method here assigns them.
     */
    public static int currentScreenWidth;
    public static int currentScreenHeight;

    /**
     * loadAnimation builds a new Animation on each call, so two views can run it at once without
     * sharing state.
     */
    public static Animation getAnimUp(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public static Animation getAnimDown(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    /**
     * Each call reads the font asset again.
     */
    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/defaultfont.ttf");
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.create(getTextTypeface(context), Typeface.BOLD);
    }

    /** The message picked in the quote list, read by the cake editor after RESULT_OK. */
    public static String Quotes;
    /** Folders under DCIM where downloaded backgrounds and stickers are kept. */
    public static String backgroundPath = ".SIPosterMaker/Background";
    /**
     * Both paths are relative to DCIM, whereas getSaveFileLocation takes a name relative to
     * .SIPosterMaker.
     */
    public static String stickerPath = ".SIPosterMaker/Sticker";
    /** The overlay drawables, in the order the effects list shows them; "oN" is entry N-1. */
    public static String[] overlayArr = {"o1", "o2", "o3", "o4", "o5", "o6"};

    public static CharSequence getSpannableString(Context context, Typeface typeface, int resId) {
        SpannableString text = new SpannableString(context.getString(resId));
        // TypefaceSpan(Typeface) exists only from API 28, so older devices get the string without
        // the span.
        if (Build.VERSION.SDK_INT >= 28) {
            text.setSpan(new TypefaceSpan(typeface), 0, text.length(), 0);
        }
        return text;
    }

    /** A folder under DCIM/.SIPosterMaker for the app's own files. */
    public static File getSaveFileLocation(String folder) {
        // Only builds the path; savePng is what creates the folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".SIPosterMaker/" + folder);
    }

    /** Writes a design's background as a PNG file and returns its path, or null. */
    public static String saveBackgroundBitmap(Bitmap bitmap) {
        return savePng(bitmap, getSaveFileLocation("Background"), "bg_");
    }

    /** Writes a design's thumbnail as a PNG file ("thumb" in its name) and returns its path, or null. */
    public static String saveThumbnailBitmap(Activity activity, Bitmap bitmap) {
        return savePng(bitmap, getSaveFileLocation("Thumbnail"), "thumb_");
    }

    /** Writes the bitmap as folder/<prefix><current millis>.png and returns its path, or null. */
    public static String savePng(Bitmap bitmap, File folder, String prefix) {
        // Two saves in the same millisecond would share a name, and the later one would overwrite
        // the earlier.
        File file = new File(folder, prefix + System.currentTimeMillis() + ".png");
        // The result is not checked; a folder that cannot be made shows up as an exception from
        // the stream and a null return.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; compress returning false also
            // gives null.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stretches the drawable over the whole bitmap and leaves these bounds set on the drawable
        // afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Fills a bitmap of the given one's size with the texture repeated, each tile seek.getProgress()
     * pixels wide. The texture is the file at name, else the copy of url kept under
     * DCIM/backgroundPath, else the asset at name. Null when none can be read.
     */
    public static Bitmap getTiledBitmap(Activity activity, String name, Bitmap bitmap, SeekBar seek, String url) {
        // decodeFile returns null instead of throwing for a missing file, which lets each fallback
        // run in turn.
        Bitmap tile = BitmapFactory.decodeFile(name);
        if (tile == null && url != null) {
            // Uses what follows the last slash of url. One ending in /bg_5.png is looked for at
            // DCIM/.SIPosterMaker/Background/bg_5.png, and a url with no slash is used whole.
            tile = BitmapFactory.decodeFile(new File(new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), backgroundPath), url.substring(url.lastIndexOf("/") + 1)).getPath());
        }
        if (tile == null) {
            try (InputStream in = activity.getAssets().open(name)) {
                tile = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        // Progress 0 would ask for a zero-width bitmap, which createScaledBitmap rejects, so the
        // tile is at least 1 pixel wide.
        int width = Math.max(1, seek.getProgress());
        // Keeps the tile's aspect ratio: a 400 by 300 texture at progress 100 becomes 100 by 75.
        // The integer division rounds down, and the height is also kept at 1 or more.
        tile = Bitmap.createScaledBitmap(tile, width, Math.max(1, width * tile.getHeight() / tile.getWidth()), true);
        // Only the size of bitmap is used; its pixels are not drawn.
        Bitmap tiled = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(tiled).drawPaint(paint);
        return tiled;
    }

    public static boolean copyFile(File from, File to) {
        // The target file is created or truncated; on failure false is returned and the file may
        // be left partly written.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
