package com.cyrilia.nameon.cake.nameoncake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.main.PSCropImageActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Hosts cake editing. Downloads run as AsyncTasks, and the isSelectSticker, isLoadingTexture and
 * isLoadingBackground flags decide what happens to a finished download.
 */
public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {

    public Bitmap bitmap;
    float screenWidth, screenHeight;
    public Animation animSlideDown;

    RelativeLayout lay_TextMain;
    public ImageView btn_layControls;
    ImageView img_oK, background_blur;

    public RelativeLayout txt_stkr_rel;
    int template_id;

    public boolean isSelectSticker;
    public SeekBar seek_tailys;

    String profile, frame_Url, ratio, frame_Name, temp_path;
    File sdImageMainDirectory;
    ProgressDialog dialogIs;
    BitmapFactory.Options options;

    /**
     * Downloads one sticker image into a temp folder, then hands it to the crop screen at a fixed
     * 1:1 ratio.
     */
    private class LoadCloudStickerAsync extends AsyncTask<String, String, Boolean> {
        ProgressDialog ringProgressDialog;
        File file = null;

        private LoadCloudStickerAsync() {
        }

        /**
         * Both arguments are ignored; the task reaches the activity through the enclosing
         * instance.
         */
        LoadCloudStickerAsync(BirthdateCackeActivity activity, BirthdateCackeActivity activity1) {
            this();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = new ProgressDialog(BirthdateCackeActivity.this);
            ringProgressDialog.setMessage(getResources().getString(R.string.plzwait));
            // The dialog cannot be cancelled, so the screen stays blocked until the download
            // succeeds or fails.
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.show();
        }

        @Override
        public Boolean doInBackground(String... strings) {
            String fileUrl = strings[0];
            try {
                File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),".SIPosterMaker/Temp");
                root.mkdirs();
                // The millisecond timestamp gives each download its own file name, so an earlier
                // sticker is not overwritten.
                long time    = System.currentTimeMillis();
                file = new File (root,("sticker"+time)+".png");
                if (file.exists ()) file.delete ();
                file.createNewFile();

                URL url = new URL(fileUrl);
                InputStream inputStream = url.openStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            ringProgressDialog.dismiss();
            // file is assigned before any network call, so a failed connection can leave a
            // non-null file with success false. That case also goes to errorDialog.
            if (success && file!=null) {
                Intent i = new Intent(BirthdateCackeActivity.this, PSCropImageActivity.class);
                i.putExtra("value", "sticker");
                i.putExtra("ratio", "1:1");
                i.putExtra("imagePath", file.getPath());
                // Request code 4567 marks this result as a cropped sticker when the crop screen
                // returns.
                startActivityForResult(i, 4567);
            }else {
                errorDialog();
            }
        }
    }


    public String urlSticker;
    public boolean isLoadingTexture, isLoadingBackground;

    /**
     * Downloads a sticker, texture or background. Where the bytes go and what happens afterwards
     * depend on the activity flags, not on the task's own result.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        private String fileName = "";
        private Bitmap bitmap;
        private ProgressDialog progressDialog;

        public DownloadFile(){

        }

        public DownloadFile(Bitmap bitmap){
            this.bitmap=bitmap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BirthdateCackeActivity.this);
            if (isSelectSticker) {
                progressDialog.setMessage("Loading Sticker...");
            } else {
                progressDialog.setMessage("Loading Background...");
            }
            progressDialog.setCancelable(false);
            // Skipped while dialogIs is showing, so two progress dialogs are not stacked.
            if (dialogIs == null || !dialogIs.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // Keeps only the last path segment, so "a/b/c.png" is saved as "c.png".
                fileName=f_url[0].substring(f_url[0].lastIndexOf("/") + 1);

                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                // input stream to read file
                InputStream input = new BufferedInputStream(url.openStream());

                File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),isSelectSticker? Constants.stickerPath :Constants.backgroundPath);
                root.mkdirs();

                sdImageMainDirectory = new File(root, fileName);
                // Output stream to write file

                FileOutputStream output  ;
                // A texture is written to the path already held in frame_Name. Every other
                // download goes under the sticker or background folder.
                if (isLoadingTexture) {
                    output = new FileOutputStream(frame_Name);
                } else {
                    output = new FileOutputStream(sdImageMainDirectory);
                }

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress((int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always null. onPostExecute branches on the flags instead.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            try {
                // The result is handled 2000 ms later on the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The whole result handling, including dismissing the dialog, runs only on
                        // API level 17 and above.
                        if (Build.VERSION.SDK_INT >= 17) {
                            progressDialog.dismiss();
                            // The branches are checked in this order. Each flag is cleared before
                            // its work, so the next download is not routed to the same branch.
                            if (isLoadingBackground) {
                                isLoadingBackground = false;
                                String imagePath = sdImageMainDirectory != null ? sdImageMainDirectory.getAbsolutePath() : "";
                                File imgFile = new File(imagePath);
                                if (imgFile.exists()) {
                                    // The whole file is read into memory so it can be decoded
                                    // twice from the same bytes.
                                    byte[] byte_array = new byte[(int) imgFile.length()];

                                    try {
                                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(imgFile));
                                        int countBacground = (int) imgFile.length();
                                        bis.read(byte_array, 0, countBacground);
                                        bis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    frame_Name = sdImageMainDirectory.getAbsolutePath();
                                    temp_path = "";
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The first decode reads only the dimensions. These choose a
                                    // sample size against the shorter screen side, and the second
                                    // decode produces the scaled bitmap.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeByteArray(byte_array, 0, byte_array.length, options);
                                    options.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight,
                                            (int) (screenWidth < screenHeight ? screenWidth : screenHeight));
                                    options.inJustDecodeBounds = false;

                                    Bitmap imgBtmap = BitmapFactory.decodeByteArray(byte_array, 0, byte_array.length, options);
                                    bitmapRatio(ratio, profile, imgBtmap, "created");

                                }
                            }else if (isLoadingTexture) {
                                isLoadingTexture = false;
                                Bitmap backgroundBitmap = ImageUtils.resizeBitmap(bitmap, (int) screenWidth, (int) screenHeight);
                                backgroundBitmap = Constants.getTiledBitmap(BirthdateCackeActivity.this, frame_Name, backgroundBitmap, seek_tailys, frame_Url);
                                setImageBitmapAndResizeLayout(backgroundBitmap, "created");
                            } else if (isSelectSticker) {
                                isSelectSticker = false;

                                img_oK.setVisibility(View.VISIBLE);
                                btn_layControls.setVisibility(View.GONE);

                                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                                    lay_TextMain.startAnimation(animSlideDown);
                                    lay_TextMain.setVisibility(View.GONE);
                                }
                                // The sticker is added only after the text panel is hidden and the
                                // OK button is shown.
                                addSticker("", fileName,urlSticker);
                            }
                            else if (profile != null && !TextUtils.isEmpty(profile) && profile.equals("Background")) {
                                drawBackgroundImage(ratio, sdImageMainDirectory.getAbsolutePath(), profile, "nonCreated", frame_Url);

                            } else if (profile != null && !TextUtils.isEmpty(profile) && profile.equals("Texture")) {
                                drawBackgroundImage(ratio, sdImageMainDirectory.getAbsolutePath(), profile, "nonCreated",frame_Url);
                            }

                        }
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Blurs a bitmap off the main thread, shows it, then starts loading stickers for template_id.
     */
    public class BlurOperationTwoAsync extends AsyncTask<String, Void, String> {

        Activity context;
        Bitmap btmp;
        ImageView background_blur;

        public BlurOperationTwoAsync(BirthdateCackeActivity context, Bitmap btmp, ImageView background_blur ) {
            this.context = context;
            this.btmp = btmp;
            this.background_blur = background_blur;
        }

        @Override
        public String doInBackground(String... strings) {
            // Runs on a worker thread. The result is put on the ImageView only in onPostExecute,
            // on the main thread.
            btmp = gaussinBlur(context, btmp);
            return "yes";
        }

        @Override
        public void onPostExecute(String result) {
            background_blur.setImageBitmap(btmp);

            // Stickers are loaded only after the blurred background has been set, so they load
            // over the finished background.
            new LoadingStickersAsync(BirthdateCackeActivity.this,BirthdateCackeActivity.this).execute(template_id+"");

        }

        @Override
        public void onPreExecute() {
        }
    }
}
