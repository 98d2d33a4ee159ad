package com.cyrilia.nameon.cake.nameoncake;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.ImagePick.modelForImagePicker.Image;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.adapter.ApplyFontAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.OverlayPhotoAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.TextBgAdapter;
import com.cyrilia.nameon.cake.alltype.colorpicker.LineColorPicker;
import com.cyrilia.nameon.cake.alltype.fragment.ListFragment;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener,
        GetSnapListener, GetColorListener {


    /**
     * Request codes tell results apart in onActivityResult, so each one must stay distinct from
     * the others.
     */
    private static final int REQUEST_STICKERS = 45;
    private static final int TEXT_ACTIVITY = 908;
    private static final int SELECT_PICTURE_FROM_CAMERA = 905;
    private static final int SELECT_PICTURE_FROM_GALLERY = 907;
    private static final int SELECT_PICTURE_FROM_CAMERA_BG = 9688;
    private static final int SELECT_PICTURE_FROM_GALLERY_BG = 858;


    private static final int STICKER_CROP_ACITIVITY = 4567;
    public static Bitmap withoutWatermark;
    public static boolean withMarin = true;
    public static Activity activityInstance;
    private final int OPEN_CUSTOM_ACITIVITY = 4;
    private ViewPager _mViewPager;
    private GuidelineImageView guideline;
    public FrameLayout lay_container;
    public Bitmap bitmap;
    public ListFragment listFragment;
    public View focusedView;
    public RelativeLayout main_rel;
    ImageView trans_img;
    RelativeLayout rellative;
    RelativeLayout shape_rel;
    public RelativeLayout txt_stkr_rel;
    ImageView background_img;
    ImageView background_blur;
    RelativeLayout lay_TextMain, lay_controlStkr;
    private ImageView iv_select_image, iv_select_edit, iv_add_text, iv_add_sticker, iv_select_dframe;
    private TextView txt_image, txt_select_edit, txt_add_text, txt_add_sticker, txt_select_dframe;
    private RelativeLayout select_backgnd, select_effect, add_text, add_sticker;
    private LinearLayout seekbar_handle;
    private RelativeLayout center_rel;
    private RelativeLayout lay_touchremove;
    private LinearLayout lay_bg_image, seekbar_container, lay_textEdit;
    private LinearLayout lay_user_image, lay_effects;
    private RelativeLayout user_image;
    private TextView tvBtnCamera, tvBtnGallery;
    private LineColorPicker horizontalPicker, horizontalPickerColor;
    private LineColorPicker shadowPickerColor;
    SeekBar verticalSeekBar = null;
    public SeekBar seek_blur, seekBar_shadow;
    public SeekBar seek_tailys;
    private SeekBar seekBarLineSpacing, seekBarCharSpacing;
    private LineColorPicker pickerBg;
    public SeekBar seek, alphaSeekbar, seekBar3, hueSeekbar;
    String hex;
    int template_id;
    int prog_radious;
    boolean OneShow = true;
    int alpha = 80;
    public int seekValue = 100;
    public boolean checkMemory;
    public String audioResId = "dooblydoo";
    int bgAlpha = 0;
    int bgColor = Color.BLACK;
    String bgDrawable = "0";
    Bitmap bitmapUserImage = null;
    boolean checkTouchContinue = false;
    int[] colors = null;
    String color_Type;
    ProgressDialog dialogIs = null;
    boolean dialogShow = true;
    String fontName = "defaultfont.ttf";
    ApplyFontAdapter adapter;
    public boolean isRawFile = true;
    public int mAnimationType = 2;
    public int mInterval = 50;
    public int oldTemplateId = -1;
    int initialInterval = 200;
    int normalInterval = 25;
    SharedPreferences preferences;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String temp_Type = "", ratio, profile;
    float screenWidth, screenHeight;
    File sdImageMainDirectory;
    private ArrayList<Image> images = new ArrayList<>();
    private ArrayList<Image> images1 = new ArrayList<>();
    GradientDrawable.Orientation orient;
    String typeGradient = "";
    String frame_Name = "", frame_Url = "";
    String resourceName, temp_path = "";
    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap tempBit;
    String[] imageId = {"bgtxt1", "bgtxt2", "bgtxt3", "bgtxt4", "bgtxt5", "bgtxt6", "bgtxt7",
            "bgtxt8", "bgtxt9", "bgtxt10", "bgtxt11", "bgtxt12", "bgtxt13", "bgtxt14", "bgtxt15",
            "bgtxt16", "bgtxt17", "bgtxt18", "bgtxt19", "bgtxt20", "bgtxt21", "bgtxt22", "bgtxt23", "bgtxt24"};
    boolean isDesignChanged = false;
    AdRequestHandler adhandler;
    String overlay_Name = "";
    int overlay_opacty, overlay_blur;
    HashMap<Integer, Object> txtShapeList;
    /*Colors*/
    String[] pallete = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000"
            , "#ffee90", "#ffd700", "#daa520", "#b8860b"
            , "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371"
            , "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666"
            , "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    float rotation = 0;
    int shadowColor = Color.BLACK;
    int shadowProg = 0;
    int sizeFull = 0;
    int stkrColorSet = Color.parseColor("#ffffff");

    int tAlpha = 100;

    int tColor = Color.WHITE;

    int textColorSet = Color.parseColor("#ffffff");
    ArrayList<String> uriArry = new ArrayList<>();
    public String urlSticker = "";
    OverlayPhotoAdapter adaptor_overlay;
    TextBgAdapter adaptor_txtBg;
    LinearLayout colorShow, fontsShow, bgShow, sadowShow, controlsShow, controlsShowStkr, bgStyle;
    RelativeLayout lay_SeekbarMain, lay_StkrMain, lay_colorOpacity, lay_filter;
    LinearLayout lay_colorOacity;
    LinearLayout lay_edit, lay_dupliStkr, lay_dupliText;
    ImageButton btn_bck1, btn_Up, btn_up_down, btn_up_down1;
    boolean showtailsSeek = false;
    RelativeLayout lay_handletails;
    public Animation animSlideDown;
    public boolean isLoadingTexture;
    int dsfc;
    int distanceScroll;
    private int processs;
    float distance;
    ImageView img_oK;
    public ImageView btn_layControls;
    private Animation animSlideUp;
    public Handler mHandler;
    float parentY;
    private String urlTexture = "", urlBackground = "";
    public String filename = "";
    float yAtLayoutCenter = -1f;
    public boolean isLoadingBackground;
    public boolean isSelectSticker = false;
    private static final int STICKER_REQUEST_CODE = 996;
    public Bitmap imgBtmap;
    public Typeface ttf;
    private float widthRatio = 1f, heightRatio = 1f;
    Runnable mStatusChecker;
    private static final int INTENT_FOR_SAVE_VIDEO = 9583;
    private int curTileId = 0;
    private boolean editMode = false;
    private File cameraTempFile = null;
    private View focusedCopy = null;
    private static final int TYPE_STICKER = 9072;
    /**
     * Holds six views. Any index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private View[] layArr = new View[6];
    private int min = 0;
    private ArrayList<TextView> textviews = new ArrayList<>();
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * Turns a "left,top" pair into offsets with currentZoom subtracted from each. The int cast
     * truncates toward zero: "120,40" with 2.5 gives 117.5 and 37.5, so "117,37". Only the ends
     * are trimmed, so "120, 40" makes parseInt throw NumberFormatException. A value without a
     * comma throws ArrayIndexOutOfBoundsException, and fields after the second are ignored.
     */
    public static String getMargin(String val, float currentZoom) {

        String andcoidleft = "";
        String andcoidtop = "";

        int top = 0;
        int left = 0;
        String frst[];

        val = val.trim();


        int length = val.length();
        // With a blank value both coordinates stay 0, so the result is just the negated zoom,
        // truncated.
        if (length != 0) {
            frst = val.split(",");
            left = Integer.parseInt(frst[0]);
            top = Integer.parseInt(frst[1]);
        }

        int calcLeft = (int) (left - currentZoom);
        int calcTop = (int) (top - currentZoom);


        andcoidleft = String.valueOf(calcLeft);
        andcoidtop = String.valueOf(calcTop);
        String all = andcoidleft + "," + andcoidtop;


        return all;
    }


    /**
     * The file is written off the UI thread. The database record and the share screen come later,
     * in the dismiss listener below, which only acts once the worker dismisses the dialog.
     */
    public void saveBitmap(final boolean saveInPng)
    {
        final ProgressDialog dialog = new ProgressDialog(BirthdateCackeActivity.this);
        dialog.setMessage(getResources().getString(R.string.plzwait));
        dialog.setCancelable(false);
        dialog.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Created under the external storage root. The write is attempted only when
                    // this folder exists or could be made.
                    File root = new File(Environment.getExternalStorageDirectory(), "/Photo On Cake");
                    // FOr creating directory if it is not exists
                    if (root.exists() || root.mkdirs()) {
                        // The millisecond timestamp keeps each save under a new name.
                        String filename1 = "Photo_" + System.currentTimeMillis();

                        if (saveInPng)
                            filename1 = filename1 + ".png";
                        else
                            filename1 = filename1 + ".jpg";

                        // This is stored in a field because openShareActivity reads it from the
                        // dismiss listener after the thread ends.
                        filename = root.getPath() + File.separator + filename1;
                        File file = new File(filename);
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream outStream = new FileOutputStream(file);
                            Bitmap outBitmap = Bitmap.createBitmap(
                                    bitmap.getWidth(), bitmap.getHeight(),
                                    bitmap.getConfig());
                            Canvas canvas = new Canvas(outBitmap);
                            // The canvas is filled white first, so transparent parts of the design
                            // come out white in the saved image.
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            // The compress result is kept in checkMemory. The dismiss listener
                            // chooses between saving the template and showing the memory error
                            // based on it.
                            checkMemory = outBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            // The copy's pixel memory is freed as soon as it has been written, so
                            // outBitmap must not be used after this.
                            outBitmap.recycle();
                            outStream.flush();
                            outStream.close();
                            isDesignChanged = true;
                            MediaScannerConnection.scanFile(BirthdateCackeActivity.this,
                                    new String[]{file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });
                            String app_id = getApplicationContext().getPackageName();

                            Intent intent_img =
                                    new Intent("android.R.id.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                            FileProvider.getUriForFile
                                                    (BirthdateCackeActivity.this, app_id + ".provider", file));
                            BirthdateCackeActivity.this.sendBroadcast(intent_img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissal, and with it the listener's work, happens only after this
                        // pause. The dialog therefore stays up at least a second after the file is
                        // written.
                        Thread.sleep(1000);


                        dialog.dismiss();
                    } else {
                        Log.d("", "Can't create directory to save image.");
                        // Toasts have to be shown from the UI thread
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.create_dir_err),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                } catch (Exception e) {
                }
            }
        }).start();


        // Dialog listeners run on the thread that created the dialog, so this code runs on the UI
        // thread. That is required for reading main_rel's drawing cache and for showing the alert.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (checkMemory) {
                    DatabaseHandler db = null;

                    main_rel.setDrawingCacheEnabled(true);
                    // The cache is copied before it is disabled, because turning the cache off
                    // releases the bitmap that getDrawingCache returned.
                    Bitmap bmp1 = Bitmap.createBitmap(main_rel.getDrawingCache());
                    main_rel.setDrawingCacheEnabled(false);
                    try {
                        // ratio must be non-null here, or equals throws and the record is skipped
                        // through the catch below.
                        if (ratio.equals("")) {
                            temp_path = Constants.saveBitmapObject1(imgBtmap);
                        }
                        temp_path = Constants.saveBitmapObject1(imgBtmap);
                        String path = Constants.saveBitmapObject(BirthdateCackeActivity.this
                                , ImageUtils.resizeBitmap(bmp1, (int) screenWidth / 3, (int) screenHeight / 3));
                        if (path != null) {
                            TemplateInfo record = new TemplateInfo();

                            record.setTHUMB_URI(path);
                            record.setFRAME_NAME(frame_Name);
                            record.setFRAME_URL(frame_Url);
                            record.setFRAME_URL(frame_Url);
                            record.setRATIO(ratio);
                            record.setPROFILE_TYPE(profile);
                            record.setSEEK_VALUE(String.valueOf(seekValue));
                            record.setTYPE("USER");
                            record.setTEMP_PATH(temp_path);

                            // profile must be non-null. For "Gradient", colors must hold at least
                            // two entries, because only colors[0] and colors[1] are stored.
                            if (profile.equals("Gradient")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Type", typeGradient);
                                // JSONObject writes the orientation enum through its toString, so
                                // its constant name is stored as a string.
                                jsonObject.put("Orient", orient);
                                jsonObject.put("Color1", colors[0]);
                                jsonObject.put("Color2", colors[1]);
                                jsonObject.put("Prog_radius", prog_radious);
                                record.setTEMPCOLOR(jsonObject.toString());
                            } else {
                                // For every other profile, the single hex colour string is stored
                                // instead of JSON.
                                record.setTEMPCOLOR(hex);
                            }
                            record.setOVERLAY_NAME(overlay_Name);
                            // Overlay opacity and blur are read from the seek bars' current
                            // positions, not from overlay_opacty or overlay_blur.
                            record.setOVERLAY_OPACITY(seek.getProgress());
                            record.setOVERLAY_BLUR(seek_blur.getProgress());

                            db = DatabaseHandler.getDbHandler(getApplicationContext());
                            // The value insertTemplateRow returns goes straight to
                            // saveTextSticker, together with the same open handler. That is why
                            // this must happen before the close below.
                            saveTextSticker(db.insertTemplateRow(record), db);
                            isDesignChanged = true;
                        }
                        // The handler is closed on every path, including the Throwable catch. db
                        // stays null only when the thumbnail path is null or an exception occurs
                        // before getDbHandler.
                        if (db != null)
                            db.close();
                    } catch (Exception e) {
                        Log.i("testing", "Exception " + e.getMessage());
                        e.printStackTrace();
                        if (db != null)
                            db.close();
                    } catch (Throwable e) {
                        if (db != null)
                            db.close();
                    }


                    // The flag is written only when a template type is set. commit writes
                    // synchronously on the UI thread.
                    if (!temp_Type.equals("")) {
                        editor.putBoolean("isChanged", true);
                        editor.commit();
                    }
                    // Sharing opens whenever the image file was written, even if building the
                    // template record failed above.
                    openShareActivity(filename);

                } else {
                    // This alert is reached when compress returned false or never ran. In the
                    // latter case checkMemory keeps its previous value.
                    AlertDialog dialogI = new AlertDialog.Builder(
                            BirthdateCackeActivity.this ,android.R.style.Theme_DeviceDefault_Dialog)
                            .setMessage(Constants.getSpannableString(BirthdateCackeActivity.this, Typeface.DEFAULT, R.string.memoryerror))
                            .setPositiveButton(Constants.getSpannableString(BirthdateCackeActivity.this, Typeface.DEFAULT, R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    dialogI.show();
                }
            }
        });


    }

    private boolean isAllCaps;
    private boolean isItalicSelected;
    private boolean isBoldSelected;

    /**
     * If the asset cannot be opened, istr stays null and decodeStream returns null, so callers
     * must handle a null bitmap.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(istr);
    }



}
