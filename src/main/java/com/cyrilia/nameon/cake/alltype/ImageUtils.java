/*
 * Converts dp to pixels, scales bitmaps to fit a box, and decodes a picture from a uri at a
 * reduced size. getImageBitmapBestSize takes the screen's longer side, getResampleImageBitmap
 * turns the uri into a file path with getRealPathFromURI, reads only the picture's size, picks a
 * sample step with getClosestResampleSize, and then decodes the pixels at that step.
 */
package com.cyrilia.nameon.cake.alltype;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

/** Sizes and bitmaps. */
public class ImageUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Scales the bitmap, keeping its proportions, to the largest size that fits width x height. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller of the two ratios makes both sides fit; for example, 400x200 into 100x100
        // gives min(0.25, 0.5) = 0.25, so the result is 100x50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max(1, ...) keeps a very thin picture from rounding to a side of 0, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The sample size that decodes a width x height image to no less than maxDim on its longer side. */
    public static int getClosestResampleSize(int width, int height, int maxDim) {
        // Integer division rounds down, so the decoded side stays at or above maxDim; for example,
        // 4000x3000 with maxDim 1080 gives 4000 / 1080 = 3, and BitmapFactory rounds a step of 3
        // down to 2, giving 2000. The inner max avoids dividing by zero.
        return Math.max(1, Math.max(width, height) / Math.max(1, maxDim));
    }

    /** Decodes the picture at uri, sampled down toward maxDim; null if it cannot be read. */
    public static Bitmap getResampleImageBitmap(Uri uri, Activity activity, int maxDim) {
        String path = getRealPathFromURI(uri, activity);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels, so the full
        // picture's size is known before any memory is spent on it.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getClosestResampleSize(bounds.outWidth, bounds.outHeight, maxDim);
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes the picture at path (the part before any ':') sampled toward the screen's longer side. */
    public static Bitmap getImageBitmapBestSize(String path, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Only the text before the first ':' is kept, so "/sdcard/a.jpg:3" becomes
        // "/sdcard/a.jpg"; a bare path has no scheme, and getRealPathFromURI then returns it as it
        // is.
        return getResampleImageBitmap(Uri.parse(path.split(":")[0]), activity,
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    /** The file path behind a content: or file: uri (or a bare path); null when none is known. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        // A file: uri, or a path with no scheme, gives its path directly; only content: uris are
        // looked up in MediaStore.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The first row's DATA column is the file path; a null cursor or no rows gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
