package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.alltype.ComponentInfo;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.adapter.ApplyFontAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.TextBgAdapter;
import com.cyrilia.nameon.cake.alltype.fragment.ListFragment;
import com.cyrilia.nameon.cake.alltype.main.GPUImageFilterTools;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {

    public static boolean withMarin = true;
    public FrameLayout lay_container;
    private ViewPager _mViewPager;
    public View focusedView;
    private View focusedCopy;
    public RelativeLayout main_rel;
    private RelativeLayout user_image;
    private RelativeLayout select_backgnd, select_effect;
    private RelativeLayout center_rel, lay_touchremove;
    private RelativeLayout add_text, add_sticker;
    public RelativeLayout txt_stkr_rel;
    private LinearLayout lay_effects, seekbar_container;
    private LinearLayout lay_user_image;
    LinearLayout lay_edit;
    private LinearLayout lay_textEdit;
    public SeekBar seekBar3;
    public SeekBar seekBar_shadow;
    public SeekBar seek_tailys;
    public SeekBar seek_blur;
    public SeekBar hueSeekbar;
    public SeekBar alphaSeekbar;
    private SeekBar seekBarLineSpacing;
    private SeekBar seekBarCharSpacing;
    RelativeLayout lay_handletails;
    RelativeLayout lay_TextMain, lay_StkrMain;
    public Typeface ttf;
    public ListFragment listFragment;
    LinearLayout lay_dupliText, lay_dupliStkr;
    float screenWidth, screenHeight;
    ArrayList<String> uriArry;
    String[] pallete;
    String[] imageId;
    String resourceName, ratio, profile, bgDrawable, hex;
    ApplyFontAdapter adapter;
    public ImageView btn_layControls;
    ProgressDialog dialogIs;
    Bitmap bitmapUserImage;
    int sizeFull = 0;
    boolean dialogShow;
    LinearLayout fontsShow, colorShow, sadowShow, bgShow,bgStyle, controlsShow, lay_colorOacity, controlsShowStkr;
    RelativeLayout lay_colorOpacity, lay_controlStkr;
    TextBgAdapter adaptor_txtBg;
    HashMap<Integer, Object> txtShapeList;
    File sdImageMainDirectory;
    int shadowColor, bgColor, tColor, textColorSet, stkrColorSet;
    ImageView background_img, trans_img, background_blur;
    private GuidelineImageView guideline;
    public Animation animSlideDown;
    private Animation animSlideUp;

    @Override
    @SuppressLint("WrongConstant")
    public void onColor(int Color, String type, int layIndex) {
        // A color of 0 never gets applied; it means the picker was closed, so the open text or
        // sticker panel slides down and hides instead.
        if (Color != 0) {
            int textRelCount = txt_stkr_rel.getChildCount();
            if (type.equals("txtShadow")) {
                for (int i = 0; i < textRelCount; i++) {
                    View v = txt_stkr_rel.getChildAt(i);
                    if (v instanceof AutofitTextRel) {
                        ((AutofitTextRel) txt_stkr_rel.getChildAt(layIndex)).setBorderVisibility(true);
                        AutofitTextRel tkv = (AutofitTextRel) v;
                        boolean b = tkv.getBorderVisibility();
                        if (b) {
                            shadowColor = Color;
                            tkv.setTextShadowColor(Color);
                        }
                    }
                }
            } else if (type.equals("txtBg")) {
                for (int i = 0; i < textRelCount; i++) {
                    View v = txt_stkr_rel.getChildAt(i);
                    if (v instanceof AutofitTextRel) {
                        ((AutofitTextRel) txt_stkr_rel.getChildAt(layIndex)).setBorderVisibility(true);
                        AutofitTextRel tkv = (AutofitTextRel) v;
                        boolean b = tkv.getBorderVisibility();
                        if (b) {
                            bgColor = Color;
                            // Choosing a solid color replaces any drawable background, marked by
                            // "0", and the alpha comes from the current seekBar3 progress.
                            bgDrawable = "0";
                            tkv.setBgColor(Color);
                            tkv.setBgAlpha(seekBar3.getProgress());
                        }
                    }
                }
            } else {
                // Text color and sticker tint apply only to the child at layIndex, unlike shadow
                // and background, which reach every bordered text child.
                View v = txt_stkr_rel.getChildAt(layIndex);
                if (v instanceof AutofitTextRel) {
                    ((AutofitTextRel) txt_stkr_rel.getChildAt(layIndex)).setBorderVisibility(true);
                    AutofitTextRel tkv = (AutofitTextRel) v;
                    boolean b = tkv.getBorderVisibility();
                    if (b) {
                        tColor = Color;
                        textColorSet = Color;
                        tkv.setTextColor(Color);
                    }
                }
                if (v instanceof ResizableStickerView) {
                    ((ResizableStickerView) txt_stkr_rel.getChildAt(layIndex)).setBorderVisibility(true);
                    ResizableStickerView tkv = (ResizableStickerView) v;
                    boolean b = tkv.getBorderVisbilty();
                    if (b) {
                        stkrColorSet = Color;
                        // The color type is set to "white" before setColor, so the sticker takes
                        // the plain tint chosen here.
                        tkv.setColorType("white");
                        tkv.setColor(Color);
                    }
                }
            }
        } else {
            removeScroll();

            if (lay_TextMain.getVisibility() == View.VISIBLE) {
                lay_TextMain.startAnimation(animSlideDown);
                lay_TextMain.setVisibility(View.GONE);
            }
            if (lay_StkrMain.getVisibility() == View.VISIBLE) {
                lay_StkrMain.startAnimation(animSlideDown);
                lay_StkrMain.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Blurs with GPUImage's Gaussian filter at adjuster value 100. Any Error or Exception,
     * out-of-memory included, returns the input bitmap unblurred, so the caller cannot tell
     * whether the blur was applied.
     */
    public Bitmap gaussinBlur(Activity activity, Bitmap bitmap) {
        try {
            Bitmap resultBitmap;
            GPUImage mGPUImage = new GPUImage(activity);
            GPUImageGaussianBlurFilter mFilter = new GPUImageGaussianBlurFilter();
            mGPUImage.setFilter(mFilter);
            GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            mFilterAdjuster.adjust(100);
            mGPUImage.requestRender();
            resultBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            return resultBitmap;
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Returns the index of the last text or sticker child whose border is visible. With none
     * selected it returns 0, which cannot be told apart from child 0 being selected.
     */
    public int getRemoveBoderPosition() {
        int i_ret = 0;
        int textRelCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < textRelCount; i++) {
            View v = txt_stkr_rel.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel tkv = (AutofitTextRel) v;
                boolean b = tkv.getBorderVisibility();
                if (b) {
                    i_ret = i;
                }
            }
            if (v instanceof ResizableStickerView) {
                ResizableStickerView tkv = (ResizableStickerView) v;
                boolean b = tkv.getBorderVisbilty();
                if (b)
                    i_ret = i;
            }
        }
        return i_ret;
    }

    /**
     * Cannot be cancelled, and its only button closes the activity, so a design that fails to load
     * always ends the screen.
     */
    public void showLoadingErrorDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_success_dialog);
        TextView txtHeader = (TextView) dialog.findViewById(R.id.header);
        txtHeader.setText(getResources().getString(R.string.error));
        TextView txt_free = (TextView) dialog.findViewById(R.id.txt_free);
        txt_free.setText(getResources().getString(R.string.loading_design_err));
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        dialog.show();
    }

    public void errorDialogTempInfo(final String type, final String imageName) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_ok);
        btnCancel.setTypeface(ttf);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Cancel leaves the editor rather than just closing the dialog.
                finish();

            }
        });

        Button btnConti = (Button) dialog.findViewById(R.id.btn_conti);
        btnConti.setTypeface(ttf);

        btnConti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only a background failure has a fallback: the profile switches to "Color" with
                // opaque white "ffffffff" and the background is drawn again. For other types the
                // dialog just closes.
                if (type.equals("background")) {
                    BirthdateCackeActivity.this.profile = "Color";
                    BirthdateCackeActivity.this.hex = "ffffffff";
                    drawBackgroundImage(ratio, resourceName, profile, imageName, "");
                }

            }
        });

        dialog.show();
    }

    public void onShowBackDialogConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
        // Called after finish so the zoom animation applies to this activity's exit.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void onEdit(View v, Uri uri) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * These calls only ask the runtime to collect; they free no memory themselves.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One try covers all the clearing, so the first exception skips every step after it.
        try {
            if (_mViewPager != null) {
                _mViewPager.removeAllViews();
                _mViewPager = null;
            }

            user_image = null;
            select_backgnd = null;
            select_effect = null;
            add_sticker = null;
            add_text = null;
            center_rel = null;
            main_rel = null;
            lay_touchremove = null;
            txt_stkr_rel = null;
            lay_effects = null;
            lay_user_image = null;
            lay_handletails = null;
            lay_TextMain = null;
            lay_StkrMain = null;
            animSlideDown = null;
            animSlideUp = null;
            background_blur = null;
            alphaSeekbar = null;
            hueSeekbar = null;
            seek_tailys = null;
            seekBar3 = null;
            seekBar_shadow = null;
            lay_textEdit = null;
            seekbar_container = null;
            seek_blur = null;
            background_img = null;
            trans_img = null;
            guideline = null;
            ttf = null;
            focusedView = null;
            focusedCopy = null;
            pallete = null;
            imageId = null;
            uriArry.clear();
            if (txtShapeList != null)
                txtShapeList.clear();
            fontsShow = null;
            colorShow = null;
            sadowShow = null;
            bgShow = null;
            bgStyle=null;
            controlsShow = null;
            lay_colorOacity = null;
            controlsShowStkr = null;
            lay_colorOpacity = null;
            lay_controlStkr = null;
            lay_dupliText = null;
            lay_edit = null;
            lay_dupliStkr = null;
            adaptor_txtBg = null;
            adapter = null;
            lay_container = null;
            btn_layControls = null;
            listFragment = null;
            seekBarLineSpacing = null;
            seekBarCharSpacing = null;

            // Glide's disk cache must be cleared off the main thread, while clearMemory below must
            // run on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(BirthdateCackeActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            Glide.get(this).clearMemory();
            freeMemory();
            // Files left in the public DCIM temp folder are deleted one by one when the screen
            // closes.
            File extCacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + ".SIPosterMaker/Temp");
            if (extCacheDir.exists()) {
                File[] cacheFiles = extCacheDir.listFiles();
                for (File cacheFile : cacheFiles) {
                    deleteFile(Uri.fromFile(cacheFile));
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    private void errorDialogOnGettingImage(boolean isFinish) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_success_dialog);
        TextView txtHeader = (TextView) dialog.findViewById(R.id.header);
        txtHeader.setText(getResources().getString(R.string.error));
        TextView txt_free = (TextView) dialog.findViewById(R.id.txt_free);
        txt_free.setText(getResources().getString(R.string.picUpImg));
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(ttf, Typeface.BOLD);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (isFinish) {
                    finish();
                }
            }
        });

        dialog.show();
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so a checked throwable passes through undeclared; the
        // RuntimeException return type lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

    private class SaveStickersAsync extends AsyncTask<String, String, Boolean> {
        String path, stkr_path, stkr_url;
        Object componentInfo;

        public SaveStickersAsync(Object componentInfo) {
            this.componentInfo = componentInfo;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Boolean doInBackground(String... link) {
            boolean bitmap = false;
            String src = link[0];
            stkr_path = ((ComponentInfo) componentInfo).getSTKR_PATH();
            stkr_url = ((ComponentInfo) componentInfo).getSTKR_URL();
            try {
                URL url = new URL(stkr_url);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath);
                myDir.mkdirs();

                // The file name is the last path segment of the URL, so two URLs ending in the
                // same name write to the same file and the later one overwrites the earlier.
                sdImageMainDirectory = new File(myDir.getAbsolutePath() + File.separator +
                        stkr_url.substring(stkr_url.lastIndexOf("/") + 1));
                this.path = sdImageMainDirectory.getAbsolutePath();
                OutputStream output = new FileOutputStream(sdImageMainDirectory);

                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                bitmap = true;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // False on any failure; the sticker is then skipped in onPostExecute but still counted
            // toward closing the dialog.
            return bitmap;

        }

        @RequiresApi(api = 17)
        @Override
        public void onPostExecute(Boolean result) {


            super.onPostExecute(result);
            // Every finished download counts, failed or not, so the progress dialog closes once
            // the count reaches txtShapeList.size(); each entry there must start exactly one task
            // or the dialog never closes.
            sizeFull++;
            if (txtShapeList.size() == sizeFull)
                dialogShow = true;

            if (result) {
                ((ComponentInfo) componentInfo).setSTKR_PATH(stkr_url.substring(stkr_url.lastIndexOf("/") + 1));
                final ResizableStickerView rsv = new ResizableStickerView(BirthdateCackeActivity.this);
                rsv.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                txt_stkr_rel.addView(rsv);
                rsv.optimizeScreen(screenWidth, screenHeight);
                rsv.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                rsv.setComponentInfo((ComponentInfo) componentInfo, withMarin);
                rsv.setId(View.generateViewId());
                // Stickers loaded from a design start unselected, so no border shows until the
                // user touches one.
                rsv.setBorderVisibility(false);
            }
            if (dialogShow) {
                dialogIs.dismiss();
            }
        }
    }

    private void decodeAndCropUserimage(String type, String imagepath) {
        // "created" decodes on the calling thread and handles the result at once; any other type
        // decodes on a worker thread behind a progress dialog that cannot be cancelled.
        if (type.equals("created")) {
            try {
                bitmapUserImage = ImageUtils.getImageBitmapBestSize(imagepath, BirthdateCackeActivity.this);
                if (bitmapUserImage != null) {
                    bitmapRatio(ratio, profile, bitmapUserImage, type);
                } else {
                    if (dialogIs != null)
                        dialogIs.dismiss();
                    showLoadingErrorDialog();
                }

            } catch (Error | Exception e) {
                e.printStackTrace();
            }
        } else {
            final ProgressDialog progDailog = new ProgressDialog(this);
            progDailog.setMessage(getResources().getString(R.string.plzwait));
            progDailog.setCancelable(false);
            progDailog.show();

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        bitmapUserImage = ImageUtils.getImageBitmapBestSize(imagepath, BirthdateCackeActivity.this);
                    } catch (Error | Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Error | Exception er) {
                            er.printStackTrace();
                        }
                    }
                    // The dialog is dismissed whether decoding worked or not; the listener decides
                    // between bitmapRatio and the error dialog by checking bitmapUserImage for
                    // null.
                    progDailog.dismiss();
                }
            }).start();
            // The dismiss listener runs on the main thread, so bitmapRatio and the error dialog
            // run there even though the dialog is dismissed from the worker thread.
            progDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (bitmapUserImage != null) {
                        bitmapRatio(ratio, profile, bitmapUserImage, type);
                    } else {
                        showLoadingErrorDialog();
                    }

                }
            });
        }
    }

    /**
     * Height for a given width at ratio samllRatio:bigRatio, in float arithmetic; e.g. 3:4 with
     * width 300 gives 4 * 300 / 3 = 400. A samllRatio of 0 yields Infinity or NaN rather than an
     * exception.
     */
    private float getnewHeight(int samllRatio, int bigRatio, float widthRatioWithRespictToDefault, float hightRatioWithRespictToDefault) {
        float wh = (bigRatio * widthRatioWithRespictToDefault) / samllRatio;
        return wh;
    }

    /**
     * Width for a given height, the inverse of getnewHeight; e.g. 3:4 with height 400 gives 3 *
     * 400 / 4 = 300.
     */
    private float getnewWidth(int samllRatio, int bigRatio, float widthRatioWithRespictToDefault, float hightRatioWithRespictToDefault) {
        float wh = (samllRatio * hightRatioWithRespictToDefault) / bigRatio;
        return wh;
    }


    private void removeScroll() {
    }
}
