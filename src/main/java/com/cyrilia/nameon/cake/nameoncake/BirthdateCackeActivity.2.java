package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.colorpicker.LineColorPicker;
import com.cyrilia.nameon.cake.alltype.colorpicker.OnColorChangedListener;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;
import com.cyrilia.nameon.cake.alltype.main.RepeatListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Editor screen for placing text and stickers over a cake background. It handles clicks, seek
 * bars, touch, snap and colour callbacks itself.
 */
public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {


    public static Activity activityInstance;
    AdRequestHandler adhandler;
    public Bitmap bitmap;
    ImageButton btn_bck1;
    SharedPreferences.Editor editor;
    private GuidelineImageView guideline;
    String hex;
    private LineColorPicker horizontalPicker, horizontalPickerColor;
    RelativeLayout lay_handletails;
    public Handler mHandler;
    Runnable mStatusChecker;
    GradientDrawable.Orientation orient;
    private LineColorPicker pickerBg;
    SharedPreferences preferences;
    SharedPreferences prefs;
    int prog_radious;
    RelativeLayout rellative;
    float screenHeight;
    float screenWidth;
    private LineColorPicker shadowPickerColor;
    Bitmap tempBit;
    public Typeface ttf;
    private TextView txt_add_sticker, txt_add_text, txt_image, txt_select_dframe, txt_select_edit;
    boolean OneShow;
    int[] colors;
    public int mInterval;
    String frame_Name, frame_Url;
    int initialInterval;
    boolean isDesignChanged;
    int normalInterval;
    BitmapFactory.Options options;
    String[] pallete;
    boolean showtailsSeek;
    int stkrColorSet;
    String temp_path;
    int textColorSet;
    String typeGradient;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        setContentView(R.layout.name_oncake);
        this.adhandler = new AdRequestHandler(getString(R.string.interStialId), this, this);
        this.adhandler.requestIntrestial_handler(this);
        View view = (View) findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = (float) displayMetrics.widthPixels;
        // The usable height is the display height minus 105dp converted to pixels. Both values
        // later size the background bitmaps.
        this.screenHeight = ((float) displayMetrics.heightPixels) - ImageUtils.dpToPx(this, 105.0f);
        // intilization() has to run first, because the next lines and the palette setup
        // dereference options, pallete, the pickers and the colour fields.
        intilization();
        // The static field keeps the most recently created instance reachable from other classes.
        activityInstance = this;
        this.options.inScaled = false;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Mode 0 is MODE_PRIVATE. The editor below writes to this same "MY_PREFS_NAME" file.
        this.prefs = getSharedPreferences("MY_PREFS_NAME", 0);
        this.editor = getSharedPreferences("MY_PREFS_NAME", 0).edit();
        setImageBitmapAndResizeLayout(ImageUtils.resizeBitmap(getBitmapFromAsset("nameoncake/41.webp"), (int)
                this.screenWidth, (int)
                this.screenHeight), "nocreate");
        int[] g_colors = new int[this.pallete.length];

        for (int i = 0; i < g_colors.length; i++) {
            // Each pallete entry must be a string Color.parseColor accepts, such as "#RRGGBB", or
            // onCreate throws IllegalArgumentException.
            g_colors[i] = Color.parseColor(this.pallete[i]);
        }


        this.horizontalPicker.setColors(g_colors);
        this.horizontalPickerColor.setColors(g_colors);
        this.shadowPickerColor.setColors(g_colors);
        this.pickerBg.setColors(g_colors);
        this.horizontalPicker.setSelectedColor(this.textColorSet);
        this.horizontalPickerColor.setSelectedColor(this.stkrColorSet);
        // Index 5 is read directly, so pallete needs at least six entries or onCreate throws
        // ArrayIndexOutOfBoundsException.
        this.shadowPickerColor.setSelectedColor(g_colors[5]);
        this.pickerBg.setSelectedColor(g_colors[5]);

        // The colours are read back from the pickers rather than reusing textColorSet and
        // stkrColorSet, so each one reflects what its picker actually selected.
        int textSelected = this.horizontalPicker.getColor();
        int stkrSelectionColor = this.horizontalPickerColor.getColor();
        int shadowSelectionColor = this.shadowPickerColor.getColor();
        int bgSelectionColor = this.pickerBg.getColor();

        updateColor(textSelected);
        // Text and sticker colours both go through updateColor, and the sticker colour is applied
        // second.
        updateColor(stkrSelectionColor);
        updateShadow(shadowSelectionColor);
        updateBgColor(bgSelectionColor);

        // Every picker listener applies its change and then marks the design as changed.
        this.horizontalPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                updateColor(selectedColor);
                isDesignChanged = true;
            }
        });

        this.horizontalPickerColor.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                updateColor(selectedColor);
                isDesignChanged = true;
            }
        });

        this.shadowPickerColor.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                updateShadow(selectedColor);
                isDesignChanged = true;
            }
        });

        this.pickerBg.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                updateBgColor(selectedColor);
                isDesignChanged = true;
            }
        });


        // guideline must be assigned before the RepeatListeners below, which receive it.
        this.guideline = (GuidelineImageView) findViewById(R.id.guidelines);
        this.rellative = (RelativeLayout) findViewById(R.id.rellative);
        this.btn_bck1 = (ImageButton) findViewById(R.id.btn_bck1);
        this.btn_bck1.setOnClickListener(this);
        new RelativeLayout.LayoutParams(-1, -2).addRule(13);

        ((TextView) findViewById(R.id.txt_add_text)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_add_sticker)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_select_dframe)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_image)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_select_edit)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_fonts)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_colors)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_shadow)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_bg)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt_controls)).setTypeface(ttf);

        ImageView mButtonRightStkr = (ImageView) findViewById(R.id.btnRight);
        ImageView mBtnUpStkr = (ImageView) findViewById(R.id.btnUp);
        ImageView mBtnDownStkr = (ImageView) findViewById(R.id.btnDown);
        ImageView mButtonLeftText = (ImageView) findViewById(R.id.btnLeftS);
        ImageView mButtonRightText = (ImageView) findViewById(R.id.btnRightS);
        ImageView mBtnUpText = (ImageView) findViewById(R.id.btnUpS);
        ImageView mBtnDownText = (ImageView) findViewById(R.id.btnDownS);
        ((ImageView) findViewById(R.id.btnLeft)).setOnTouchListener(new RepeatListener(this.initialInterval, this.normalInterval, this.guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("decX");//left
            }
        }));

        mButtonRightStkr.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("incrX");//right
            }
        }));

        mBtnUpStkr.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("decY");//up
            }
        }));
        mBtnDownStkr.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("incrY");//down
            }
        }));
        mButtonLeftText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("decX");
            }
        }));
        mButtonRightText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("incrX");//right
            }
        }));

        mBtnUpText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("decY");//up
            }
        }));
        mBtnDownText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View arg0) {
                BirthdateCackeActivity.this.updatePositionSticker("incrY");//down
            }
        }));

        this.mHandler = new Handler();
        // Once posted, this runnable reschedules itself every mInterval ms until removed with
        // removeCallbacks. Nothing in onCreate posts it.
        this.mStatusChecker = new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(this, mInterval);
            }
        };
        // The text activity opens only after all pickers and listeners are wired.
        openTextActivity();
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An empty stream yields an empty
     * array, and the stream is left open.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1) {
                return byteBuffer.toByteArray();
            }
            byteBuffer.write(buffer, 0, len);
        }
    }


    @SuppressLint("WrongConstant")
    public void drawBackgroundImage(String ratio, String bgUrl, String backgroundType, String imagetype, String baseUrl) {
        try {
            File wallpaperDirectory;
            BitmapFactory.Options loadOptions;
            float size;
            byte[] bFile;
            Bitmap bgBitmap;
            if (backgroundType.equals("Background")) {
                // 8 is View.GONE and 0 is View.VISIBLE. These raw values are why WrongConstant is
                // suppressed.
                this.lay_handletails.setVisibility(8);
                File f = new File(bgUrl);
                if (f.exists()) {
                    // The buffer is sized from File.length() cast to int, so the file must be
                    // under 2 GB.
                    bFile = new byte[((int) f.length())];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                        buf.read(bFile, 0, bFile.length);
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.frame_Name = bgUrl;
                    this.frame_Url = baseUrl;
                    this.temp_path = "";
                    BitmapFactory.Options dbo = new BitmapFactory.Options();
                    // This first pass reads only the image dimensions, so getClosestResampleSize
                    // can choose inSampleSize before any pixels are allocated.
                    dbo.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bFile, 0, bFile.length, dbo);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The sample size targets the smaller screen side. On a 1080 x 1605 area,
                    // decoding aims at 1080.
                    if (this.screenWidth < this.screenHeight) {
                        size = this.screenWidth;
                    } else {
                        size = this.screenHeight;
                    }
                    opts.inSampleSize = ImageUtils.getClosestResampleSize(dbo.outWidth, dbo.outHeight, (int) size);
                    dbo.inJustDecodeBounds = false;
                    this.tempBit = BitmapFactory.decodeByteArray(bFile, 0, bFile.length, opts);
                    bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, opts), imagetype);
                }
                // This lookup in DCIM/Constants.backgroundPath runs whether or not bgUrl existed
                // as an absolute path. mkdirs creates the folder on first use.
                wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath);
                if (!wallpaperDirectory.exists()) {
                    wallpaperDirectory.mkdirs();
                }
                f = new File(wallpaperDirectory + "/" + bgUrl);
                Log.e("FileNAme", "" + f);
                if (f.exists()) {
                    bFile = new byte[((int) f.length())];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                        buf.read(bFile, 0, bFile.length);
                        buf.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    this.frame_Name = f.getAbsolutePath();
                    this.temp_path = "";
                    loadOptions = new BitmapFactory.Options();
                    loadOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bFile, 0, bFile.length, loadOptions);
                    BitmapFactory.Options opts2 = new BitmapFactory.Options();
                    if (this.screenWidth < this.screenHeight) {
                        size = this.screenWidth;
                    } else {
                        size = this.screenHeight;
                    }
                    opts2.inSampleSize = ImageUtils.getClosestResampleSize(loadOptions.outWidth, loadOptions.outHeight, (int) size);
                    loadOptions.inJustDecodeBounds = false;
                    bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, opts2), "created");
                } else {
                    f = new File(wallpaperDirectory + "/" + bgUrl);
                    if (f.exists()) {
                        bFile = new byte[((int) f.length())];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                            buf.read(bFile, 0, bFile.length);
                            buf.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        this.frame_Name = f.getAbsolutePath();
                        this.temp_path = "";
                        loadOptions = new BitmapFactory.Options();
                        loadOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bFile, 0, bFile.length, loadOptions);
                        BitmapFactory.Options opts2 = new BitmapFactory.Options();
                        if (this.screenWidth < this.screenHeight) {
                            size = this.screenWidth;
                        } else {
                            size = this.screenHeight;
                        }
                        opts2.inSampleSize = ImageUtils.getClosestResampleSize(loadOptions.outWidth, loadOptions.outHeight, (int) size);
                        loadOptions.inJustDecodeBounds = false;
                        bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, opts2), "created");
                    } else {
                        // When the file is absent, copyAssets(f) is expected to write it to f
                        // before it is read back. If that fails, f.length() is 0 and an empty
                        // array is decoded.
                        copyAssets(f);
                        bFile = new byte[((int) f.length())];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                            buf.read(bFile, 0, bFile.length);
                            buf.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        this.frame_Name = f.getAbsolutePath();
                        this.temp_path = "";
                        loadOptions = new BitmapFactory.Options();
                        loadOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bFile, 0, bFile.length, loadOptions);
                        BitmapFactory.Options opts2 = new BitmapFactory.Options();
                        if (this.screenWidth < this.screenHeight) {
                            size = this.screenWidth;
                        } else {
                            size = this.screenHeight;
                        }
                        opts2.inSampleSize = ImageUtils.getClosestResampleSize(loadOptions.outWidth, loadOptions.outHeight, (int) size);
                        loadOptions.inJustDecodeBounds = false;
                        bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, opts2), "created");
                    }
                }
            }
            if (backgroundType.equals("Texture")) {
                this.frame_Name = bgUrl;
                this.frame_Url = baseUrl;
                this.temp_path = "";
                this.showtailsSeek = true;
                this.lay_handletails.setVisibility(0);
                // A texture starts from a blank ARGB_8888 bitmap the size of the usable screen. It
                // also shows the tails seek controls.
                Bitmap texturebitmap = Bitmap.createBitmap((int) this.screenWidth, (int) this.screenHeight, Bitmap.Config.ARGB_8888);
                bitmapRatio(ratio, backgroundType, texturebitmap, imagetype);
            } else if (backgroundType.equals("Color")) {
                this.lay_handletails.setVisibility(8);
                this.temp_path = "";
                String str = hex;
                // hex is stored without '#'. It must be six or eight hex digits, or parseColor
                // throws and the outer catch ends the method.
                bgBitmap = Bitmap.createBitmap(500, 650, Bitmap.Config.ARGB_8888);
                bgBitmap.eraseColor(Color.parseColor("#" + str));
                bitmapRatio(ratio, backgroundType, bgBitmap, imagetype);
            } else {
                GradientDrawable shape;
                if (backgroundType.equals("Temp_Path") && !this.temp_path.equals("")) {
                    // temp_path is split on ':'. Only the part before the first ':' is checked as
                    // a file. Any further part sends the whole temp_path to decodeAndCropUserimage
                    // instead of resampling.
                    String[] gallaryUrl = this.temp_path.split(":");
                    String bUrl = gallaryUrl[0];
                    if (new File(bUrl).exists()) {
                        Uri selectedImageUri = Uri.parse(bUrl);
                        if (gallaryUrl.length > 1) {
                            decodeAndCropUserimage(imagetype, this.temp_path);
                        } else {
                            // This branch resamples to the larger screen side, while the file
                            // branches above use the smaller one.
                            if (this.screenWidth > this.screenHeight) {
                                size = this.screenWidth;
                            } else {
                                size = this.screenHeight;
                            }
                            bgBitmap = ImageUtils.getResampleImageBitmap(selectedImageUri, this, (int) size);
                            bitmapRatio(ratio, backgroundType, bgBitmap, imagetype);
                        }
                    } else if (this.OneShow) {
                        errorDialogTempInfo("background", imagetype);
                        this.OneShow = false;
                    }
                }
                if (backgroundType.equals("Gradient")) {
                    this.temp_path = "";
                    this.lay_handletails.setVisibility(8);
                    shape = new GradientDrawable(this.orient, this.colors);
                    // mutate() keeps later type and radius changes on this drawable from reaching
                    // others built from the same state.
                    shape.mutate();

                    if (this.typeGradient.equals("LINEAR")) {
                        // Type 0 is GradientDrawable.LINEAR_GRADIENT. It is rendered as a square
                        // of screenWidth by screenWidth, and the return skips the radial path.
                        shape.setGradientType(0);
                        bitmapRatio(ratio, backgroundType, Constants.drawableToBitmap(shape, (int) this.screenWidth, (int) this.screenWidth), imagetype);
                        return;
                    }else {
                        int i;

                        bgBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                        // ratio must look like "w:h" with integer parts. Otherwise parseInt or the
                        // index throws, and the outer catch ends the method.
                        String [] split = ratio.split(":");

                        // The 300x300 bitmap only sets the target size: it is cropped to the ratio
                        // and then resized to the screen. Its pixels are never drawn.
                        bgBitmap = ImageUtils.resizeBitmap(cropInRatio(bgBitmap, Integer.parseInt(split[0]),
                                Integer.parseInt(split[1])), (int) this.screenWidth, (int) this.screenHeight);
                        // Type 1 is GradientDrawable.RADIAL_GRADIENT, which needs the radius set
                        // next.
                        shape.setGradientType(1);

                        if (bgBitmap.getWidth() > bgBitmap.getHeight()) {
                            i = bgBitmap.getHeight();
                        } else {
                            i = bgBitmap.getWidth();
                        }
                        // The radius is prog_radious percent of the shorter side, using integer
                        // division. For example, a 1080-pixel shorter side at 33 gives 35640 / 100
                        // = 356.
                        shape.setGradientRadius((i * this.prog_radious) / 100);
                        bitmapRatio(ratio, backgroundType, Constants.drawableToBitmap(shape, bgBitmap.getWidth(), bgBitmap.getHeight()), imagetype);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
        }
    }
}
