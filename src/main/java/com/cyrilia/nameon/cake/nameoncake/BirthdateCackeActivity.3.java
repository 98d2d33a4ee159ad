package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {

    float screenWidth, screenHeight;
    private int min;

    String temp_path, hex, typeGradient, frame_Name, frame_Url;
    GradientDrawable.Orientation orient;
    int[] colors;
    int prog_radious;
    boolean showtailsSeek, OneShow;
    BitmapFactory.Options options;


    public Bitmap imgBtmap, bitmap;

    // Screens Items
    ImageView background_img, background_blur;
    public RelativeLayout main_rel;
    public boolean isLoadingTexture;
    Bitmap tempBit;
    RelativeLayout lay_handletails;
    public SeekBar seek_tailys;


    /**
     * Dispatches on type: "Background", "Texture", "Color", "Temp_Path" or "Gradient". Every
     * branch except Temp_Path clears temp_path. Any Exception is printed and any Error is dropped
     * silently, so a failed load leaves the current background in place.
     */
    @SuppressLint("WrongConstant")
    public void drawBackgroundImage1(String size, String frame_image, final String type, final String height, String url, String id) {
        try {
            if (type.equals("Background")) {
                lay_handletails.setVisibility(View.GONE);
                File file = new File(frame_image);

                if (file.exists()) {
                    int size1 = (int) file.length();
                    byte[] bytes = new byte[size1];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    frame_Name = frame_image;
                    frame_Url = url;
                    temp_path = "";
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
                    float ff = screenWidth< screenHeight?screenWidth:screenHeight;
                    // The sample size is chosen against the shorter screen side, using the
                    // bounds-only decode above that fills outWidth and outHeight without
                    // allocating pixels.
                    resizeOptions.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight, (int)(ff));
                    options.inJustDecodeBounds = false;
                    // tempBit is kept as the fallback that setImageBitmapAndResizeLayout shows
                    // when it is handed a null bitmap.
                    tempBit = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, resizeOptions);
                    bitmapRatio(size, type, BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length, resizeOptions), height);
                }
            }

            if (type.equals("Texture")) {
                frame_Name = frame_image;
                frame_Url = url;
                temp_path = "";
                showtailsSeek = true;
                lay_handletails.setVisibility(View.VISIBLE);
                // The blank screen-sized bitmap only supplies dimensions; the tile pattern itself
                // comes from frame_Name and frame_Url inside bitmapRatio.
                bitmapRatio(size, type,
                        Bitmap.createBitmap((int)screenWidth, (int)screenHeight,
                                Bitmap.Config.ARGB_8888), height);
            } else if (type.equals("Color")) {
                lay_handletails.setVisibility(View.GONE);
                temp_path = "";
                String hex1 = hex;
                Bitmap bitmap2=Bitmap.createBitmap(500, 650, Bitmap.Config.ARGB_8888);
                // hex is expected without a leading "#", as 6 or 8 hex digits; anything else makes
                // parseColor throw, and the outer catch swallows it.
                bitmap2.eraseColor(Color.parseColor("#" + hex1));
                bitmapRatio(size, type,bitmap2, height);
            } else {
                if (type.equals("Temp_Path")) {
                    // temp_path is "path" or "path:extra". A second part sends it to
                    // decodeAndCropUserimage; a bare path is resampled against the longer screen
                    // side.
                    if (!temp_path.equals("")) {
                        String uri_temp = temp_path.split(":")[0];
                        if (new File(uri_temp).exists()) {
                            Uri imageUri = Uri.parse(uri_temp);
                            String[] split = temp_path.split(":");
                            if (split.length > 1) {
                                decodeAndCropUserimage(height, temp_path);
                            } else {
                                float f=screenWidth>screenHeight?screenWidth:screenHeight;
                                bitmapRatio(size, type, ImageUtils.getResampleImageBitmap(imageUri, BirthdateCackeActivity.this, (int) f), height);
                            }
                        } else if (OneShow) {
                            errorDialogTempInfo("background", height);
                            OneShow = false;
                        }
                    }
                }
                if (type.equals("Gradient")) {
                    temp_path = "";
                    Bitmap temp22=null;
                    lay_handletails.setVisibility(View.GONE);
                    GradientDrawable gradientDrawable = new GradientDrawable(orient, colors);
                    // mutate() keeps the radius and type changes below on this drawable instead of
                    // a shared constant state.
                    gradientDrawable.mutate();
                    if (typeGradient.equals("LINEAR")) {
                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        bitmapRatio(size, type, Constants.drawableToBitmap(gradientDrawable,
                                (int) screenWidth, (int) screenWidth), height);
                    } else {
                        // The 300x300 bitmap is only a probe: cropped to the size ratio and
                        // resized to the screen, it yields the target width and height for the
                        // radial gradient.
                        temp22=Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                        String[] split = size.split(":");
                        temp22=cropInRatio(temp22, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                        temp22= ImageUtils.resizeBitmap(temp22, (int) screenWidth, (int) screenHeight);
                        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                        if (temp22.getWidth() > temp22.getHeight()) {
                            // The radius is prog_radious percent of the shorter side, in integer
                            // maths, e.g. 1080x1350 with 50 gives 540.
                            gradientDrawable.setGradientRadius((temp22.getHeight() * prog_radious) / 100);
                        } else {
                            gradientDrawable.setGradientRadius((temp22.getWidth() * prog_radious) / 100);
                        }
                        bitmapRatio(size, type, Constants.drawableToBitmap(gradientDrawable, temp22.getWidth(),
                                temp22.getHeight()), height);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            ;
        }
    }

    private void copyAssets(File filez) {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        String filename = "background/" + filez.getName();
        try {
            in = assetManager.open(filename);
            out = new FileOutputStream(filez);
            copyFile(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until end of stream; closing both streams is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * ratio must be "W:H" with integer parts, or parseInt throws. Temp_Path images skip the ratio
     * crop. Errors such as OutOfMemoryError are caught here too and end in the loading error
     * dialog.
     */
    public void bitmapRatio(String ratio, String type, Bitmap imgbit, final String height) {
        try {
            if (!type.equals("Temp_Path")) {
                String[] split = ratio.split(":");
                imgbit = cropInRatio(imgbit, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
            Bitmap resized = ImageUtils.resizeBitmap(imgbit, (int) screenWidth, (int) screenHeight);
            if (type.equals("Texture")) {
                Bitmap bitmap = Constants.getTiledBitmap(BirthdateCackeActivity.this, frame_Name, resized, seek_tailys, frame_Url);
                if (bitmap != null) {
                    setImageBitmapAndResizeLayout(bitmap, height);
                } else {
                    String str = frame_Url.substring(frame_Url.lastIndexOf("/") + 1);
                    // A null tile means the texture file was not usable. If it already sits under
                    // DCIM, tiling is retried; otherwise it is downloaded, with isLoadingTexture
                    // marking that work is pending. mkdirs runs first so the folder exists for the
                    // download.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath);
                    File backgroundFile = new File(file, str);
                    file.mkdirs();
                    if (backgroundFile.exists()) {
                        bitmap = Constants.getTiledBitmap(BirthdateCackeActivity.this, frame_Name, resized, seek_tailys, frame_Url);
                        // "created" is passed in place of the height.
                        setImageBitmapAndResizeLayout(bitmap, "created");
                    } else {
                        isLoadingTexture = true;
                        new DownloadFile(imgbit).execute(frame_Url);
                    }
                }
            } else {
                setImageBitmapAndResizeLayout(resized, height);
            }
        } catch (Error | Exception ie) {
            ie.printStackTrace();
            showLoadingErrorDialog();
        }
    }

    /**
     * Cuts a centred strip from the image. When the height must shrink, that crop is returned and
     * any width crop is discarded. Example: a 1000x1000 image with newheight 750 is cut from
     * y=125. Returns null after showing the error dialog on failure.
     */
    public Bitmap cropInRatio(Bitmap imgbit, int ratioX, int ratioY) {
        float imgw;
        float newwidth;
        Bitmap widthCropped;
        try {
            imgw = imgbit.getWidth();
            float imgh = imgbit.getHeight();
            float newheight = getnewHeight(ratioX, ratioY, imgw, imgh);
            newwidth = getnewWidth(ratioX, ratioY, imgw, imgh);

            // Centered crop of the width, or null when no narrower width is needed
            widthCropped = !(newwidth >= imgw)
                    ? Bitmap.createBitmap(imgbit, (int) ((imgw - newwidth) / 2), (int) (0), (int) (newwidth), (int) (imgh))
                    : null;

            if (!(newheight >= imgh)) {
                return Bitmap.createBitmap(imgbit, (int) (0), (int) ((imgh - newheight) / 2), (int) (imgw), (int) (newheight));
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
            showLoadingErrorDialog();
            return null;
        }
        return newwidth != imgw ? widthCropped : imgbit;
    }

    @SuppressLint("WrongConstant")
    public void setImageBitmapAndResizeLayout(Bitmap bitmap, String height) {

        // A null bitmap falls back to tempBit; if that is also null, the error dialog is shown and
        // nothing changes.
        if (bitmap == null) {
            bitmap = tempBit;
        }

        if (bitmap == null) {
            errorDialogOnGettingImage(true);
            return;
        }
        // main_rel is sized to the bitmap in pixels, so the layout matches the image exactly.
        main_rel.getLayoutParams().width = bitmap.getWidth();
        main_rel.getLayoutParams().height = bitmap.getHeight();
        main_rel.postInvalidate();
        main_rel.requestLayout();

        background_img.setImageBitmap(bitmap);
        imgBtmap = bitmap;
        setParentWidthHeight(bitmap.getWidth(), bitmap.getHeight());

        main_rel.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        // A non-zero min shows the blur layer. The blur is rebuilt from the new bitmap on every
        // call either way.
        if (min != 0) {
            background_blur.setVisibility(View.VISIBLE);
        } else {
            background_blur.setVisibility(View.GONE);
        }
        if(height.equals("created")) {
            new BlurOperationTwoAsync(BirthdateCackeActivity.this, bitmap, background_blur).execute("");
        } else {
            new BlurOperationTwoAsync(BirthdateCackeActivity.this, bitmap, background_blur).execute("");
        }

    }

}
