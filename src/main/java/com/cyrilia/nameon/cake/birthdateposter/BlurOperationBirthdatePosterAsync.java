/*
 * Blurs a poster bitmap off the main thread and shows the result in an ImageView. onPreExecute
 * puts up a wait dialog that cannot be cancelled. doInBackground replaces btmp with the blurred
 * copy, and onPostExecute dismisses the dialog and shows btmp. The string result is not used.
 */
package com.cyrilia.nameon.cake.birthdateposter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.main.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BlurOperationBirthdatePosterAsync extends AsyncTask<String, Void, String> {
    private Activity context;
    private ProgressDialog progressDialog;
    private Bitmap btmp;
    private ImageView background_blur;

    public BlurOperationBirthdatePosterAsync(BirthdatePoster poster, Bitmap btmp, ImageView bgimage) {
        // The BirthdatePoster is kept as an Activity and serves as the context for the dialog,
        // resources and GPUImage.
        this.context = poster;
        this.btmp = btmp;
        this.background_blur = bgimage;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getResources().getString(R.string.plzwait));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    public String doInBackground(String... params) {
        // Runs on the worker thread; btmp is read again only in onPostExecute, after this returns.
        this.btmp = gaussinBlur(this.context, this.btmp);
        return "yes";
    }

    @Override
    public void onPostExecute(String string) {
        this.progressDialog.dismiss();
        this.background_blur.setImageBitmap(this.btmp);
    }

    private Bitmap gaussinBlur(Activity context, Bitmap btmp) {
        try {
            GPUImage mGPUImage = new GPUImage(context);
            GPUImageGaussianBlurFilter gaussianBlurFilter = new GPUImageGaussianBlurFilter();
            mGPUImage.setFilter(gaussianBlurFilter);
            // Passes 100 to the project's FilterAdjuster for this filter before rendering.
            new GPUImageFilterTools.FilterAdjuster(gaussianBlurFilter).adjust(100);
            mGPUImage.requestRender();
            return mGPUImage.getBitmapWithFilterApplied(btmp);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
        }
        // After any Exception or OutOfMemoryError the input bitmap is returned, so the view shows
        // the unblurred image.
        return btmp;
    }
}
