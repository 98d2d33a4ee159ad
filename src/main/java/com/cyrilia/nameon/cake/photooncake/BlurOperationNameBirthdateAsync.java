/*
 * Blurs a bitmap off the main thread with a GPUImage Gaussian blur filter and puts the result into
 * an ImageView. A wait dialog that cannot be cancelled shows meanwhile. The constructor stores the
 * inputs and onPreExecute shows the dialog. doInBackground replaces the stored bitmap with the
 * blurred one. onPostExecute dismisses the dialog and displays whatever bitmap is stored at that
 * point.
 */
package com.cyrilia.nameon.cake.photooncake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.main.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BlurOperationNameBirthdateAsync extends AsyncTask<String, Void, String> {

    private Activity context;
    private ProgressDialog progressDialog;
    private Bitmap btmp;
    private ImageView background_blur;

    public BlurOperationNameBirthdateAsync(PhotoOncake context, Bitmap bitmap, ImageView background_blur) {
        this.context = context;
        this.btmp = bitmap;
        this.background_blur = background_blur;
    }

    @Override
    public void onPreExecute() {

        // context must be an Activity for the dialog to attach; the constructor accepts only a
        // PhotoOncake screen for it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public String doInBackground(String... params) {

        // Overwrites btmp so onPostExecute shows the blurred result. The returned string is not
        // read anywhere.
        btmp = gaussinBlur(context, btmp);

        return "yes";
    }


    @Override
    public void onPostExecute(final String result) {

        progressDialog.dismiss();
        background_blur.setImageBitmap(btmp);
    }

    private Bitmap gaussinBlur(Activity context, Bitmap img) {
        try {
            GPUImage gpuImage = new GPUImage(context);
            GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
            gpuImage.setFilter(filter);
            GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(filter);
            // Sets the blur strength on the filter through the adjuster before rendering.
            adjuster.adjust(100);
            gpuImage.requestRender();
            img = gpuImage.getBitmapWithFilterApplied(img);

        } catch (Exception | OutOfMemoryError e) {
            // Any exception or OutOfMemoryError leaves img as the input bitmap, so the unblurred
            // image is shown.
            e.printStackTrace();
        }

        return img;
    }
}
