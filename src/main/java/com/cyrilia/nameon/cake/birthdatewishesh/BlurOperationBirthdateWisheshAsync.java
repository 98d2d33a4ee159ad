/*
 * Blurs a bitmap off the UI thread with GPUImage's Gaussian blur and shows the result in a given
 * ImageView. onPreExecute shows a wait dialog that cannot be cancelled. doInBackground replaces
 * the stored bitmap with the blurred copy, and onPostExecute dismisses the dialog and sets that
 * bitmap on the view.
 */
package com.cyrilia.nameon.cake.birthdatewishesh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.main.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BlurOperationBirthdateWisheshAsync extends AsyncTask<String, Void, String> {

    private Bitmap btmp;
    private Activity context;
    private ProgressDialog progressDialog;
    private ImageView background_blur;

    public BlurOperationBirthdateWisheshAsync(CreateBirthdateWisheshActivity activity, Bitmap btmp, ImageView background_blur) {

        this.context = activity;
        this.btmp = btmp;
        this.background_blur = background_blur;

    }
    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public String doInBackground(String... params) {
        // The result reaches onPostExecute through btmp; the returned string is not read there.
        btmp = gaussinBlur(context,btmp);

        return "yes";
    }
    @Override
    public void onPostExecute(String result) {
        progressDialog.dismiss();
        background_blur.setImageBitmap(btmp);
    }

    private Bitmap gaussinBlur(Activity activity, Bitmap btmp) {

        try {
            GPUImage gpuImage = new GPUImage(activity);
            GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
            gpuImage.setFilter(blurFilter);

            // The adjuster wraps blurFilter, so the value passed to adjust applies to that filter
            // before rendering.
            GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(blurFilter);
            adjuster.adjust(100);

            gpuImage.requestRender();
            return gpuImage.getBitmapWithFilterApplied(btmp);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return btmp;
    }

}
