/*
 * Blurs a bitmap with a GPUImage Gaussian filter on a background thread and puts the result into
 * an ImageView. A non-cancelable progress dialog stays up while the work runs. The constructor
 * only accepts a BirthdateCackeActivity, and its bitmap field is overwritten by doInBackground and
 * read in onPostExecute.
 */
package com.cyrilia.nameon.cake.nameoncake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.main.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BlurOperationBirthdateAsync extends AsyncTask<String, Void, String> {

    private Activity context;
    private ImageView background_blur;
    private Bitmap btmp;
    private ProgressDialog progressDialog;

    public BlurOperationBirthdateAsync(BirthdateCackeActivity context, Bitmap bitmap, ImageView ivBackground) {
        this.context = context;
        btmp = bitmap;
        background_blur = ivBackground;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public String doInBackground(String... url) {

        btmp = gaussinBlur(context, btmp);

        // onPostExecute ignores this string and reads the blurred bitmap from the field.
        return "yes";
    }

    @Override
    public void onPostExecute(String feed) {
        progressDialog.dismiss();
        background_blur.setImageBitmap(btmp);

    }

    /**
     * Starts from the input bitmap, so any exception or OutOfMemoryError leaves the original,
     * unblurred bitmap as the result.
     */
    private Bitmap gaussinBlur(Activity context, Bitmap bmp) {
        Bitmap filtered = bmp;
        try {
            GPUImage mGPUImage = new GPUImage(context);
            GPUImageGaussianBlurFilter mFilter = new GPUImageGaussianBlurFilter();
            mGPUImage.setFilter(mFilter);
            GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            mFilterAdjuster.adjust(100);
            mGPUImage.requestRender();
            filtered = mGPUImage.getBitmapWithFilterApplied(bmp);

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return filtered;
    }
}
