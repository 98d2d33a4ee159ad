/*
 * Builds a cake design from a background, a blurred copy of it, an optional overlay picture and
 * movable text and sticker views, then saves it as an image file and as a template in the
 * database. Every background source ends in bitmapRatio, which crops the bitmap to the design's
 * ratio (user photos excepted), resizes it to the design area and hands it to
 * setImageBitmapAndResizeLayout. That method sizes main_rel, keeps the bitmap in imgBtmap and
 * starts BlurOperationTwoAsync, and the blur task's completion loads a saved template's texts and
 * stickers through LoadingStickersAsync. Screens opened from here (background chooser, gallery,
 * camera, crop, sticker and quote lists) come back through onActivityResult, which branches on the
 * request code. Saving renders main_rel, writes the file on a worker thread, and when the progress
 * dialog is dismissed stores one template row plus one row per child of txt_stkr_rel in child
 * order, then opens the share screen.
 */
package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.alltype.ComponentInfo;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.ImagePick.ImagePickerActivity.GalleryActivity;
import com.cyrilia.nameon.cake.alltype.ImagePick.modelForImagePicker.Image;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.JniUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.AllCatogeryActivity;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.activity.SimpleFontTextview;
import com.cyrilia.nameon.cake.alltype.activity.StickerViewActivity;
import com.cyrilia.nameon.cake.alltype.activity.TransformableLayout;
import com.cyrilia.nameon.cake.alltype.activity.ViewImageActivity;
import com.cyrilia.nameon.cake.alltype.adapter.ApplyFontAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.OverlayPhotoAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.TextBgAdapter;
import com.cyrilia.nameon.cake.alltype.colorpicker.LineColorPicker;
import com.cyrilia.nameon.cake.alltype.colorpicker.OnColorChangedListener;
import com.cyrilia.nameon.cake.alltype.crop.CropActivity;
import com.cyrilia.nameon.cake.alltype.fragment.ListFragment;
import com.cyrilia.nameon.cake.alltype.main.GPUImageFilterTools;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;
import com.cyrilia.nameon.cake.alltype.main.PSCropImageActivity;
import com.cyrilia.nameon.cake.alltype.main.PSRecyclerItemClickListener;
import com.cyrilia.nameon.cake.alltype.main.RepeatListener;
import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;
import com.cyrilia.nameon.cake.alltype.quotes.BirthdayQuataListAcitivity;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import org.json.JSONObject;
import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Editing screen for text, stickers, background and overlay. It registers itself as the click and
 * seek bar listener for most controls wired in intilization, so those events all arrive at its own
 * onClick and onProgressChanged; it also handles touch events from text and sticker views, plus
 * snap and colour callbacks. Text boxes (AutofitTextRel) and stickers (ResizableStickerView) are
 * children of txt_stkr_rel, over the cake background, and the finished design is drawn from
 * main_rel. The child added last is treated as the current item by the double-tap edit path.
 * Downloads run as AsyncTasks, and the isSelectSticker, isLoadingTexture and isLoadingBackground
 * flags decide what happens to a finished download.
 */
public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener,
        GetSnapListener, GetColorListener {


    /**
     * Request code for StickerViewActivity. The result's "stickerurl" extra is passed to
     * addSticker as the asset path, so the chosen sticker is placed centred on the design.
     */
    private static final int REQUEST_STICKERS = 45;
    /**
     * Request code whose result carries a full text style in extras (X, Y, wi, he, text, fontName,
     * colours, gravity and more); onActivityResult builds a TextInfo from them, with a default for
     * any missing key, and either adds a text view or, in edit mode, replaces the text of the last
     * child.
     */
    private static final int TEXT_ACTIVITY = 908;
    /**
     * Request code for the sticker photo taken in onCameraButtonClick; the photo in cameraTempFile
     * is sent to PSCropImageActivity at 1:1 and comes back as STICKER_CROP_ACITIVITY.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 905;
    /**
     * Request code for GalleryActivity when a sticker photo is picked; the last image of the
     * returned selection is cropped 1:1 like the camera sticker.
     */
    private static final int SELECT_PICTURE_FROM_GALLERY = 907;
    /**
     * Request code for the camera used as background source; the photo is cropped to the design's
     * current ratio and returns under code 444.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA_BG = 9688;
    /**
     * Request code for a background picked as plain image data: the intent's data URI is turned
     * into a file path and cropped to the design's ratio, returning under 444; a null URI or path
     * shows errorDialog.
     */
    private static final int SELECT_PICTURE_FROM_GALLERY_BG = 858;


    /**
     * Request code for PSCropImageActivity when a sticker is cropped; a non-empty "imagePath" in
     * the result becomes a sticker through addStickerGaleryAndCamera.
     */
    private static final int STICKER_CROP_ACITIVITY = 4567;
    /**
     * Static snapshot of main_rel, taken with every border hidden just before CropActivity is
     * started from a colour picker button; the selected child index and the current colour travel
     * as extras.
     */
    public static Bitmap withoutWatermark;
    /**
     * Static, so the value is shared by every instance of this activity. It decides which
     * ComponentInfo form getComponentInfo returns, and is passed to every text and sticker view
     * created afterwards, as it receives its info. When duplicating, it is passed unchanged to both
     * the read (getTextInfo, getComponentInfo) and the write (setTextInfo, setComponentInfo), so
     * both sides of a copy use the same setting.
     */
    public static boolean withMarin = true;
    /**
     * Static reference to the most recently created instance, set in onCreate after intilization.
     */
    public static Activity activityInstance;
    /**
     * Request code for AllCatogeryActivity, the background chooser opened by the colour, gradient,
     * texture and template buttons; onCreate also replays it with its own launch intent.
     */
    private final int OPEN_CUSTOM_ACITIVITY = 4;
    private ViewPager _mViewPager;
    /**
     * Draws the centre guides; shown on touch down, hidden on touch up, and told by
     * setCenterValues which of the two centres the moved item sits on.
     */
    private GuidelineImageView guideline;
    public FrameLayout lay_container;
    public Bitmap bitmap;
    public ListFragment listFragment;
    /**
     * The view last passed to touchDown; the panels' post-layout callbacks measure it with
     * stickerScrollView, and the up/down arrows copy it into focusedCopy.
     */
    public View focusedView;
    /**
     * Frame of the design, sized in pixels to the background bitmap. Its width and height are
     * handed to each new text or sticker, and viewToBitmap renders it when saving or before
     * CropActivity.
     */
    public RelativeLayout main_rel;
    ImageView trans_img;
    RelativeLayout rellative;
    RelativeLayout shape_rel;
    /**
     * Holds every text (AutofitTextRel) and sticker (ResizableStickerView) view. A child's index
     * is its stacking order and is stored as ORDER when saving, and most controls act on the first
     * child whose border shows.
     */
    public RelativeLayout txt_stkr_rel;
    // Screens Items
    ImageView background_img;
    /**
     * Blurred copy of the background produced by BlurOperationTwoAsync; its image alpha follows
     * seek_blur, and it is hidden while that progress is 0.
     */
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
    /**
     * Text opacity bar (seekBar2); its progress goes to the selected text and is kept in tAlpha
     * and processs.
     */
    SeekBar verticalSeekBar = null;
    /**
     * seek_blur sets the blur layer's alpha over 0 to 255; seekBar_shadow sets the selected text's
     * shadow and is stepped by 2 with img_inc and img_dec.
     */
    public SeekBar seek_blur, seekBar_shadow;
    /**
     * Tile size for a texture background. Its maximum is 70% of the screen width, and every change
     * re-tiles the texture through addTilesBG.
     */
    public SeekBar seek_tailys;
    private SeekBar seekBarLineSpacing, seekBarCharSpacing;
    private LineColorPicker pickerBg;
    /**
     * seek is the overlay picture's alpha (0 to 255, starting at 80); alphaSeekbar and hueSeekbar
     * act on the selected sticker, bgAlphaSeekbar on the selected text's background.
     */
    public SeekBar seek, alphaSeekbar, bgAlphaSeekbar, hueSeekbar;
    /**
     * Colour of a "Color" background without the leading '#', which drawBackgroundImage adds
     * before parsing; it is also stored as TEMPCOLOR for designs that are not gradients.
     */
    String hex;
    /**
     * Id of the template opened from the intent, 0 when none; LoadingStickersAsync reads that
     * template's texts and stickers.
     */
    int template_id;
    /**
     * The template_id whose texts and stickers were last requested by BlurOperationTwoAsync.
     */
    int stickersLoadedFor;
    /**
     * Radial gradient radius as a percentage of the shorter side of the sized probe bitmap; 50 on
     * an 810 by 1080 probe gives a radius of 405.
     */
    int prog_radious;
    /**
     * Set to false after the first missing-file dialog from errorDialogTempInfo, so missing
     * backgrounds or stickers raise that dialog once per activity.
     */
    boolean OneShow = true;
    /**
     * Overlay picture alpha, applied to trans_img; 80 matches the starting progress given to seek
     * in intilization.
     */
    int alpha = 80;
    /**
     * Last progress of the tile bar; saved as SEEK_VALUE and put back into seek_tailys when a
     * texture template is reopened.
     */
    public int seekValue = 100;
    /**
     * Result of the last compress in saveBitmap; written on the worker thread and read by the
     * progress dialog's dismiss listener to choose between storing the template and the memory
     * alert.
     */
    public boolean checkMemory;
    public String audioResId = "dooblydoo";
    /**
     * Style of the text background given to new texts: bgAlpha and bgColor, with bgDrawable
     * holding a drawable name from imageId or "0" for none.
     */
    int bgAlpha = 0;
    int bgColor = Color.BLACK;
    String bgDrawable = "0";
    Bitmap bitmapUserImage = null;
    /**
     * True from the post in onTouchDown until onTouchUp, so one touch posts mStatusChecker once.
     */
    boolean checkTouchContinue = false;
    /**
     * The two gradient colours; saveBitmap stores entries 0 and 1 as Color1 and Color2, so a
     * gradient design needs at least two.
     */
    int[] colors = null;
    /**
     * Colour type given to the next sticker's ComponentInfo; the snap, crop and drawable paths set
     * it before adding.
     */
    String color_Type;
    /**
     * Progress dialog shared by LoadingTemplateAsync, LoadingStickersAsync and SaveStickersAsync;
     * made by the template task, or by the sticker task when none exists, and dismissed once every
     * saved item is counted.
     */
    ProgressDialog dialogIs = null;
    /**
     * Whether the shared loading dialog may close; set false when a sticker download starts and
     * true when the count of handled items reaches the number of saved items.
     */
    boolean dialogShow = true;
    /**
     * Font for new texts; updated by setTextFonts, by touchDown from the touched text and while a
     * template's texts load.
     */
    String fontName = "defaultfont.ttf";
    /**
     * Font grid adapter; its selected index is the font's position in R.array.fonts_array, and
     * touchDown moves it to the touched text's font.
     */
    ApplyFontAdapter adapter;
    /**
     * isRawFile, mAnimationType, oldTemplateId and audioResId are filled from the
     * INTENT_FOR_SAVE_VIDEO result.
     */
    public boolean isRawFile = true;
    public int mAnimationType = 2;
    /**
     * Repost period in milliseconds of mStatusChecker while a touch lasts.
     */
    public int mInterval = 50;
    public int oldTemplateId = -1;
    /**
     * Timings handed to each RepeatListener on the arrow buttons, as its initial and normal
     * intervals.
     */
    int initialInterval = 200;
    int normalInterval = 25;
    /**
     * preferences is the default shared preferences; prefs and editor both use the "MY_PREFS_NAME"
     * file.
     */
    SharedPreferences preferences;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    // The opening cake, like a photo of the user's ("Temp_Path"), is not cropped; a saved design
    // keeps its picture in temp_path. ratio follows the background shown (setImageBitmapAndResizeLayout).
    String temp_Type = "", ratio = "", profile = "Temp_Path";
    /**
     * Area open to the design: the display width, and the display height less 105 dp. Backgrounds
     * are resized to it, and its shorter or longer side sets decode sample sizes.
     */
    float screenWidth, screenHeight;
    /**
     * Target file of the last download in DownloadFile or SaveStickersAsync;
     * DownloadFile.onPostExecute reads it to draw the result.
     */
    File sdImageMainDirectory;
    /**
     * Picks handed back to GalleryActivity as already selected, one list for backgrounds and one
     * for stickers.
     */
    private ArrayList<Image> backgroundImages = new ArrayList<>();
    private ArrayList<Image> stickerImages = new ArrayList<>();
    /**
     * Orientation and type of the gradient background; typeGradient "LINEAR" draws a linear
     * gradient and anything else a radial one.
     */
    GradientDrawable.Orientation orient;
    String typeGradient = "";
    /**
     * frame_Name is the local file of the background or texture and frame_Url its remote address;
     * both are stored with a saved template.
     */
    String frame_Name = "", frame_Url = "";
    /**
     * temp_path is the user photo behind a "Temp_Path" background. Its first colon-separated field
     * is a file path; when more fields follow, drawBackgroundImage decodes it through
     * decodeAndCropUserimage. Drawing any other kind of background clears it.
     */
    String resourceName, temp_path = "";
    /**
     * Shared decode options with inScaled off, so bitmaps decoded with them are not scaled for
     * screen density.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Last decoded "Background" bitmap; setImageBitmapAndResizeLayout falls back to it when handed
     * null.
     */
    Bitmap tempBit;
    /**
     * Drawable names of the text backgrounds, in the order of the TextBgAdapter list. A tap at
     * position p applies imageId[p], and touchDown maps a name back by stripping "bgtxt" and
     * subtracting 1, so "bgtxt12" selects position 11.
     */
    String[] imageId = {"bgtxt1", "bgtxt2", "bgtxt3", "bgtxt4", "bgtxt5", "bgtxt6", "bgtxt7",
            "bgtxt8", "bgtxt9", "bgtxt10", "bgtxt11", "bgtxt12", "bgtxt13", "bgtxt14", "bgtxt15",
            "bgtxt16", "bgtxt17", "bgtxt18", "bgtxt19", "bgtxt20", "bgtxt21", "bgtxt22", "bgtxt23", "bgtxt24"};
    /**
     * Set to true whenever a font, text background or overlay is picked from the lists built in
     * intilization.
     *
     * Set to true whenever a sticker is added. Adding or editing text does not set it.
     */
    boolean isDesignChanged = false;
    /**
     * Loads an interstitial in onCreate, shown by openShareActivity before the share screen opens.
     */
    AdRequestHandler adhandler;
    /**
     * Name of the selected overlay drawable, "" for none. Names are "o" plus a number, and the
     * adapter position is that number minus 1, so "o3" selects position 2.
     */
    String overlay_Name = "";
    /**
     * Overlay alpha and blur read from a saved template and put into seek and seek_blur after
     * loading.
     */
    int overlay_opacty, overlay_blur;
    /**
     * Saved texts and stickers of the template being opened, keyed by ORDER; built by
     * LoadingStickersAsync and read by SaveStickersAsync to tell when every item is handled.
     */
    HashMap<Integer, Object> txtShapeList;
    /*Colors*/
    String[] pallete = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000"
            , "#ffee90", "#ffd700", "#daa520", "#b8860b"
            , "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371"
            , "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666"
            , "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Style copied into each new text: rotation, shadow colour and progress, and text alpha.
     * touchDown refreshes them from the touched text.
     */
    float rotation = 0;
    int shadowColor = Color.BLACK;
    int shadowProg = 0;
    /**
     * Count of saved items handled so far while a template loads, compared with
     * txtShapeList.size() to decide when the loading dialog closes.
     */
    int sizeFull = 0;
    /**
     * Colour shown in the sticker picker and handed to CropActivity for stickers.
     */
    int stkrColorSet = Color.parseColor("#ffffff");

    int tAlpha = 100;

    /**
     * Text colour given to new texts; textColorSet mirrors it for the text picker and
     * CropActivity.
     */
    int tColor = Color.WHITE;

    int textColorSet = Color.parseColor("#ffffff");
    /**
     * Cleared in onDestroy.
     */
    ArrayList<String> uriArry = new ArrayList<>();
    /**
     * Sticker URL from the last sticker result, passed as the sticker's URL to addSticker.
     */
    public String urlSticker = "";
    OverlayPhotoAdapter adaptor_overlay;
    TextBgAdapter adaptor_txtBg;
    /**
     * Text editor sub-panels: one of fontsShow, colorShow, sadowShow, bgShow, bgStyle and
     * controlsShow is visible at a time, chosen by the tab clicks in onClick.
     */
    LinearLayout colorShow, fontsShow, bgShow, sadowShow, controlsShow, controlsShowStkr, bgStyle;
    /**
     * Bottom panels: lay_SeekbarMain holds the background bars, lay_StkrMain the sticker controls,
     * lay_TextMain the text controls, and lay_filter the overlay layer.
     */
    RelativeLayout lay_SeekbarMain, lay_StkrMain, lay_colorOpacity, lay_filter;
    LinearLayout lay_colorOacity;
    LinearLayout lay_edit, lay_dupliStkr, lay_dupliText;
    ImageButton btn_bck1, btn_Up, btn_up_down, btn_up_down1;
    /**
     * Whether the tile bar lay_handletails reappears in onTouchApply; set true for texture
     * backgrounds.
     */
    boolean showtailsSeek = false;
    RelativeLayout lay_handletails;
    public Animation animSlideDown;
    /**
     * Set by bitmapRatio before a texture download, so DownloadFile writes over the frame_Name
     * path and then tiles it.
     */
    public boolean isLoadingTexture;
    /**
     * scrollAmount and distanceScroll hold the last result of stickerScrollView.
     */
    int scrollAmount;
    int distanceScroll;
    /**
     * Last text opacity progress; touchUp puts it back on the opacity bar when it is not 0.
     */
    private int processs;
    float distance;
    /**
     * The done button (btn_done), which asks before saving; the snap and sticker paths make it
     * visible.
     */
    ImageView img_oK;
    public ImageView btn_layControls;
    private Animation animSlideUp;
    /**
     * Handler on the UI thread that runs mStatusChecker.
     */
    public Handler mHandler;
    float parentY;
    /**
     * Addresses of the last texture and background taken from the background chooser.
     */
    private String urlTexture = "", urlBackground = "";
    /**
     * Absolute path of the last saved image, passed to the share screen.
     */
    public String filename = "";
    float yAtLayoutCenter = -1f;
    /**
     * Flags that route a finished DownloadFile: a background to decode, a texture to tile, or a
     * sticker to add.
     */
    public boolean isLoadingBackground;
    public boolean isSelectSticker = false;
    /**
     * Request code whose result is an image URL; LoadCloudStickerAsync downloads it, then it is
     * cropped 1:1 as a sticker.
     */
    private static final int STICKER_REQUEST_CODE = 996;
    /**
     * Bitmap shown as background; the source for tiling, blurring, and saveBackgroundBitmap when a
     * template is saved.
     */
    public Bitmap imgBtmap;
    /**
     * Typeface given to the bottom bar labels and dialog buttons.
     */
    public Typeface ttf;
    private float widthRatio = 1f, heightRatio = 1f;
    /**
     * Reposts itself every mInterval milliseconds while a touch lasts, until onTouchUp removes it;
     * it has no other work.
     */
    Runnable mStatusChecker;
    /**
     * Request code whose result updates the video settings and the header title.
     */
    private static final int INTENT_FOR_SAVE_VIDEO = 9583;
    private int curTileId = 0;
    /**
     * True while the add-text dialog, a quote or a text result should replace the last child's
     * text instead of adding a new view; cleared when that edit is done or cancelled.
     */
    private boolean editMode = false;
    // Target file for a photo taken with the camera as background
    private File cameraTempFile = null;
    /**
     * The focused view when a panel's up/down arrow was last pressed; touchUp reopens the controls
     * when a different view is touched.
     */
    private View focusedCopy = null;
    /**
     * Type code handed to saveShapeAndSticker for each child that is not text when saving.
     */
    private static final int TYPE_STICKER = 9072;
    /**
     * Holds six views. Any index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     * One slot per tab panel; intilization fills indexes 0 to 5, so the size must match the number
     * of panels assigned there.
     */
    private View[] layArr = new View[6];
    /**
     * Last nonzero blur progress; decides whether the blur layer shows when a new background is
     * set and after a tile drag.
     */
    private int min = 0;
    /**
     * Bottom bar labels and icons in the same order, so index i pairs a label with its icon in
     * changeSelectedColor.
     */
    private ArrayList<TextView> textviews = new ArrayList<>();
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * Parses a "left,top" string and subtracts currentZoom from both, truncating toward zero:
     * "120,80" with 10.5 gives "109,69". An empty or blank string counts as 0,0, so with zoom 0 it
     * returns "0,0". A single value or a part that is not an integer throws from the array index
     * or parseInt.
     */
    public static String getMargin(String val, float currentZoom) {

        String leftText = "";
        String topText = "";

        int top = 0;
        int left = 0;
        String parts[];

        val = val.trim();


        int length = val.length();
        if (length != 0) {
            parts = val.split(",");
            left = Integer.parseInt(parts[0]);
            top = Integer.parseInt(parts[1]);
        }

        // The cast truncates: 80 - 10.5 = 69.5 becomes 69, and -0.5 becomes 0.
        int calcLeft = (int) (left - currentZoom);
        int calcTop = (int) (top - currentZoom);


        leftText = String.valueOf(calcLeft);
        topText = String.valueOf(calcTop);
        String all = leftText + "," + topText;


        return all;
    }


    /**
     * Writes the rendered bitmap (set by showSaveConfirmationDialog) as PNG or JPEG on a worker
     * thread while a non-cancelable progress dialog shows. The dialog's dismissal, which follows
     * the write, records the design in the database and opens the share screen, or shows a memory
     * alert when compress did not succeed.
     */
    public void saveBitmap(final boolean saveInPng)
    {
        final ProgressDialog dialog = new ProgressDialog(BirthdateCackeActivity.this);
        dialog.setMessage(getResources().getString(R.string.plzwait));
        dialog.setCancelable(false);
        dialog.show();

        // File and bitmap work runs off the UI thread; the database and navigation work waits for
        // the dismiss listener, which runs on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                // Stays false unless this save's compress succeeds, so a failed write is never
                // recorded or shared as an earlier save was.
                checkMemory = false;
                try {
                    // Saved images go into a "Photo On Cake" folder at the root of external
                    // storage; the leading slash in the child name is resolved under the parent.
                    File root = new File(Environment.getExternalStorageDirectory(), "/Photo On Cake");
                    // FOr creating directory if it is not exists
                    if (root.exists() || root.mkdirs()) {
                        // Named by the current time in milliseconds, so saves made in different
                        // milliseconds never share a file.
                        String imageName = "Photo_" + System.currentTimeMillis();

                        // saveInPng picks both the extension and, below, the compress format.
                        if (saveInPng)
                            imageName = imageName + ".png";
                        else
                            imageName = imageName + ".jpg";

                        filename = root.getPath() + File.separator + imageName;
                        File file = new File(filename);
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream outStream = new FileOutputStream(file);
                            // A copy of the same size and config, filled white first, so
                            // transparent parts of the design come out white in both PNG and JPEG.
                            Bitmap outBitmap = Bitmap.createBitmap(
                                    bitmap.getWidth(), bitmap.getHeight(),
                                    bitmap.getConfig());
                            Canvas canvas = new Canvas(outBitmap);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            // Quality 100; PNG ignores the quality value. The boolean result is
                            // what the dismiss listener checks.
                            checkMemory = outBitmap.compress(saveInPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outStream);
                            outBitmap.recycle();
                            outStream.flush();
                            outStream.close();
                            isDesignChanged = true;
                            // Asks the media scanner to index the new file so gallery apps can
                            // list it; the callback only logs the path and URI.
                            MediaScannerConnection.scanFile(BirthdateCackeActivity.this,
                                    new String[]{file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });
                            // The FileProvider authority is the package name plus ".provider".
                            String app_id = getApplicationContext().getPackageName();

                            Intent intent_img =
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            FileProvider.getUriForFile
                                                    (BirthdateCackeActivity.this, app_id + ".provider", file));
                            BirthdateCackeActivity.this.sendBroadcast(intent_img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Keeps the progress dialog up for a second after the write before
                        // dismissing it, which triggers the listener below.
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
                                // Nothing was written: the dialog closes without the dismiss
                                // listener's record, share or memory alert.
                                dialog.setOnDismissListener(null);
                                dialog.dismiss();
                            }
                        });
                    }


                } catch (Exception e) {
                }
            }
        }).start();


        // Runs on the UI thread after dismissal. On success it snapshots main_rel for a thumbnail,
        // saves the background and thumbnail files, inserts a TemplateInfo row and one row per
        // text and sticker, then opens the share screen, which finishes this activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (checkMemory) {
                    DatabaseHandler db = null;

                    // The drawing cache is enabled only while the copy is made, so the thumbnail
                    // reflects main_rel as now drawn.
                    main_rel.setDrawingCacheEnabled(true);
                    Bitmap snapshot = Bitmap.createBitmap(main_rel.getDrawingCache());
                    main_rel.setDrawingCacheEnabled(false);
                    try {
                        if (ratio.equals("")) {
                            temp_path = Constants.saveBackgroundBitmap(imgBtmap);
                        }
                        temp_path = Constants.saveBackgroundBitmap(imgBtmap);
                        // Thumbnail at a third of the design area; a 1080 by 1695 area gives 360
                        // by 565.
                        String path = Constants.saveThumbnailBitmap(BirthdateCackeActivity.this
                                , ImageUtils.resizeBitmap(snapshot, (int) screenWidth / 3, (int) screenHeight / 3));
                        // When the thumbnail could not be written, no template row is added,
                        // though the share screen still opens.
                        if (path != null) {
                            TemplateInfo record = new TemplateInfo();

                            record.setTHUMB_URI(path);
                            record.setFRAME_NAME(frame_Name);
                            record.setFRAME_URL(frame_Url);
                            record.setFRAME_URL(frame_Url);
                            record.setRATIO(ratio);
                            record.setPROFILE_TYPE(profile);
                            record.setSEEK_VALUE(String.valueOf(seekValue));
                            // USER marks the row as a design saved by the user.
                            record.setTYPE("USER");
                            record.setTEMP_PATH(temp_path);

                            // A gradient is stored as JSON with Type, Orient, both colours and
                            // Prog_radius; the orientation goes in as its enum name, which
                            // LoadingTemplateAsync turns back with Orientation.valueOf. Other
                            // profiles store hex.
                            if (profile.equals("Gradient")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Type", typeGradient);
                                jsonObject.put("Orient", orient);
                                jsonObject.put("Color1", colors[0]);
                                jsonObject.put("Color2", colors[1]);
                                jsonObject.put("Prog_radius", prog_radious);
                                record.setTEMPCOLOR(jsonObject.toString());
                            } else {
                                record.setTEMPCOLOR(hex);
                            }
                            record.setOVERLAY_NAME(overlay_Name);
                            // Overlay alpha and blur progress are saved so LoadingTemplateAsync
                            // can put them back on seek and seek_blur.
                            record.setOVERLAY_OPACITY(seek.getProgress());
                            record.setOVERLAY_BLUR(seek_blur.getProgress());

                            db = DatabaseHandler.getDbHandler(getApplicationContext());
                            // The new row id becomes TEMPLATE_ID of every text and sticker row
                            // written by saveTextSticker.
                            saveTextSticker(db.insertTemplateRow(record), db);
                            isDesignChanged = true;
                        }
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


                    // When temp_Type is not empty, "isChanged" is stored in MY_PREFS_NAME.
                    if (!temp_Type.equals("")) {
                        editor.putBoolean("isChanged", true);
                        editor.commit();
                    }
                    // Opens the share screen and finishes this activity.
                    openShareActivity(filename);

                } else {
                    // This alert is reached when compress returned false or never ran.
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
     * Decodes an asset by path. When it cannot be opened the stream stays null and decodeStream
     * returns null, so callers such as addSticker get null for a missing asset.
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

    /**
     * Sets up the screen in a fixed order: intilization finds and wires the views before the
     * starting background (asset nameoncake/41.webp) goes through setImageBitmapAndResizeLayout,
     * and the pickers and arrow buttons are wired before the intent decides whether a saved
     * template, a chosen background or the add-text dialog comes next.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        setContentView(R.layout.name_oncake);
        this.adhandler = new AdRequestHandler(getString(R.string.interStialId), this, this);
        this.adhandler.requestIntrestial_handler(this);
        View view = findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // 105 dp of the display height is kept back from the design area.
        this.screenHeight = displayMetrics.heightPixels - ImageUtils.dpToPx(this, 105.0f);
        intilization();
        activityInstance = this;
        this.options.inScaled = false;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The editor below writes to this same "MY_PREFS_NAME" file.
        this.prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        this.editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        // The starting cake is resized to the design area; its size becomes the first ratio.
        setImageBitmapAndResizeLayout(ImageUtils.resizeBitmap(getBitmapFromAsset("nameoncake/41.webp"), (int)
                this.screenWidth, (int)
                this.screenHeight), "nocreate");
        // Parses each palette string once; all four pickers share the resulting array.
        int[] g_colors = new int[this.pallete.length];

        for (int i = 0; i < g_colors.length; i++) {
            g_colors[i] = Color.parseColor(this.pallete[i]);
        }


        this.horizontalPicker.setColors(g_colors);
        this.horizontalPickerColor.setColors(g_colors);
        this.shadowPickerColor.setColors(g_colors);
        this.pickerBg.setColors(g_colors);
        this.horizontalPicker.setSelectedColor(this.textColorSet);
        this.horizontalPickerColor.setSelectedColor(this.stkrColorSet);
        this.shadowPickerColor.setSelectedColor(g_colors[5]);
        this.pickerBg.setSelectedColor(g_colors[5]);

        int textSelected = this.horizontalPicker.getColor();
        int stkrSelectionColor = this.horizontalPickerColor.getColor();
        int shadowSelectionColor = this.shadowPickerColor.getColor();
        int bgSelectionColor = this.pickerBg.getColor();

        // No text or sticker exists yet, so these calls find no bordered child and change nothing;
        // the pickers keep their preselected colours.
        updateColor(textSelected);
        updateColor(stkrSelectionColor);
        updateShadow(shadowSelectionColor);
        updateBgColor(bgSelectionColor);

        // Each picker applies its colour to the first bordered child of the matching kind and
        // marks the design changed.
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


        this.guideline = findViewById(R.id.guidelines);
        this.rellative = findViewById(R.id.rellative);
        this.btn_bck1 = findViewById(R.id.btn_bck1);
        this.btn_bck1.setOnClickListener(this);
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.CENTER_IN_PARENT);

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

        ImageView mButtonRightStkr = findViewById(R.id.btnRight);
        ImageView mBtnUpStkr = findViewById(R.id.btnUp);
        ImageView mBtnDownStkr = findViewById(R.id.btnDown);
        ImageView mButtonLeftText = findViewById(R.id.btnLeftS);
        ImageView mButtonRightText = findViewById(R.id.btnRightS);
        ImageView mBtnUpText = findViewById(R.id.btnUpS);
        ImageView mBtnDownText = findViewById(R.id.btnDownS);
        // Each arrow, for stickers and for texts, repeats updatePositionSticker while held; that
        // method moves whichever children show their border, so both sets of arrows move the
        // current selection.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatListener(this.initialInterval, this.normalInterval, this.guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("decX");//left
            }
        }));

        mButtonRightStkr.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("incrX");//right
            }
        }));

        mBtnUpStkr.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("decY");//up
            }
        }));
        mBtnDownStkr.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("incrY");//down
            }
        }));
        mButtonLeftText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("decX");
            }
        }));
        mButtonRightText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("incrX");//right
            }
        }));

        mBtnUpText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("decY");//up
            }
        }));
        mBtnDownText.setOnTouchListener(new RepeatListener(initialInterval, normalInterval, guideline, new View.OnClickListener() {
            public void onClick(View view) {
                BirthdateCackeActivity.this.updatePositionSticker("incrY");//down
            }
        }));

        this.mHandler = new Handler();
        // Reposts itself every mInterval (50) ms from onTouchDown until onTouchUp removes it.
        this.mStatusChecker = new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(this, mInterval);
            }
        };
        // The text activity opens only after all pickers and listeners are wired. A template id
        // under "resourceName" (loadUserFrame false) opens that design instead; a background
        // (loadUserFrame true) is drawn as a chosen one is.
        boolean background = getIntent().getBooleanExtra("loadUserFrame", false);
        if (getIntent().hasExtra("resourceName") && !background) {
            // The template id travels as a string because the task takes strings; doInBackground
            // parses it back.
            new LoadingTemplateAsync().execute(String.valueOf(getIntent().getIntExtra("resourceName", 0)));
        } else {
            if (background) {
                onActivityResult(OPEN_CUSTOM_ACITIVITY, RESULT_OK, getIntent());
            }
            // No saved template: the add-text dialog opens at once.
            openTextActivity();
        }
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and returns all bytes; an empty stream gives
     * an empty array. The stream is left open for the caller.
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


    /**
     * Decodes or builds a background of the given type and hands it to bitmapRatio. "Background"
     * reads an image file, from bgUrl as an absolute path or by name from DCIM/backgroundPath,
     * copied there from the assets when absent; "Texture" and "Color" build bitmaps; "Temp_Path"
     * decodes the user photo in temp_path; "Gradient" draws a GradientDrawable. An Exception is
     * only logged, while an Error such as running out of memory shows errorDialog.
     */
    @SuppressLint("WrongConstant")
    public void drawBackgroundImage(String ratio, String bgUrl, String backgroundType, String imagetype, String baseUrl) {
        try {
            File wallpaperDirectory;
            BitmapFactory.Options loadOptions;
            float size;
            byte[] bFile;
            Bitmap bgBitmap;
            if (backgroundType.equals("Background")) {
                this.lay_handletails.setVisibility(View.GONE);
                File f = new File(bgUrl);
                if (f.exists()) {
                    // The whole file is read into a buffer sized to its length, so the bytes can
                    // be decoded twice: once for bounds, once for pixels.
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
                    dbo.inJustDecodeBounds = true;
                    // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
                    BitmapFactory.decodeByteArray(bFile, 0, bFile.length, dbo);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The target is the shorter side of the design area, e.g. 1080 on a 1080 by
                    // 1695 area, so inSampleSize shrinks large images before decoding.
                    if (this.screenWidth < this.screenHeight) {
                        size = this.screenWidth;
                    } else {
                        size = this.screenHeight;
                    }
                    opts.inSampleSize = ImageUtils.getClosestResampleSize(dbo.outWidth, dbo.outHeight, (int) size);
                    dbo.inJustDecodeBounds = false;
                    // Decoded into tempBit as well as into the bitmap passed on, so
                    // setImageBitmapAndResizeLayout has a fallback if later steps produce null.
                    this.tempBit = BitmapFactory.decodeByteArray(bFile, 0, bFile.length, opts);
                    bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, opts), imagetype);
                    // Skips the checks for the other types below.
                    return;
                }
                // This lookup in DCIM/Constants.backgroundPath runs only when bgUrl is not an
                // existing absolute path. mkdirs creates the folder on first use.
                wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath);
                if (!wallpaperDirectory.exists()) {
                    wallpaperDirectory.mkdirs();
                }
                // Looked up by name inside DCIM/backgroundPath; the decoded bitmap goes on with
                // imagetype "created".
                f = new File(wallpaperDirectory + "/" + bgUrl);
                Log.e("FileNAme", "" + f);
                if (f.exists()) {
                    bFile = new byte[((int) f.length())];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                        buf.read(bFile, 0, bFile.length);
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.frame_Name = f.getAbsolutePath();
                    this.temp_path = "";
                    loadOptions = new BitmapFactory.Options();
                    loadOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bFile, 0, bFile.length, loadOptions);
                    BitmapFactory.Options resampleOptions = new BitmapFactory.Options();
                    if (this.screenWidth < this.screenHeight) {
                        size = this.screenWidth;
                    } else {
                        size = this.screenHeight;
                    }
                    resampleOptions.inSampleSize = ImageUtils.getClosestResampleSize(loadOptions.outWidth, loadOptions.outHeight, (int) size);
                    loadOptions.inJustDecodeBounds = false;
                    bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, resampleOptions), "created");
                } else {
                    f = new File(wallpaperDirectory + "/" + bgUrl);
                    if (f.exists()) {
                        bFile = new byte[((int) f.length())];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                            buf.read(bFile, 0, bFile.length);
                            buf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        this.frame_Name = f.getAbsolutePath();
                        this.temp_path = "";
                        loadOptions = new BitmapFactory.Options();
                        loadOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bFile, 0, bFile.length, loadOptions);
                        BitmapFactory.Options resampleOptions = new BitmapFactory.Options();
                        if (this.screenWidth < this.screenHeight) {
                            size = this.screenWidth;
                        } else {
                            size = this.screenHeight;
                        }
                        resampleOptions.inSampleSize = ImageUtils.getClosestResampleSize(loadOptions.outWidth, loadOptions.outHeight, (int) size);
                        loadOptions.inJustDecodeBounds = false;
                        bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, resampleOptions), "created");
                    } else {
                        // Copies background/<name> from the assets into the cache folder, then
                        // reads it as if it had been cached.
                        copyAssets(f);
                        bFile = new byte[((int) f.length())];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
                            buf.read(bFile, 0, bFile.length);
                            buf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        this.frame_Name = f.getAbsolutePath();
                        this.temp_path = "";
                        loadOptions = new BitmapFactory.Options();
                        loadOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bFile, 0, bFile.length, loadOptions);
                        BitmapFactory.Options resampleOptions = new BitmapFactory.Options();
                        if (this.screenWidth < this.screenHeight) {
                            size = this.screenWidth;
                        } else {
                            size = this.screenHeight;
                        }
                        resampleOptions.inSampleSize = ImageUtils.getClosestResampleSize(loadOptions.outWidth, loadOptions.outHeight, (int) size);
                        loadOptions.inJustDecodeBounds = false;
                        bitmapRatio(ratio, backgroundType, BitmapFactory.decodeByteArray(bFile, 0, bFile.length, resampleOptions), "created");
                    }
                }
            }
            // A blank bitmap the size of the design area; bitmapRatio fills it with tiles of the
            // texture in frame_Name, sized by seek_tailys.
            if (backgroundType.equals("Texture")) {
                this.frame_Name = bgUrl;
                this.frame_Url = baseUrl;
                this.temp_path = "";
                this.showtailsSeek = true;
                this.lay_handletails.setVisibility(View.VISIBLE);
                Bitmap texturebitmap = Bitmap.createBitmap((int) this.screenWidth, (int) this.screenHeight, Bitmap.Config.ARGB_8888);
                bitmapRatio(ratio, backgroundType, texturebitmap, imagetype);
            } else if (backgroundType.equals("Color")) {
                this.lay_handletails.setVisibility(View.GONE);
                this.temp_path = "";
                // A 500 by 650 bitmap filled with the colour; the '#' is added here, so hex holds
                // six or eight hex digits without it.
                bgBitmap = Bitmap.createBitmap(500, 650, Bitmap.Config.ARGB_8888);
                bgBitmap.eraseColor(Color.parseColor("#" + hex));
                bitmapRatio(ratio, backgroundType, bgBitmap, imagetype);
            } else {
                GradientDrawable shape;
                // Only a non-empty temp_path is drawn; its first colon field is the file.
                if (backgroundType.equals("Temp_Path") && !this.temp_path.equals("")) {
                    String[] gallaryUrl = this.temp_path.split(":");
                    String bUrl = gallaryUrl[0];
                    if (new File(bUrl).exists()) {
                        Uri selectedImageUri = Uri.parse(bUrl);
                        if (gallaryUrl.length > 1) {
                            decodeAndCropUserimage(imagetype, this.temp_path);
                        } else {
                            // A plain photo is resampled to the longer side, where backgrounds use
                            // the shorter one.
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
                    this.lay_handletails.setVisibility(View.GONE);
                    shape = new GradientDrawable(this.orient, this.colors);
                    shape.mutate();

                    if (this.typeGradient.equals("LINEAR")) {
                        // A linear gradient is rendered as a square of screenWidth by
                        // screenWidth, and the return skips the radial path.
                        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        bitmapRatio(ratio, backgroundType, Constants.drawableToBitmap(shape, (int) this.screenWidth, (int) this.screenWidth), imagetype);
                        return;
                    }else {
                        int i;

                        // A 300 by 300 probe is cropped to the ratio and resized to the design
                        // area only to get the target size. With ratio "3:4" the probe becomes 225
                        // by 300 before resizing.
                        bgBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                        String [] split = ratio.split(":");

                        bgBitmap = ImageUtils.resizeBitmap(cropInRatio(bgBitmap, Integer.parseInt(split[0]),
                                Integer.parseInt(split[1])), (int) this.screenWidth, (int) this.screenHeight);
                        // A radial gradient needs the radius set next.
                        shape.setGradientType(GradientDrawable.RADIAL_GRADIENT);

                        if (bgBitmap.getWidth() > bgBitmap.getHeight()) {
                            i = bgBitmap.getHeight();
                        } else {
                            i = bgBitmap.getWidth();
                        }
                        // Radius is the percentage of the shorter side, in integer arithmetic: 810
                        // wide, 1080 high and 50% give 405.
                        shape.setGradientRadius((i * this.prog_radious) / 100);
                        bitmapRatio(ratio, backgroundType, Constants.drawableToBitmap(shape, bgBitmap.getWidth(), bgBitmap.getHeight()), imagetype);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            errorDialog();
        }
    }


    /**
     * Draws a background or texture whose file is already in the cache; onActivityResult uses it
     * when the chosen file exists. It follows drawBackgroundImage for the same types but without
     * the DCIM or asset lookups, and an Error is dropped without a dialog.
     */
    @SuppressLint("WrongConstant")
    public void drawCachedBackgroundImage(String ratio, String frame_image, final String type, final String imagetype, String url, String id) {
        try {
            if (type.equals("Background")) {
                lay_handletails.setVisibility(View.GONE);
                File file = new File(frame_image);

                if (file.exists()) {
                    byte[] bytes = new byte[(int) file.length()];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    frame_Name = frame_image;
                    frame_Url = url;
                    temp_path = "";
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
                    // inSampleSize is chosen against the shorter side of the design area.
                    float shorterSide = screenWidth< screenHeight?screenWidth:screenHeight;
                    resizeOptions.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight, (int)(shorterSide));
                    options.inJustDecodeBounds = false;
                    tempBit = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, resizeOptions);
                    bitmapRatio(ratio, type, BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length, resizeOptions), imagetype);
                }
            }

            // Texture: frame_Name is the cached file and frame_Url its address; a blank bitmap of
            // the design area is tiled from it in bitmapRatio.
            if (type.equals("Texture")) {
                frame_Name = frame_image;
                frame_Url = url;
                temp_path = "";
                showtailsSeek = true;
                lay_handletails.setVisibility(View.VISIBLE);
                bitmapRatio(ratio, type,
                        Bitmap.createBitmap((int)screenWidth, (int)screenHeight,
                                Bitmap.Config.ARGB_8888), imagetype);
            } else if (type.equals("Color")) {
                lay_handletails.setVisibility(View.GONE);
                temp_path = "";
                Bitmap colorBitmap=Bitmap.createBitmap(500, 650, Bitmap.Config.ARGB_8888);
                colorBitmap.eraseColor(Color.parseColor("#" + hex));
                bitmapRatio(ratio, type,colorBitmap, imagetype);
            } else {
                if (type.equals("Temp_Path")) {
                    if (!temp_path.equals("")) {
                        // The first colon field is the photo path; further fields send it through
                        // decodeAndCropUserimage.
                        String uri_temp = temp_path.split(":")[0];
                        if (new File(uri_temp).exists()) {
                            Uri imageUri = Uri.parse(uri_temp);
                            String[] split = temp_path.split(":");
                            if (split.length > 1) {
                                decodeAndCropUserimage(imagetype, temp_path);
                            } else {
                                float longerSide=screenWidth>screenHeight?screenWidth:screenHeight;
                                bitmapRatio(ratio, type, ImageUtils.getResampleImageBitmap(imageUri, BirthdateCackeActivity.this, (int) longerSide), imagetype);
                            }
                        } else if (OneShow) {
                            errorDialogTempInfo("background", imagetype);
                            OneShow = false;
                        }
                    }
                }
                if (type.equals("Gradient")) {
                    temp_path = "";
                    Bitmap probe=null;
                    lay_handletails.setVisibility(View.GONE);
                    GradientDrawable gradientDrawable = new GradientDrawable(orient, colors);
                    gradientDrawable.mutate();
                    if (typeGradient.equals("LINEAR")) {
                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        bitmapRatio(ratio, type, Constants.drawableToBitmap(gradientDrawable,
                                (int) screenWidth, (int) screenWidth), imagetype);
                    } else {
                        // Probe used only for its size after cropping to the ratio and resizing;
                        // the radius is prog_radious percent of its shorter side.
                        probe=Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                        String[] split = ratio.split(":");
                        probe=cropInRatio(probe, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                        probe= ImageUtils.resizeBitmap(probe, (int) screenWidth, (int) screenHeight);
                        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                        if (probe.getWidth() > probe.getHeight()) {
                            gradientDrawable.setGradientRadius((probe.getHeight() * prog_radious) / 100);
                        } else {
                            gradientDrawable.setGradientRadius((probe.getWidth() * prog_radious) / 100);
                        }
                        bitmapRatio(ratio, type, Constants.drawableToBitmap(gradientDrawable, probe.getWidth(),
                                probe.getHeight()), imagetype);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            ;
        }
    }

    /**
     * Copies assets/background/<name of filez> into filez. A missing asset is logged and leaves
     * filez absent or empty; both streams are closed whatever happens.
     */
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
     * Copies in 1024-byte chunks until end of stream; neither stream is closed here.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Crops to the ratio, resizes to the design area and shows the result. A Temp_Path photo skips
     * the crop, since PSCropImageActivity already cut it to the ratio. A texture is tiled with
     * Constants.getTiledBitmap; if that returns null, the cached file named after frame_Url is
     * tried, and when that is absent the texture is downloaded and tiled by DownloadFile.
     */
    public void bitmapRatio(String ratio, String type, Bitmap imgbit, final String imagetype) {
        try {
            if (!type.equals("Temp_Path")) {
                // ratio is "width:height" as whole numbers, e.g. "1080:1350"; a missing part or a
                // non-number throws and leads to the loading error dialog.
                String[] split = ratio.split(":");
                imgbit = cropInRatio(imgbit, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
            // Resized to the design area; texture tiles are laid into this size.
            Bitmap resized = ImageUtils.resizeBitmap(imgbit, (int) screenWidth, (int) screenHeight);
            if (type.equals("Texture")) {
                Bitmap bitmap = Constants.getTiledBitmap(BirthdateCackeActivity.this, frame_Name, resized, seek_tailys, frame_Url);
                if (bitmap != null) {
                    setImageBitmapAndResizeLayout(bitmap, imagetype);
                } else {
                    // The cached file is named after the last path segment of frame_Url, inside
                    // DCIM/backgroundPath.
                    String str = frame_Url.substring(frame_Url.lastIndexOf("/") + 1);
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath);
                    File backgroundFile = new File(file, str);
                    file.mkdirs();
                    if (backgroundFile.exists()) {
                        bitmap = Constants.getTiledBitmap(BirthdateCackeActivity.this, frame_Name, resized, seek_tailys, frame_Url);
                        // "created" is passed in place of the imagetype.
                        setImageBitmapAndResizeLayout(bitmap, "created");
                    } else {
                        // Routes the finished download to the texture branch of
                        // DownloadFile.onPostExecute, which tiles onto imgbit.
                        isLoadingTexture = true;
                        new DownloadFile(imgbit).execute(frame_Url);
                    }
                }
            } else {
                setImageBitmapAndResizeLayout(resized, imagetype);
            }
        } catch (Error | Exception ie) {
            ie.printStackTrace();
            showLoadingErrorDialog();
        }
    }

    /**
     * Centre-crops to ratioX:ratioY. newheight is the height that fits the full width and newwidth
     * the width that fits the full height; at most one of them is smaller than the image. A 1000
     * by 1000 image at 4:5 gets newwidth 800 and is cut from x 100 to 800 by 1000; at 16:9 it gets
     * newheight 562.5 and is cut from y 218 to 1000 by 562. A failure returns null after the
     * loading error dialog.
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
                    ? Bitmap.createBitmap(imgbit, (int) ((imgw - newwidth) / 2), 0, (int) (newwidth), (int) (imgh))
                    : null;

            // The height crop returns at once.
            if (!(newheight >= imgh)) {
                return Bitmap.createBitmap(imgbit, 0, (int) ((imgh - newheight) / 2), (int) (imgw), (int) (newheight));
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
            showLoadingErrorDialog();
            return null;
        }
        // Exact float comparison: 800 differs from 1000, so the width crop is returned; an image
        // already in ratio returns itself.
        return newwidth != imgw ? widthCropped : imgbit;
    }

    @SuppressLint("WrongConstant")
    public void setImageBitmapAndResizeLayout(Bitmap bitmap, String imagetype) {

        // A null bitmap falls back to tempBit, the last decoded background; with neither, an error
        // dialog finishes the activity.
        if (bitmap == null) {
            bitmap = tempBit;
        }

        if (bitmap == null) {
            errorDialogOnGettingImage(true);
            return;
        }
        // main_rel is sized to the bitmap in pixels, so the layout matches the image exactly.
        // Its proportions become the design's ratio, which later backgrounds and photos are
        // cropped to.
        ratio = bitmap.getWidth() + ":" + bitmap.getHeight();
        main_rel.getLayoutParams().width = bitmap.getWidth();
        main_rel.getLayoutParams().height = bitmap.getHeight();
        main_rel.postInvalidate();
        main_rel.requestLayout();

        // imgBtmap keeps the shown bitmap as the base for tiling, blurring and saving.
        background_img.setImageBitmap(bitmap);
        imgBtmap = bitmap;
        // Texts and stickers receive the new size through setMainLayoutWH.
        setParentWidthHeight(bitmap.getWidth(), bitmap.getHeight());

        main_rel.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        // The blur layer shows only when a nonzero blur was chosen before.
        if (min != 0) {
            background_blur.setVisibility(View.VISIBLE);
        } else {
            background_blur.setVisibility(View.GONE);
        }
        // Whatever imagetype is, a new blur task starts; when it finishes it may load the opened
        // template's texts and stickers.
        if(imagetype.equals("created")) {
            new BlurOperationTwoAsync(BirthdateCackeActivity.this, bitmap, background_blur).execute("");
        } else {
            new BlurOperationTwoAsync(BirthdateCackeActivity.this, bitmap, background_blur).execute("");
        }

    }

    /**
     * Finds the views and wires listeners, ranges and starting progress values; onCreate calls it
     * once before any background is set. Most controls send their clicks and bar changes to this
     * activity, and the text tabs, font grid, text background list, overlay list and list fragment
     * are set up here.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void intilization() {

        txt_add_text = findViewById(R.id.txt_add_text);
        txt_add_sticker = findViewById(R.id.txt_add_sticker);
        txt_select_dframe = findViewById(R.id.txt_select_dframe);
        txt_image = findViewById(R.id.txt_image);
        txt_select_edit = findViewById(R.id.txt_select_edit);
        // Labels and icons are added in the same order, which changeSelectedColor depends on.
        textviews.add(txt_add_text);
        textviews.add(txt_add_sticker);
        textviews.add(txt_select_dframe);
        textviews.add(txt_image);
        textviews.add(txt_select_edit);

        iv_add_text = findViewById(R.id.iv_add_text);
        iv_add_sticker = findViewById(R.id.iv_add_sticker);
        iv_select_dframe = findViewById(R.id.iv_select_dframe);
        iv_select_image = findViewById(R.id.iv_select_image);
        iv_select_edit = findViewById(R.id.iv_select_edit);
        imageViews.add(iv_add_text);
        imageViews.add(iv_add_sticker);
        imageViews.add(iv_select_dframe);
        imageViews.add(iv_select_image);
        imageViews.add(iv_select_edit);
        tvBtnCamera = findViewById(R.id.tvBtnCamera);
        tvBtnGallery = findViewById(R.id.tvBtnGallery);

        // The camera and gallery buttons here add stickers; the ...BG buttons below set the
        // background.
        tvBtnCamera.setOnClickListener(this);
        tvBtnGallery.setOnClickListener(this);

        findViewById(R.id.tvBtnTextureBG).setOnClickListener(this);
        findViewById(R.id.tvBtnColorBG).setOnClickListener(this);
        findViewById(R.id.tvBtnGradientBG).setOnClickListener(this);
        findViewById(R.id.select_Quotes).setOnClickListener(this);
        findViewById(R.id.tvBtnTemplateBG).setOnClickListener(this);
        findViewById(R.id.tvBtnCameraBG).setOnClickListener(this);
        findViewById(R.id.tvBtnGalleryBG).setOnClickListener(this);
        findViewById(R.id.btn_bckprass).setOnClickListener(this);

        ttf = Constants.getTextTypeface(this);

        lay_container = findViewById(R.id.lay_container);
        center_rel = findViewById(R.id.center_rel);
        lay_touchremove = findViewById(R.id.lay_touchremove);

        lay_TextMain = findViewById(R.id.lay_TextMain);
        lay_StkrMain = findViewById(R.id.lay_StkrMain);
        lay_SeekbarMain = findViewById(R.id.lay_SeekbarMain);

        btn_up_down = findViewById(R.id.btn_up_down);
        btn_up_down1 = findViewById(R.id.btn_up_down1);
        btn_Up = findViewById(R.id.btn_Up);

        main_rel = findViewById(R.id.main_rel);
        background_img = findViewById(R.id.background_img);
        background_blur = findViewById(R.id.background_blur);
        txt_stkr_rel = findViewById(R.id.txt_stkr_rel);
        user_image = findViewById(R.id.user_image);
        select_backgnd = findViewById(R.id.select_backgnd);
        select_effect = findViewById(R.id.select_effect);
        add_sticker = findViewById(R.id.add_sticker);
        add_text = findViewById(R.id.add_text);
        lay_effects = findViewById(R.id.lay_effects);

        lay_user_image = findViewById(R.id.lay_user_image);
        lay_bg_image = findViewById(R.id.lay_bg_image);
        lay_handletails = findViewById(R.id.lay_handletails);
        seekbar_container = findViewById(R.id.seekbar_container);
        seekbar_handle = findViewById(R.id.seekbar_handle);
        shape_rel = findViewById(R.id.shape_rel);
        seek_tailys = findViewById(R.id.seek_tailys);
        alphaSeekbar = findViewById(R.id.alpha_seekBar);
        bgAlphaSeekbar = findViewById(R.id.seekBar3);
        seekBar_shadow = findViewById(R.id.seekBar_shadow);
        hueSeekbar = findViewById(R.id.hue_seekBar);
        trans_img = findViewById(R.id.trans_img);


        seek = findViewById(R.id.seek);
        lay_filter = findViewById(R.id.lay_filter);

        lay_dupliText = findViewById(R.id.lay_dupliText);
        lay_dupliStkr = findViewById(R.id.lay_dupliStkr);
        lay_edit = findViewById(R.id.lay_edit);

        // Duplicate and edit buttons for the selected text or sticker.
        lay_dupliText.setOnClickListener(this);
        lay_dupliStkr.setOnClickListener(this);
        lay_edit.setOnClickListener(this);

        findViewById(R.id.lay_txtleft).setOnClickListener(this);
        findViewById(R.id.lay_txtcenter).setOnClickListener(this);
        findViewById(R.id.lay_txtright).setOnClickListener(this);
        findViewById(R.id.lay_txtbold).setOnClickListener(this);
        findViewById(R.id.lay_txtitalic).setOnClickListener(this);
        findViewById(R.id.lay_txtunderline).setOnClickListener(this);
        findViewById(R.id.lay_txtcapital).setOnClickListener(this);

        seek_blur = findViewById(R.id.seek_blur);
        // Hue 1 is the starting value, also restored before each new sticker and when a colour is
        // picked for a sticker.
        hueSeekbar.setProgress(1);
        // Overlay alpha runs 0 to 255 and starts at 80, matching alpha.
        seek.setMax(255);
        seek.setProgress(80);
        // Blur alpha runs 0 to 255 and starts at min (0), so no blur shows at first.
        seek_blur.setMax(255);
        seekBar_shadow.setProgress(10);
        bgAlphaSeekbar.setProgress(255);
        seek_blur.setProgress(min);
        trans_img.setImageAlpha(alpha);
        seek.setOnSeekBarChangeListener(this);
        seek_blur.setOnSeekBarChangeListener(this);
        // Tile bar range: maximum 70% of the screen width, start at half of that; on a 1080-pixel
        // width that is 756 and 378.
        int tailMax = (int) (0.7 * screenWidth);
        int tailMiddle = (int) (0.5 * tailMax);
        seek_tailys.setMax(tailMax);
        seek_tailys.setProgress(tailMiddle);
        // seekValue starts at the same middle value, so a save made before any drag stores it.
        seekValue = tailMiddle;
        alphaSeekbar.setOnSeekBarChangeListener(this);
        bgAlphaSeekbar.setOnSeekBarChangeListener(this);
        seekBar_shadow.setOnSeekBarChangeListener(this);
        hueSeekbar.setOnSeekBarChangeListener(this);
        seek_tailys.setOnSeekBarChangeListener(this);
        img_oK = findViewById(R.id.btn_done);
        btn_layControls = findViewById(R.id.btn_layControls);
        img_oK.setOnClickListener(this);
        btn_layControls.setOnClickListener(this);


        user_image.setOnClickListener(this);
        select_backgnd.setOnClickListener(this);
        select_effect.setOnClickListener(this);
        add_sticker.setOnClickListener(this);
        add_text.setOnClickListener(this);
        lay_touchremove.setOnClickListener(this);
        center_rel.setOnClickListener(this);

        lay_textEdit = findViewById(R.id.lay_textEdit);
        animSlideUp = Constants.getAnimUp(this);
        animSlideDown = Constants.getAnimDown(this);
        verticalSeekBar = findViewById(R.id.seekBar2);
        verticalSeekBar.setOnSeekBarChangeListener(this);
        horizontalPicker = findViewById(R.id.picker);
        horizontalPickerColor = findViewById(R.id.picker1);
        shadowPickerColor = findViewById(R.id.pickerShadow);
        pickerBg = findViewById(R.id.pickerBg);

        seekBarCharSpacing = findViewById(R.id.seekBarCharSpacing);
        seekBarLineSpacing = findViewById(R.id.seekBarLineSpacing);
        seekBarCharSpacing.setOnSeekBarChangeListener(this);
        seekBarLineSpacing.setOnSeekBarChangeListener(this);


        // Overlay list is wired before the text panels.
        initOverlayRecycler();


        // Empty listeners keep taps on these panels from reaching the views beneath them.
        lay_effects.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


            }
        });
        lay_user_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        lay_bg_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        lay_textEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        seekbar_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        seekbar_handle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        fontsShow = findViewById(R.id.fontsShow);
        colorShow = findViewById(R.id.colorShow);
        sadowShow = findViewById(R.id.sadowShow);
        bgShow = findViewById(R.id.bgShow);
        bgStyle = findViewById(R.id.bgStyle);
        controlsShow = findViewById(R.id.controlsShow);


        // Tab slots in fixed order for setSelected; lay_controls is highlighted at start.
        layArr[0] = findViewById(R.id.lay_controls);
        layArr[1] = findViewById(R.id.lay_fonts);
        layArr[2] = findViewById(R.id.lay_colors);
        layArr[3] = findViewById(R.id.lay_shadow);
        layArr[4] = findViewById(R.id.lay_backgnd);
        layArr[5] = findViewById(R.id.lay_style);
        setSelected(R.id.lay_controls);

        adapter = new ApplyFontAdapter(this, getResources().getStringArray(R.array.fonts_array));
        adapter.setSelected(0);
        GridView fontGrid = findViewById(R.id.font_gridview);
        fontGrid.setAdapter(adapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid item is the font file name from R.array.fonts_array.
                setTextFonts((String) adapter.getItem(position));
                adapter.setSelected(position);
                isDesignChanged = true;
            }
        });


        adaptor_txtBg = new TextBgAdapter(this, imageId);
        RecyclerView recyclerView = findViewById(R.id.txtBg_recylr);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adaptor_txtBg);
        // A tap on the text background list applies imageId at the same position to the selected
        // text.
        recyclerView.addOnItemTouchListener(new PSRecyclerItemClickListener(this,
                new PSRecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        setTextBgTexture(imageId[position]);
                        isDesignChanged = true;
                    }
                }));


        lay_colorOpacity = findViewById(R.id.lay_colorOpacity);
        lay_controlStkr = findViewById(R.id.lay_controlStkr);
        lay_colorOacity = findViewById(R.id.lay_colorOacity);
        controlsShowStkr = findViewById(R.id.controlsShowStkr);
        // The two sticker tabs switch between colour-and-opacity and controls.
        lay_colorOpacity.setOnClickListener(this);
        lay_controlStkr.setOnClickListener(this);

        // The list fragment receives txt_stkr_rel, its own container and the button that opens it.
        listFragment = new ListFragment();
        listFragment.setLayouts(txt_stkr_rel, lay_container, btn_layControls);
        showFragment(listFragment);

    }


    /**
     * A tap takes the overlay name from Constants.overlayArr, looks up the drawable of that name
     * and shows it in trans_img.
     */
    @SuppressLint("WrongConstant")
    private void initOverlayRecycler() {
        adaptor_overlay = new OverlayPhotoAdapter(this, Constants.overlayArr);
        RecyclerView recyclerView = findViewById(R.id.overlay_recylr);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adaptor_overlay);
        recyclerView.addOnItemTouchListener(new PSRecyclerItemClickListener(this,
                new PSRecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        overlay_Name = Constants.overlayArr[position];
                        setBitmapOverlay(getResources().getIdentifier(overlay_Name, "drawable", getPackageName()));
                        isDesignChanged = true;
                    }
                }));
    }


    /**
     * Replaces whatever is in lay_container with the fragment under the tag "fragment".
     */
    private void showFragment(Fragment addFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_container, addFragment, "fragment")
                .commit();
    }

    /**
     * Dispatch for every view that registered this activity as click listener. Buttons that open
     * another screen first clear selection borders and slide each open bottom panel down; tab
     * buttons switch which sub-panel shows and highlight their tab; style buttons act on the first
     * child whose border is visible.
     */
    @Override
    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.select_Quotes: {

                // Open panels slide down before the quotes list opens; the chosen quote returns
                // under 6000 and is added by AddQuotes from Constants.Quotes.
                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }

                Intent intent = new Intent(getApplicationContext(), BirthdayQuataListAcitivity.class);
                startActivityForResult(intent, 6000);

                break;
            }
            case R.id.select_backgnd: {

                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }

                // The cake list returns under 74; onActivityResult then loads the asset
                // nameoncake/<Constants.posterName>.
                Intent intent = new Intent(getApplicationContext(), BirthdateNameOncakelist.class);
                startActivityForResult(intent, 74);
                break;
            }

            case R.id.btnColor:
                // Colour dialog starting at 0; OK applies the colour through updateColor.
                AmbilWarnaDialog dialogs = new AmbilWarnaDialog(BirthdateCackeActivity.this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        updateColor(color);
                        isDesignChanged = true;
                    }
                });
                dialogs.show();
                break;

            case R.id.txt_bg_none: {
                // 500 is outside the list, so no text background shows as selected.
                adaptor_txtBg.setSelected(500);
                // Only the first bordered text loses its background colour, and the style for new
                // texts falls back to none.
                int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View nextChild = txt_stkr_rel.getChildAt(i);
                    if (nextChild instanceof AutofitTextRel) {
                        AutofitTextRel oldView = (AutofitTextRel) nextChild;
                        if (oldView.getBorderVisibility()) {
                            oldView.setBgColor(0);
                            bgDrawable = "0";
                            bgColor = 0;
                            isDesignChanged = true;
                            break;
                        }
                    }
                }
                break;
            }
            case R.id.lay_edit: {
                doubleTabPrass();
                break;
            }
            case R.id.tvBtnGalleryBG:{
                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }
                // GalleryActivity in folder mode, up to 10 images, with the previous background
                // picks preselected; the result returns under 45654.
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("folderMode", true);
                intent.putExtra("mode", 2);
                intent.putExtra("limit", 10);
                intent.putExtra("showCamera", true);
                intent.putExtra("selectedImages", backgroundImages);
                intent.putExtra("folderTitle", "Album");
                intent.putExtra("imageTitle", "Tap to select images");
                intent.putExtra("imageDirectory", "Camera");
                startActivityForResult(intent, 45654);
                break;
            }
            case R.id.btn_txtColor1: {
                // Each colour dialog starts at the colour it changes: sticker colour here, then
                // shadow colour, text background colour and text colour below.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(BirthdateCackeActivity.this, stkrColorSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        updateColor(color);
                        isDesignChanged = true;
                    }
                });
                dialog.show();
                break;
            }
            case R.id.btn_txtColor2:
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(BirthdateCackeActivity.this, shadowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        updateShadow(color);
                        isDesignChanged = true;
                    }
                });
                dialog.show();
                break;
            case R.id.btn_txtColor3: {
                AmbilWarnaDialog bgColorDialog = new AmbilWarnaDialog(BirthdateCackeActivity.this, bgColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        updateBgColor(color);
                        isDesignChanged = true;
                    }
                });
                bgColorDialog.show();
                break;
            }
            case R.id.tvBtnCameraBG: {
                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Fixed file temp.jpg at the root of external storage, handed to the camera as a
                // content URI.
                cameraTempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");


                Uri tempUri = null;
                if (cameraTempFile != null) {
                    tempUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", cameraTempFile);
                    // Let every camera app that can handle the intent write to the file
                    for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, tempUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivityForResult(takePictureIntent, SELECT_PICTURE_FROM_CAMERA_BG);
                }

                break;
            }
            case R.id.btn_txtColor:
                AmbilWarnaDialog dialogstk = new AmbilWarnaDialog(BirthdateCackeActivity.this, textColorSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        updateColor(color);
                        isDesignChanged = true;
                    }
                });
                dialogstk.show();
                break;
            case R.id.lay_txtleft:
                // Gravity codes: "L", "C" and "R".
                setGravityText("L");
                isDesignChanged = true;
                break;
            case R.id.lay_txtcenter:
                setGravityText("C");
                isDesignChanged = true;
                break;
            case R.id.lay_txtright:
                setGravityText("R");
                isDesignChanged = true;
                break;
            case R.id.lay_dupliText: {

                // Copies the first bordered text. The copy is added, every border is cleared, then
                // the copy gets the same TextInfo and becomes the one bordered view, sized to
                // main_rel.
                int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View nextChild = txt_stkr_rel.getChildAt(i);
                    if (nextChild instanceof AutofitTextRel) {
                        AutofitTextRel oldView = (AutofitTextRel) nextChild;
                        if (oldView.getBorderVisibility()) {
                            AutofitTextRel textView = new AutofitTextRel(BirthdateCackeActivity.this);
                            txt_stkr_rel.addView(textView);
                            removeImageViewControll();
                            textView.setTextInfo(oldView.getTextInfo(withMarin), withMarin);
                            textView.setId(View.generateViewId());
                            textView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                            textView.setBorderVisibility(true);
                            textView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                            isDesignChanged = true;
                            break;
                        }
                    }
                }
                break;
            }
            case R.id.lay_dupliStkr: {
                // Copies the first bordered sticker the same way; here the info is set before the
                // view is added, and all borders are cleared after.
                int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View nextChild = txt_stkr_rel.getChildAt(i);
                    if (nextChild instanceof ResizableStickerView) {
                        ResizableStickerView oldView = (ResizableStickerView) nextChild;
                        if (oldView.getBorderVisbilty()) {
                            ResizableStickerView resizableStickerView = new ResizableStickerView(BirthdateCackeActivity.this);
                            resizableStickerView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                            resizableStickerView.setId(View.generateViewId());
                            resizableStickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                            resizableStickerView.setComponentInfo(oldView.getComponentInfo(withMarin), withMarin);
                            txt_stkr_rel.addView(resizableStickerView);
                            removeImageViewControll();
                            resizableStickerView.setBorderVisibility(true);
                            isDesignChanged = true;
                            break;
                        }
                    }
                }
                break;
            }
            case R.id.lay_colorOpacity: {
                // Colour and opacity tab: shows the colour bars together with the controls.
                lay_colorOacity.setVisibility(View.VISIBLE);
                controlsShowStkr.setVisibility(View.VISIBLE);
                lay_colorOpacity.setBackgroundColor(ContextCompat.getColor(BirthdateCackeActivity.this, R.color.selected_menu));
                lay_controlStkr.setBackgroundColor(ContextCompat.getColor(BirthdateCackeActivity.this, R.color.unselected_menu));
                break;
            }
            case R.id.lay_controlStkr: {
                lay_colorOacity.setVisibility(View.GONE);
                controlsShowStkr.setVisibility(View.VISIBLE);
                lay_controlStkr.setBackgroundColor(ContextCompat.getColor(BirthdateCackeActivity.this, R.color.selected_menu));
                lay_colorOpacity.setBackgroundColor(ContextCompat.getColor(BirthdateCackeActivity.this, R.color.unselected_menu));
                break;
            }
            case R.id.lay_colors: {
                // Each text tab shows its one sub-panel, hides the other five and highlights
                // itself through setSelected.
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.VISIBLE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                bgStyle.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                setSelected(R.id.lay_colors);
                break;
            }
            case R.id.lay_controls: {
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                bgStyle.setVisibility(View.GONE);
                controlsShow.setVisibility(View.VISIBLE);
                setSelected(R.id.lay_controls);
                break;
            }
            case R.id.lay_txtbold: {
                setTextBold();
                break;
            }
            case R.id.lay_txtitalic: {
                setTextItalic();
                break;
            }
            case R.id.lay_txtunderline: {
                setTextUnderline();
                break;
            }
            case R.id.lay_txtcapital: {
                // One activity-wide caps flag, flipped and then applied to the selected text.
                isAllCaps = !isAllCaps;
                setTextAllCaps(isAllCaps);
                break;
            }
            case R.id.lay_backgnd: {
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.VISIBLE);
                bgStyle.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                setSelected(R.id.lay_backgnd);
                break;
            }
            case R.id.lay_shadow: {
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.VISIBLE);
                bgShow.setVisibility(View.GONE);
                bgStyle.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                setSelected(R.id.lay_shadow);
                break;
            }
            case R.id.lay_style: {
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                bgStyle.setVisibility(View.VISIBLE);
                controlsShow.setVisibility(View.GONE);
                setSelected(R.id.lay_style);
                break;
            }
            case R.id.lay_fonts: {
                fontsShow.setVisibility(View.VISIBLE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                bgStyle.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                setSelected(R.id.lay_fonts);
                break;
            }
            case R.id.btn_up_down1: {
                // Remembers the focused view so touchUp can tell whether a different item is
                // touched later.
                focusedCopy = focusedView;
                removeScroll();
                lay_TextMain.requestLayout();
                lay_TextMain.postInvalidate();
                if (lay_textEdit.getVisibility() == View.VISIBLE) {
                    hideTextResContainer();
                } else {
                    showTextResContainer();
                }
                break;
            }
            case R.id.lay_touchremove: {
                // Tapping the empty area closes the side panels and the guides but keeps the
                // selection.
                lay_effects.setVisibility(View.GONE);
                lay_user_image.setVisibility(View.GONE);
                lay_bg_image.setVisibility(View.GONE);
                lay_StkrMain.setVisibility(View.GONE);
                guideline.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_done: {
                showSaveConfirmationDialog();
                break;
            }
            case R.id.tvBtnCamera: {
                onCameraButtonClick();
                break;
            }
            case R.id.tvBtnGallery: {
                onGalleryButtonClick();
                break;
            }
            case R.id.tvBtnColorBG: {
                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }
                // The background chooser gets the current ratio, profile, colour and gradient
                // settings; "type" tells it which tab to open (bgColor here, bgGradient, bgTexture
                // and bgTemplate below). The choice returns under OPEN_CUSTOM_ACITIVITY.
                Intent intent = new Intent(this, AllCatogeryActivity.class);
                intent.putExtra("ratio", ratio);
                intent.putExtra("data", ratio);
                intent.putExtra("resourceName", resourceName);
                intent.putExtra("profile", profile);
                intent.putExtra("hex", hex);
                intent.putExtra("loadUserFrame", true);
                intent.putExtra("typeGradient", typeGradient);
                intent.putExtra("colorArr", colors);
                intent.putExtra("orintation", orient);
                intent.putExtra("prog_radious", prog_radious);
                intent.putExtra("type", "bgColor");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, OPEN_CUSTOM_ACITIVITY);
                break;
            }

            case R.id.tvBtnGradientBG: {
                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }
                Intent intent = new Intent(this, AllCatogeryActivity.class);
                intent.putExtra("ratio", ratio);
                intent.putExtra("data", ratio);
                intent.putExtra("resourceName", resourceName);
                intent.putExtra("profile", profile);
                intent.putExtra("hex", hex);
                intent.putExtra("loadUserFrame", true);
                intent.putExtra("typeGradient", typeGradient);
                intent.putExtra("colorArr", colors);
                intent.putExtra("orintation", orient);
                intent.putExtra("prog_radious", prog_radious);
                intent.putExtra("type", "bgGradient");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, OPEN_CUSTOM_ACITIVITY);
                break;
            }

            case R.id.tvBtnTextureBG: {

                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }
                Intent intent = new Intent(this, AllCatogeryActivity.class);
                intent.putExtra("ratio", ratio);
                intent.putExtra("data", ratio);
                intent.putExtra("resourceName", resourceName);
                intent.putExtra("profile", profile);
                intent.putExtra("hex", hex);
                intent.putExtra("loadUserFrame", true);
                intent.putExtra("typeGradient", typeGradient);
                intent.putExtra("colorArr", colors);
                intent.putExtra("orintation", orient);
                intent.putExtra("prog_radious", prog_radious);
                intent.putExtra("type", "bgTexture");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, OPEN_CUSTOM_ACITIVITY);
                break;
            }

            case R.id.tvBtnTemplateBG: {

                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.startAnimation(animSlideDown);
                    lay_effects.setVisibility(View.GONE);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.setVisibility(View.GONE);
                    lay_bg_image.startAnimation(animSlideDown);
                }
                Intent intent = new Intent(this, AllCatogeryActivity.class);
                intent.putExtra("ratio", ratio);
                intent.putExtra("data", ratio);
                intent.putExtra("resourceName", resourceName);
                intent.putExtra("profile", profile);
                intent.putExtra("hex", hex);
                intent.putExtra("loadUserFrame", true);
                intent.putExtra("typeGradient", typeGradient);
                intent.putExtra("colorArr", colors);
                intent.putExtra("orintation", orient);
                intent.putExtra("prog_radious", prog_radious);
                intent.putExtra("type", "bgTemplate");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, OPEN_CUSTOM_ACITIVITY);
                break;
            }

            case R.id.select_effect: {

                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_user_image.getVisibility() == View.VISIBLE) {
                    lay_user_image.startAnimation(animSlideDown);
                    lay_user_image.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.startAnimation(animSlideDown);
                    lay_bg_image.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() != View.VISIBLE) {
                    lay_effects.setVisibility(View.VISIBLE);
                    lay_effects.startAnimation(animSlideUp);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                lay_StkrMain.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_piclColorS: {
                // Index of the last bordered child, 0 when none; borders are cleared before the
                // snapshot so they are not in it. The "way" values txtShadow and txtBg are the
                // same strings onColor tells apart by type.
                int progress = getRemoveBoderPosition();
                removeImageViewControll();
                withoutWatermark = BirthdateCackeActivity.this.viewToBitmap(main_rel);
                Intent intent = new Intent(BirthdateCackeActivity.this, CropActivity.class);
                intent.putExtra("way", "stkr");
                intent.putExtra("visiPosition", progress);
                intent.putExtra("color", stkrColorSet);
                startActivity(intent);
                break;
            }
            case R.id.btn_piclColor: {
                int progress = getRemoveBoderPosition();
                removeImageViewControll();
                withoutWatermark = BirthdateCackeActivity.this.viewToBitmap(main_rel);
                Intent intent = new Intent(BirthdateCackeActivity.this, CropActivity.class);
                intent.putExtra("way", "txtColor");
                intent.putExtra("visiPosition", progress);
                intent.putExtra("color", textColorSet);
                startActivity(intent);
                break;
            }
            case R.id.btn_piclColor2: {
                int progress = getRemoveBoderPosition();
                removeImageViewControll();
                withoutWatermark = BirthdateCackeActivity.this.viewToBitmap(main_rel);
                Intent intent = new Intent(BirthdateCackeActivity.this, CropActivity.class);
                intent.putExtra("way", "txtShadow");
                intent.putExtra("visiPosition", progress);
                intent.putExtra("color", shadowColor);
                startActivity(intent);
                break;
            }
            case R.id.btn_piclColor3: {
                int progress = getRemoveBoderPosition();
                removeImageViewControll();
                withoutWatermark = BirthdateCackeActivity.this.viewToBitmap(main_rel);
                Intent intent = new Intent(BirthdateCackeActivity.this, CropActivity.class);
                intent.putExtra("way", "txtBg");
                intent.putExtra("visiPosition", progress);
                intent.putExtra("color", bgColor);
                startActivity(intent);
                break;
            }
            case R.id.add_sticker: {

                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                lay_effects.setVisibility(View.GONE);
                lay_user_image.setVisibility(View.GONE);
                lay_bg_image.setVisibility(View.GONE);
                lay_StkrMain.setVisibility(View.GONE);
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                // The sticker list returns under REQUEST_STICKERS.
                Intent intent = new Intent(BirthdateCackeActivity.this, StickerViewActivity.class).putExtra("type", "Stickers");
                startActivityForResult(intent, REQUEST_STICKERS);
                break;
            }
            case R.id.add_text: {

                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                lay_effects.setVisibility(View.GONE);
                lay_user_image.setVisibility(View.GONE);
                lay_bg_image.setVisibility(View.GONE);
                lay_StkrMain.setVisibility(View.GONE);
                lay_TextMain.setVisibility(View.GONE);
                // Every panel is closed without animation, then the add-text dialog opens.
                openTextActivity();

                break;
            }
            case R.id.center_rel: {
                lay_effects.setVisibility(View.GONE);
                lay_user_image.setVisibility(View.GONE);
                lay_bg_image.setVisibility(View.GONE);
                lay_StkrMain.setVisibility(View.GONE);

                guideline.setVisibility(View.GONE);
                // Tapping the area around the design opens the background bars and clears the
                // selection.
                onTouchApply();
                break;
            }
            case R.id.user_image: {

                removeScroll();
                removeImageViewControll();
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }
                if (lay_effects.getVisibility() == View.VISIBLE) {
                    lay_effects.setVisibility(View.GONE);
                    lay_effects.startAnimation(animSlideDown);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.startAnimation(animSlideDown);
                    lay_bg_image.setVisibility(View.GONE);
                }
                // Opens the user image panel only if it is not already showing.
                if (lay_user_image.getVisibility() != View.VISIBLE) {
                    lay_user_image.setVisibility(View.VISIBLE);
                    lay_user_image.startAnimation(animSlideUp);
                }
                lay_StkrMain.setVisibility(View.GONE);

                break;

            }
            case R.id.o0: {
                // Removes the overlay: no item selected, name cleared and both overlay views
                // hidden.
                adaptor_overlay.setSelected(500);
                overlay_Name = "";
                lay_filter.setVisibility(View.GONE);
                trans_img.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_layControls: {

                removeScroll();
                removeImageViewControll();
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }

                if (lay_StkrMain.getVisibility() == View.VISIBLE) {
                    lay_StkrMain.startAnimation(animSlideDown);
                    lay_StkrMain.setVisibility(View.GONE);
                }

                // Slide-in and slide-out both last 200 ms. btn_layControls hides while the list is
                // open and shows again once it has slid out.
                if (lay_container.getVisibility() == View.GONE) {
                    // Opening: the list fragment refreshes its children and the container slides
                    // in.
                    btn_layControls.setVisibility(View.GONE);
                    listFragment.getLayoutChild(true);
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate()
                            .translationX(lay_container.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate()
                            .translationX(-lay_container.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override

                        public void run() {
                            lay_container.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            }

            case R.id.btn_up_down: {
                focusedCopy = focusedView;
                removeScroll();
                lay_StkrMain.requestLayout();
                lay_StkrMain.postInvalidate();
                if (seekbar_container.getVisibility() == View.VISIBLE) {
                    hideResContainer();
                } else {
                    showResContainer();
                }
                break;
            }
            case R.id.img_inc: {
                // Steps the shadow by 2; SeekBar keeps the value inside its range, and a changed
                // value reaches onProgressChanged like a drag.
                seekBar_shadow.setProgress(seekBar_shadow.getProgress() + 2);
                break;
            }
            case R.id.img_dec: {
                seekBar_shadow.setProgress(seekBar_shadow.getProgress() - 2);
                break;
            }
            case R.id.btn_Up: {
                // Toggles the background bars' handle.
                if (seekbar_handle.getVisibility() == View.VISIBLE) {
                    hideSeekBarContainer();
                } else {
                    showSeekBarContainer();
                }
                break;
            }

            case R.id.btn_bckprass: {
                // Same as the system back key.
                removeScroll();
                onBackPressed();
                break;
            }

            case R.id.btn_bck1: {
                break;
            }
            default: {

            }
        }

    }

    /**
     * Asks before saving. On YES it slides the list away, closes every panel, clears all borders
     * and the guideline, then renders main_rel and saves it as PNG, so selection borders do not
     * end up in the file.
     */
    private void showSaveConfirmationDialog() {

        androidx.appcompat.app.AlertDialog.Builder b =  new androidx.appcompat.app.AlertDialog.Builder(BirthdateCackeActivity.this);
        b.setMessage("Are you sure, You want to save?");
        b.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                if (lay_container.getVisibility()==View.VISIBLE){
                    // Slides the list out and hides its button 200 ms later.
                    lay_container.animate().translationX(-lay_container.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lay_container.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.GONE);
                        }
                    }, 200);
                }

                removeScroll();
                lay_effects.setVisibility(View.GONE);
                lay_user_image.setVisibility(View.GONE);
                lay_bg_image.setVisibility(View.GONE);
                removeImageViewControll();

                if (lay_SeekbarMain.getVisibility()==View.VISIBLE){
                    lay_SeekbarMain.startAnimation(animSlideDown);
                    lay_SeekbarMain.setVisibility(View.GONE);
                }

                if (lay_TextMain.getVisibility()==View.VISIBLE){
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }

                if (lay_StkrMain.getVisibility()==View.VISIBLE){
                    lay_StkrMain.startAnimation(animSlideDown);
                    lay_StkrMain.setVisibility(View.GONE);
                }

                guideline.setVisibility(View.GONE);
                // Rendered here, on the UI thread; saveBitmap only reads this field from its
                // worker thread.
                bitmap = viewToBitmap(main_rel);
                saveBitmap(true);
            }
        });
        b.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alert = b.create();
        alert.show();

    }

    /**
     * Colours the label and icon at the index matching the given view green and every other pair
     * black; a failure at one index is logged and the loop goes on.
     */
    private void changeSelectedColor(SimpleFontTextview selectedTextview) {
        for (int i=0; i<textviews.size(); i++){
            try {
                if (textviews.get(i).equals(selectedTextview)){
                    textviews.get(i).setTextColor(ContextCompat.getColor(this, R.color.green_800));
                    imageViews.get(i).setColorFilter(ContextCompat.getColor(this, R.color.green_800), PorterDuff.Mode.MULTIPLY);
                }else {
                    textviews.get(i).setTextColor(ContextCompat.getColor(this, R.color.black_1000));
                    imageViews.get(i).setColorFilter(ContextCompat.getColor(this, R.color.black_1000), PorterDuff.Mode.MULTIPLY);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets gravity ("L", "C" or "R") on the first bordered text only.
     */
    private void setGravityText(String textGravity) {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    ((AutofitTextRel) child).setTextGravity(textGravity);
                    return;
                }
            }
        }
    }

    /**
     * Toggles bold on the first bordered text, keeping italic. With italic on (code 2), pressing
     * bold gives 3; pressing it again gives 2.
     */
    private void setTextBold() {

        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    // Typeface codes are bold plus italic: bold counts 1, italic counts 2, so bold
                    // and italic together give 3. touchDown reads both flags from the selected text.
                    if (isBoldSelected){
                        isBoldSelected = false;
                        if (isItalicSelected){
                            ((AutofitTextRel) child).setTypeFace(2);
                        }else {
                            ((AutofitTextRel) child).setTypeFace(0);
                        }
                    }else {
                        isBoldSelected = true;
                        if (isItalicSelected){
                            ((AutofitTextRel) child).setTypeFace(3);
                        }else {
                            ((AutofitTextRel) child).setTypeFace(1);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Toggles italic on the first bordered text, keeping bold: bold alone (1) becomes 3, and 3
     * goes back to 1.
     */
    private void setTextItalic() {

        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    if (isItalicSelected){
                        isItalicSelected = false;
                        if (isBoldSelected){
                            ((AutofitTextRel) child).setTypeFace(1);
                        }else {
                            ((AutofitTextRel) child).setTypeFace(0);
                        }
                    }else {
                        isItalicSelected = true;
                        if (isBoldSelected){
                            ((AutofitTextRel) child).setTypeFace(3);
                        }else {
                            ((AutofitTextRel) child).setTypeFace(2);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Toggles underline on the first bordered text only.
     */
    private void setTextUnderline() {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    // 1281 is the plain text flag set; anything else is treated as underlined
                    if (((AutofitTextRel) child).getPaintFlags()!=1281){
                        ((AutofitTextRel) child).setPaintFlag(1281);
                    }else {
                        ((AutofitTextRel) child).setPaintFlag(((AutofitTextRel) child).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Applies the caps setting to the first bordered text only.
     */
    private void setTextAllCaps(boolean value) {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    ((AutofitTextRel) child).setAllCaps(value);
                    return;
                }
            }
        }
    }

    /**
     * Expands the sticker controls: the arrow turns down, the panel slides up, and once laid out
     * stickerScrollView measures the focused view against it.
     */
    @SuppressLint("WrongConstant")
    private void showResContainer() {

        btn_up_down.animate().setDuration(500).start();
        btn_up_down.setBackgroundResource(R.drawable.textlib_down);
        seekbar_container.setVisibility(View.VISIBLE);
        lay_StkrMain.startAnimation(animSlideUp);
        lay_StkrMain.requestLayout();
        lay_StkrMain.postInvalidate();
        lay_StkrMain.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(focusedView);
            }
        });
    }

    /**
     * Collapses the sticker controls; the reverse of showResContainer.
     */
    @SuppressLint("WrongConstant")
    private void hideResContainer() {

        btn_up_down.animate().setDuration(500).start();
        btn_up_down.setBackgroundResource(R.drawable.textlib_up);
        lay_StkrMain.startAnimation(animSlideDown);
        seekbar_container.setVisibility(View.GONE);
        lay_StkrMain.requestLayout();
        lay_StkrMain.postInvalidate();
        lay_StkrMain.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(focusedView);
            }
        });
    }

    /**
     * Expands the text editing controls, then measures the focused view against them after layout.
     */
    @SuppressLint("WrongConstant")
    private void showTextResContainer() {
        btn_up_down1.animate().setDuration(500).start();
        btn_up_down1.setBackgroundResource(R.drawable.textlib_down);
        lay_textEdit.setVisibility(View.VISIBLE);
        lay_TextMain.startAnimation(animSlideUp);
        lay_TextMain.requestLayout();
        lay_TextMain.postInvalidate();
        lay_TextMain.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(focusedView);
            }
        });
    }

    /**
     * Collapses the text editing controls.
     */
    @SuppressLint("WrongConstant")
    private void hideTextResContainer() {
        btn_up_down1.animate().setDuration(500).start();
        btn_up_down1.setBackgroundResource(R.drawable.textlib_up);
        lay_TextMain.startAnimation(animSlideDown);
        lay_textEdit.setVisibility(View.GONE);
        lay_TextMain.requestLayout();
        lay_TextMain.postInvalidate();
        lay_TextMain.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(focusedView);
            }
        });
    }

    /**
     * Hides the background bars' handle and slides the panel down.
     */
    @SuppressLint("WrongConstant")
    private void hideSeekBarContainer() {

        btn_Up.setBackgroundResource(R.drawable.textlib_up);
        lay_SeekbarMain.startAnimation(animSlideDown);
        seekbar_handle.setVisibility(View.GONE);
    }

    /**
     * Shows the background bars' handle and slides the panel up.
     */
    @SuppressLint("WrongConstant")
    private void showSeekBarContainer() {

        btn_Up.setBackgroundResource(R.drawable.textlib_down);
        seekbar_handle.setVisibility(View.VISIBLE);
        lay_SeekbarMain.startAnimation(animSlideUp);

    }

    /**
     * Shows an overlay drawable over the design. If setting the resource fails with an Error, such
     * as running out of memory, it is decoded again with an inSampleSize chosen for the shorter
     * side of main_rel; a second failure is only logged and the layer stays visible.
     */
    @SuppressLint("WrongConstant")
    public void setBitmapOverlay(int resId) {
        lay_filter.setVisibility(View.VISIBLE);
        trans_img.setVisibility(View.VISIBLE);

        try {
            trans_img.setImageResource(resId);
        } catch (Error a) {
            a.printStackTrace();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), resId, options);
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight, main_rel.getWidth() < main_rel.getHeight() ? main_rel.getWidth() : main_rel.getHeight());
                options.inJustDecodeBounds = false;
                Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), resId, sampleOptions);
                trans_img.setImageBitmap(mBitmap);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the first bordered text the named background drawable at alpha 120, clearing its
     * colour, and copies the drawable and alpha into the style for new texts.
     */
    public void setTextBgTexture(String drawableName) {
        getResources().getIdentifier(drawableName, "drawable", getPackageName());

        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    // Setting the bar first also reaches onProgressChanged when the value changes,
                    // which applies 120 to the same text.
                    bgAlphaSeekbar.setProgress(120);
                    ((AutofitTextRel) child).setBgDrawable(drawableName);
                    ((AutofitTextRel) child).setBgAlpha(bgAlphaSeekbar.getProgress());
                    this.bgColor=0;
                    ((AutofitTextRel) child).getTextInfo(BirthdateCackeActivity.withMarin).setBG_DRAWABLE(drawableName);
                    // The name is read back from the view rather than taken from the argument.
                    this.bgDrawable =((AutofitTextRel) child).getBgDrawable();
                    this.bgAlpha=bgAlphaSeekbar.getProgress();

                    return;
                }
            }
        }
    }

    /**
     * Stores the font for new texts even when nothing is selected, then applies it to the first
     * bordered text.
     */
    public void setTextFonts(String fontName) {
        this.fontName = fontName;

        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    ((AutofitTextRel) child).setTextFont(fontName);
                    ((AutofitTextRel) child).invalidate();
                    return;
                }
            }
        }

    }

    /**
     * Walks the children in order and colours the first bordered one: a text gets the text colour,
     * a sticker is set to the "white" colour type with the new colour and its hue reset to 1. With
     * no bordered child nothing changes, the stored colours included.
     */
    public void updateColor(int newColor) {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    ((AutofitTextRel) child).setTextColor(newColor);
                    this.tColor = newColor;
                    this.textColorSet = newColor;
                    this.horizontalPicker.setSelectedColor(newColor);
                    return;
                }
            }
            if (child instanceof ResizableStickerView) {
                if (((ResizableStickerView) child).getBorderVisbilty()) {
                    ((ResizableStickerView) child).setColor(newColor);
                    ((ResizableStickerView) child).setColorType("white");
                    this.stkrColorSet = newColor;
                    this.horizontalPickerColor.setSelectedColor(newColor);
                    hueSeekbar.setProgress(1);

                    return;
                }
            }
        }
    }

    /**
     * Sets the shadow colour of the first bordered text and keeps it for new texts.
     */
    public void updateShadow(int newColor) {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    ((AutofitTextRel) child).setTextShadowColor(newColor);
                    this.shadowColor = newColor;
                    return;
                }
            }
        }
    }

    /**
     * Sets the first bordered text's background colour at the current background alpha and marks
     * the drawable background as none ("0").
     */
    public void updateBgColor(int newColor) {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    ((AutofitTextRel) child).setBgAlpha(bgAlphaSeekbar.getProgress());
                    ((AutofitTextRel) child).setBgColor(newColor);
                    this.bgColor=newColor;
                    bgDrawable="0";
                    return;
                }
            }
        }

    }

    /**
     * Moves every bordered child one step in the given direction ("incrX", "decX", "incrY" or
     * "decY") and updates the guideline. A child counts as centred when its centre lies strictly
     * within 1 pixel of main_rel's centre, so on a 1080-pixel width only an x centre of 540
     * counts.
     */
    public void updatePositionSticker(String position) {
        isDesignChanged = true;
        final int count = txt_stkr_rel.getChildCount();
        for (int j = 0; j < count; j++) {
            View child_a = txt_stkr_rel.getChildAt(j);
            if (child_a instanceof AutofitTextRel) {
                if (((AutofitTextRel) child_a).getBorderVisibility()) {
                    if (position.equals("incrX")) {
                        ((AutofitTextRel) child_a).incrX();
                    }
                    if (position.equals("decX")) {
                        ((AutofitTextRel) child_a).decX();
                    }
                    if (position.equals("incrY")) {
                        ((AutofitTextRel) child_a).incrY();
                    }
                    if (position.equals("decY")) {
                        ((AutofitTextRel) child_a).decY();
                    }
                }
            }
            if (child_a instanceof ResizableStickerView) {
                if (((ResizableStickerView) child_a).getBorderVisbilty()) {
                    if (position.equals("incrX")) {
                        ((ResizableStickerView) child_a).incrX();
                    }
                    if (position.equals("decX")) {
                        ((ResizableStickerView) child_a).decX();
                    }
                    if (position.equals("incrY")) {
                        ((ResizableStickerView) child_a).incrY();
                    }
                    if (position.equals("decY")) {
                        ((ResizableStickerView) child_a).decY();
                    }
                }
            }

            // Only the moved child, the one whose border shows, decides what the guideline shows.
            if (!((TransformableLayout) child_a).getBorderVisibility()) {
                continue;
            }
            int viewHeight = main_rel.getHeight();
            // Centre in parent coordinates; width / 2 is integer division before the float add.
            int layCenterX = (int) (child_a.getX() + child_a.getWidth() / 2);
            int layCenterY = (int) (child_a.getY() + child_a.getHeight() / 2);
            boolean isCenterX = false;
            boolean isCenterY = false;

            if (layCenterX > (main_rel.getWidth() / 2.0f) - 1 && layCenterX < (main_rel.getWidth() / 2.0f) + 1) {
                isCenterX = true;
            }

            if (layCenterY > (viewHeight / 2.0f) - 1 && layCenterY < (viewHeight / 2.0f) + 1) {
                isCenterY = true;
            }

            if (isCenterX && isCenterY) {
                guideline.setCenterValues(true, true);
            } else if (isCenterX) {
                guideline.setCenterValues(true, false);
            } else if (isCenterY) {
                guideline.setCenterValues(false, true);
            } else {
                guideline.setCenterValues(false, false);
            }

        }
    }

    /**
     * Copies the file named by the first colon field into the "category1" save folder as
     * raw1-<millis>.<extension>, so a saved sticker keeps its own copy. When more fields follow,
     * fields 1 to 4 are appended again in the same form. Returns null when the source is missing,
     * the copy fails or anything throws, including a path with between two and four fields.
     */
    private String createFileCopy(String file) {

        try {
            String parts[] = file.split(":");
            String path = parts[0];

            // The first field is resolved to a real file path by ImageUtils.
            path = ImageUtils.getRealPathFromURI(Uri.parse(path), this);
            File newDir = Constants.getSaveFileLocation("category1");
            newDir.mkdirs();
            String nameFile = "raw1" + "-" + System.currentTimeMillis() + "." + path.substring(path.lastIndexOf(".") + 1);

            File inputFile = new File(path);
            if (inputFile.exists()) {
                File result = new File(newDir, nameFile);
                result.createNewFile();

                if (Constants.copyFile(inputFile, result)) {

                    path = result.getPath();
                    if (parts.length > 1) {
                        path += ":" + parts[1] + ":" + parts[2] + ":" + parts[3] + ":" + parts[4];
                    }

                } else {
                    path = null;
                }

            } else {
                return null;
            }
            return path;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes a file by URI path, trying File.delete, then the canonical file, then the app's
     * private file of the same name. The media scanner is told about the path either way, and the
     * last delete result is returned.
     */
    @SuppressLint("WrongConstant")
    private boolean deleteFile(Uri uri) {
        try {
            File file = new File(uri.getPath());
            boolean isDelete = file.delete();
            if (file.exists()) {
                try {
                    File canonicalFile = file.getCanonicalFile();
                    isDelete = canonicalFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file.exists()) {
                    isDelete = getApplicationContext().deleteFile(file.getName());
                }
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return isDelete;
        } catch (Exception e) {
            // Any exception reports the error and returns false.
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Opens the add-text dialog empty, to add a new text.
     */
    private void openTextActivity() {
        showAddTextDialog(null);

    }

    /**
     * Hides the text controls, shows the tile bar for a texture, slides up the background bars
     * when hidden and clears every selection border.
     */
    @SuppressLint("WrongConstant")
    public void onTouchApply() {
        removeScroll();
        if (lay_TextMain.getVisibility() == View.VISIBLE) {
            lay_TextMain.startAnimation(animSlideDown);
            lay_TextMain.setVisibility(View.GONE);
        }
        if (showtailsSeek) {
            lay_handletails.setVisibility(View.VISIBLE);
        }
        if (lay_SeekbarMain.getVisibility() == View.GONE) {
            lay_StkrMain.clearAnimation();
            lay_TextMain.clearAnimation();
            lay_SeekbarMain.setVisibility(View.VISIBLE);
            lay_SeekbarMain.startAnimation(animSlideUp);
        }
        removeImageViewControll();
    }
    /**
     * Highlights the tab with the given id and resets the other five; every slot of layArr must be
     * filled before this runs.
     */
    public void setSelected(int ids) {
        for (int i = 0; i < layArr.length; i++) {
            if (layArr[i].getId() == ids) {
                layArr[i].setBackgroundColor(ContextCompat.getColor(BirthdateCackeActivity.this, R.color.blue));
            } else {
                layArr[i].setBackgroundColor(ContextCompat.getColor(BirthdateCackeActivity.this, R.color.bg_header));
            }
        }
    }

    /**
     * Snap callback: a non-empty item is added as a sticker from the asset at that path; both
     * branches leave color_Type "colored".
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onSnapFilter(int pos, int groupId, String item) {
        img_oK.setVisibility(View.VISIBLE);
        btn_layControls.setVisibility(View.GONE);
        if (lay_TextMain.getVisibility() == View.VISIBLE) {
            lay_TextMain.startAnimation(animSlideDown);
            lay_TextMain.setVisibility(View.GONE);
        }
        if (!item.equals("")) {
            color_Type = "colored";
            addSticker("", item, "");
        } else {
            color_Type = "colored";
        }
    }


    /**
     * Adds a sticker with item as its resource id and an empty path, after hiding the side panels.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setDrawable(String colored, String item) {
        color_Type = colored;
        lay_effects.setVisibility(View.GONE);
        lay_user_image.setVisibility(View.GONE);
        lay_bg_image.setVisibility(View.GONE);
        lay_TextMain.setVisibility(View.GONE);
        addSticker(item, "", "");
    }

    /**
     * Renders a view into a new ARGB bitmap of its current size. A view with zero width or height
     * makes createBitmap throw; the drawing cache is destroyed in every case.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }finally {

            view.destroyDrawingCache();
        }
        return bitmap;
    }



    /**
     * Shows the interstitial, opens the share screen with the saved file and finishes this
     * activity.
     */
    public void openShareActivity(String uri) {
        Log.e("Dpasd", "" + uri);
        adhandler.showInterstitial();
        Intent i = new Intent(this, ViewImageActivity.class);
        i.putExtra("uri", uri);
        i.putExtra("fromEditor", false);
        i.putExtra("forImages", true);
        startActivity(i);
        finish();
    }

    /**
     * Applies a bar change to the design. Text settings act on the first bordered text and sticker
     * settings on the first bordered sticker. setProgress calls made in code that change the value
     * arrive here too, so touchDown loading a view's values into the bars applies those same
     * values back to it.
     */
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int stkrChildCount;
        switch (seekBar.getId()) {
            case R.id.seekBar_shadow:
                stkrChildCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < stkrChildCount; i++) {
                    View imageView = txt_stkr_rel.getChildAt(i);
                    if (imageView instanceof AutofitTextRel) {
                        AutofitTextRel stickerView = (AutofitTextRel) imageView;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setTextShadowProg(progress);
                            shadowProg = progress;
                            break;
                        }
                    }
                }
                break;
            case R.id.seekBarCharSpacing:
                stkrChildCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < stkrChildCount; i++) {
                    View imageView = txt_stkr_rel.getChildAt(i);
                    if (imageView instanceof AutofitTextRel) {
                        AutofitTextRel stickerView = (AutofitTextRel) imageView;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setLetterSpacing(progress);
                            break;
                        }
                    }
                }
                break;
            case R.id.seekBarLineSpacing:
                stkrChildCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < stkrChildCount; i++) {
                    View imageView = txt_stkr_rel.getChildAt(i);
                    if (imageView instanceof AutofitTextRel) {
                        AutofitTextRel stickerView = (AutofitTextRel) imageView;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setLineSpacing(progress);
                            break;
                        }
                    }
                }
                break;
            case R.id.seekBar2:
                // Kept even when no text is selected, so new texts use it.
                processs = progress;
                tAlpha = progress;
                stkrChildCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < stkrChildCount; i++) {
                    View imageView = txt_stkr_rel.getChildAt(i);
                    if (imageView instanceof AutofitTextRel) {
                        AutofitTextRel stickerView = (AutofitTextRel) imageView;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setTextAlpha(progress);
                            break;
                        }
                    }
                }
                break;
            case R.id.seekBar3:
                stkrChildCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < stkrChildCount; i++) {
                    View imageView = txt_stkr_rel.getChildAt(i);
                    if (imageView instanceof AutofitTextRel) {
                        AutofitTextRel stickerView = (AutofitTextRel) imageView;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setBgAlpha(progress);
                            bgAlpha = progress;
                            break;
                        }
                    }
                }
                break;
            case R.id.alpha_seekBar:
                int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View imageView = txt_stkr_rel.getChildAt(i);
                    if (imageView instanceof ResizableStickerView) {
                        ResizableStickerView stickerView = (ResizableStickerView) imageView;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setAlphaProg(progress);
                            break;
                        }
                    }
                }
                break;
            case R.id.hue_seekBar:
                int hueChildCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < hueChildCount; i++) {
                    View childAt = txt_stkr_rel.getChildAt(i);
                    if (childAt instanceof ResizableStickerView) {
                        ResizableStickerView stkrView = (ResizableStickerView) childAt;
                        if (stkrView.getBorderVisbilty()) {
                            stkrView.setColorType("colored");
                            stkrView.setHueProg(progress);
                            break;
                        }
                    }
                }
                break;
            case R.id.seek:
                // Overlay alpha goes to trans_img whether or not an overlay is shown.
                alpha = progress;
                trans_img.setImageAlpha(alpha);
                break;
            case R.id.seek_blur:
                // 0 hides the blur layer; other values show it at that alpha and are kept in min.
                if (progress != 0) {
                    background_blur.setVisibility(View.VISIBLE);
                    min = progress;
                    background_blur.setImageAlpha(progress);
                } else {
                    background_blur.setVisibility(View.GONE);
                }
                break;
            case R.id.seek_tailys:
                // The blur layer hides while tiles change; onStopTrackingTouch blurs the new
                // tiling.
                background_blur.setVisibility(View.GONE);
                seekValue = progress;
                addTilesBG(frame_Name);
        }

    }

    /**
     * After a tile drag the blur layer's visibility follows min again and a new blur is made from
     * the re-tiled background.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_tailys:
                if (min != 0) {
                    background_blur.setVisibility(View.VISIBLE);
                } else {
                    background_blur.setVisibility(View.GONE);
                }
                blur(imgBtmap, background_blur);
                break;
        }
    }

    /** Blurs the background into the blur layer off the main thread (the wish-card editor through its own task). */
    protected void blur(Bitmap background, ImageView blurLayer) {
        new BlurOperationBirthdateAsync(this, background, blurLayer).execute("");
    }


    /**
     * Re-tiles only for a real texture name: null, "" and "0" are skipped.
     */
    private void addTilesBG(String name) {
        if (!("".equals(name) || "0".equals(name)) && name != null) {
            setTiledBitmapAndResizeLayout(Constants.getTiledBitmap(this, name, imgBtmap, seek_tailys, frame_Url));
        }
    }

    /**
     * Like setImageBitmapAndResizeLayout for a tiled bitmap, but the ratio is not updated and no
     * blur task starts.
     */
    private void setTiledBitmapAndResizeLayout(Bitmap tiledBitmap) {
        main_rel.getLayoutParams().width = tiledBitmap.getWidth();
        main_rel.getLayoutParams().height = tiledBitmap.getHeight();
        main_rel.postInvalidate();
        main_rel.requestLayout();
        background_img.setImageBitmap(tiledBitmap);
        imgBtmap = tiledBitmap;
        setParentWidthHeight(tiledBitmap.getWidth(), tiledBitmap.getHeight());
    }

    /**
     * Passes the design size to every text and sticker.
     */
    public void setParentWidthHeight(int w, int h) {
        int stkrSize = txt_stkr_rel.getChildCount();
        for (int i = 0; i < stkrSize; i++) {
            View childAt = txt_stkr_rel.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                ((AutofitTextRel) childAt).setMainLayoutWH(w, h);
            }

            if (childAt instanceof ResizableStickerView) {
                ((ResizableStickerView) childAt).setMainLayoutWH(w, h);
            }
        }
    }


    /**
     * Touch start from a text or sticker: borders are cleared before the view is loaded, and
     * mStatusChecker starts once.
     */
    @Override
    public void onTouchDown(View view) {
        touchDown(view, "hideboder");
        if (!checkTouchContinue) {
            // Posted, so the checker starts after pending UI work; the flag keeps a second post
            // from being made during the same touch.
            lay_StkrMain.post(new Runnable() {
                @Override
                public void run() {
                    checkTouchContinue = true;
                    mHandler.post(mStatusChecker);
                }
            });
        }
    }

    /**
     * Stops the repeating checker before the touch-up handling.
     */
    @Override
    public void onTouchUp(View view) {
        checkTouchContinue = false;
        mHandler.removeCallbacks(mStatusChecker);
        touchUp(view);
    }

    @Override
    public void onTouchMove(View view) {
        touchMove(view);
    }

    /**
     * Makes the view the focused one and loads its values into the controls. "hideboder" clears
     * every border first; rotate, scale and new-item calls pass other strings and keep borders.
     * For a text, the style fields used by new texts are refreshed from it, bold and italic are
     * read from the 1 and 2 bits of its typeface code, and the font and background lists move to
     * its values.
     */
    @SuppressLint("WrongConstant")
    private void touchDown(View view, String str) {
        focusedView = view;
        if (str.equals("hideboder")) {
            removeImageViewControll();
        }
        if (view instanceof ResizableStickerView) {

            lay_effects.setVisibility(View.GONE);
            lay_user_image.setVisibility(View.GONE);
            lay_bg_image.setVisibility(View.GONE);
            lay_TextMain.setVisibility(View.GONE);
            lay_StkrMain.setVisibility(View.GONE);
            ResizableStickerView stkrView = (ResizableStickerView) view;
            stkrColorSet = stkrView.getColor();
            horizontalPickerColor.setSelectedColor(stkrColorSet);
            alphaSeekbar.setProgress(stkrView.getAlphaProg());
            hueSeekbar.setProgress(stkrView.getHueProg());

        }
        if (view instanceof AutofitTextRel) {
            lay_effects.setVisibility(View.GONE);
            lay_user_image.setVisibility(View.GONE);
            lay_bg_image.setVisibility(View.GONE);
            lay_StkrMain.setVisibility(View.GONE);
            lay_TextMain.setVisibility(View.GONE);
            AutofitTextRel clp = (AutofitTextRel) view;
            textColorSet = clp.getTextColor();
            horizontalPicker.setSelectedColor(textColorSet);
            fontName = clp.getFontName();
            tColor = clp.getTextColor();
            shadowColor = clp.getTextShadowColor();
            shadowProg = clp.getTextShadowProg();
            tAlpha = clp.getTextAlpha();
            bgDrawable = clp.getBgDrawable();
            bgAlpha = clp.getBgAlpha();
            rotation = view.getRotation();
            bgColor = clp.getBgColor();
            isBoldSelected = (clp.getTypeFace() & 1) != 0;
            isItalicSelected = (clp.getTypeFace() & 2) != 0;
            String[] fonts = getResources().getStringArray(R.array.fonts_array);
            // Falls back to the first font when none matches; when a name appears more than once
            // the last match wins.
            adapter.setSelected(0);
            for (int i = 0; i < fonts.length; i++) {
                if (fonts[i].equals(fontName)) {
                    adapter.setSelected(i);
                }
            }

            // No drawable or a zero alpha shows no background as selected; otherwise "bgtxt7"
            // selects position 6.
            if (bgDrawable.equals("0") || bgAlpha == 0) {
                adaptor_txtBg.setSelected(500);
            } else {
                adaptor_txtBg.setSelected(Integer.parseInt(bgDrawable.replace("bgtxt", "")) - 1);
            }
            verticalSeekBar.setProgress(tAlpha);
            seekBar_shadow.setProgress(shadowProg);
            bgAlphaSeekbar.setProgress(bgAlpha);
        }
        if (guideline.getVisibility() == View.GONE) {
            guideline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While dragging, the side and bottom panels stay hidden; a sticker's alpha and hue bars
     * follow the view.
     */
    @SuppressLint("WrongConstant")
    private void touchMove(View view) {
        if (view instanceof ResizableStickerView) {
            ResizableStickerView v = (ResizableStickerView) view;
            alphaSeekbar.setProgress(v.getAlphaProg());
            hueSeekbar.setProgress(v.getHueProg());
        } else {
            lay_StkrMain.setVisibility(View.GONE);
        }
        if (view instanceof ResizableStickerView) {
            lay_effects.setVisibility(View.GONE);
            lay_user_image.setVisibility(View.GONE);
            lay_bg_image.setVisibility(View.GONE);
            lay_TextMain.setVisibility(View.GONE);
            lay_StkrMain.setVisibility(View.GONE);
        }
        if (view instanceof AutofitTextRel) {
            lay_effects.setVisibility(View.GONE);
            lay_user_image.setVisibility(View.GONE);
            lay_bg_image.setVisibility(View.GONE);
            lay_TextMain.setVisibility(View.GONE);
            lay_StkrMain.setVisibility(View.GONE);
        }
    }

    /**
     * Touch end: opens the text or sticker controls for the view, measures it after layout, and
     * hides the guideline and the background bars.
     */
    @SuppressLint("WrongConstant")
    private void touchUp(View view) {
        if (focusedCopy != focusedView) {
            // An item other than the one focused at the last arrow press reopens both editors.
            seekbar_container.setVisibility(View.VISIBLE);
            lay_textEdit.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            rotation = view.getRotation();
            if (lay_TextMain.getVisibility() == View.GONE) {
                lay_TextMain.setVisibility(View.VISIBLE);
                lay_TextMain.startAnimation(animSlideUp);
                lay_TextMain.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerScrollView(view);
                    }
                });
            }
            // Puts back the last text opacity, unless it is 0.
            if (processs != 0) {
                verticalSeekBar.setProgress(processs);
            }
        }
        // A sticker opens the sticker controls when they are hidden.
        if (view instanceof ResizableStickerView && lay_StkrMain.getVisibility() == View.GONE) {
            lay_StkrMain.setVisibility(View.VISIBLE);
            lay_StkrMain.startAnimation(animSlideUp);
            lay_StkrMain.post(new Runnable() {
                @Override
                public void run() {
                    stickerScrollView(view);
                }
            });
        }
        if (guideline.getVisibility() == View.VISIBLE) {
            guideline.setVisibility(View.GONE);
        }
        if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
            lay_SeekbarMain.startAnimation(animSlideDown);
            lay_SeekbarMain.setVisibility(View.GONE);
        }
    }

    /**
     * A deleted item closes the text and sticker controls and hides the guideline.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onDelete() {
        removeScroll();
        if (lay_StkrMain.getVisibility() == View.VISIBLE) {
            lay_StkrMain.startAnimation(animSlideDown);
            lay_StkrMain.setVisibility(View.GONE);
        }
        if (lay_TextMain.getVisibility() == View.VISIBLE) {
            lay_TextMain.startAnimation(animSlideDown);
            lay_TextMain.setVisibility(View.GONE);
        }
        guideline.setVisibility(View.GONE);
    }

    /**
     * Rotate and scale starts keep the borders ("viewboder"), unlike a plain touch.
     */
    @Override
    public void onRotateDown(View view) {
        touchDown(view, "viewboder");
    }

    @Override
    public void onRotateMove(View view) {
        touchMove(view);
    }

    @Override
    public void onRotateUp(View view) {
        touchUp(view);
    }

    @Override
    public void onScaleDown(View view) {
        touchDown(view, "viewboder");
    }

    @Override
    public void onScaleMove(View view) {
        touchMove(view);
    }

    @Override
    public void onScaleUp(View view) {
        touchUp(view);
    }

    /**
     * Centre callbacks from a moving view set which guides the guideline draws.
     */
    @Override
    public void onCenterX(View view) {
        guideline.setCenterValues(true, false);
    }

    /**
     * Writes each child of txt_stkr_rel as a row of template id, in child order: texts with their
     * margin-adjusted TextInfo, every other child through saveShapeAndSticker, which expects a
     * ResizableStickerView.
     */
    public void saveTextSticker(long id, DatabaseHandler dbHandler) {
        int size = txt_stkr_rel.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = txt_stkr_rel.getChildAt(i);

            if (view instanceof AutofitTextRel) {
                AutofitTextRel aClp = (AutofitTextRel) view;
                TextInfo textInfo = aClp.getTextInfoWithMargin();
                textInfo.setTEMPLATE_ID((int) id);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                dbHandler.insertTextRow(textInfo);
            } else {
                saveShapeAndSticker(id, i, TYPE_STICKER, dbHandler);
            }
        }
    }

    /**
     * Stores the sticker at child index pos. A sticker with a file path gets its own copy through
     * createFileCopy; if copying fails, the original path is stored both as path and as RES_ID.
     */
    public void saveShapeAndSticker(long id, int pos, int type, DatabaseHandler dbHandler) {
        ResizableStickerView rSV = (ResizableStickerView) txt_stkr_rel.getChildAt(pos);
        ComponentInfo componentInfo = rSV.getComponentInfo(withMarin);
        componentInfo.setTEMPLATE_ID((int) id);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(pos);
        String resPath = componentInfo.getSTKR_PATH();
        if (resPath != null && !"".equals(resPath)) {
            String path = createFileCopy(resPath);
            if (path != null) {
                componentInfo.setSTKR_PATH(path);
            } else {
                componentInfo.setSTKR_PATH(resPath);
                componentInfo.setRES_ID(resPath);
            }
        }
        dbHandler.insertComponentInfoRow(componentInfo);
    }

    @Override
    public void onCenterY(View view) {
        guideline.setCenterValues(false, true);
    }

    @Override
    public void onCenterXY(View view) {
        guideline.setCenterValues(true, true);
    }

    @Override
    public void onOtherXY(View view) {
        guideline.setCenterValues(false, false);
    }

    /**
     * Resource bytes come from JniUtils.decryptResourceJNI for the given id.
     */
    @Override
    public byte[] getResBytes(Context context, String resId) {
        return JniUtils.decryptResourceJNI(context, resId);
    }

    @Override
    public void onDoubleTap() {
        doubleTabPrass();
    }

    /**
     * Edits the last child of txt_stkr_rel, which must be an AutofitTextRel; the dialog opens
     * filled with its text.
     */
    private void doubleTabPrass() {
        editMode = true;
        showAddTextDialog(((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).getTextInfo(withMarin));
    }

    /**
     * Dialog for entering text. An empty entry is ignored and the dialog stays open. Otherwise, in
     * edit mode only the last child's text changes; else a new text is placed in a 140 dp box,
     * capped at the container height and centred: at density 3 in a 1080 by 1350 container that is
     * 420 pixels at x 330 and y 465. It takes the current style fields and opens the text
     * controls.
     */
    private void showAddTextDialog(TextInfo editedInfo) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_add_text, null);
        builder.setView(customView);
        final Button btnAddText = customView.findViewById(R.id.btnAddText);
        Button btnCencle = customView.findViewById(R.id.btnCancel);
        EditText editText = customView.findViewById(R.id.etText);
        if (editedInfo != null) {
            editText.setText(editedInfo.getTEXT());
            // Cursor at the end of the existing text.
            editText.setSelection(editText.getText().length());
        }
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(17)
            @RequiresApi(api = 17)
            public final void onClick(View view) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    dialog.dismiss();
                    int boxSize = (int) ImageUtils.dpToPx(BirthdateCackeActivity.this, 140);
                    if (boxSize > txt_stkr_rel.getHeight()) {
                        boxSize = txt_stkr_rel.getHeight();
                    }
                    int halfBox = boxSize / 2;
                    try {
                        TextInfo textInfo = new TextInfo();
                        textInfo.setPOS_X((txt_stkr_rel.getWidth() / 2) - halfBox);
                        textInfo.setPOS_Y((txt_stkr_rel.getHeight() / 2) - halfBox);
                        textInfo.setWIDTH(boxSize);
                        textInfo.setHEIGHT(boxSize);
                        textInfo.setTEXT(editText.getText().toString());
                        textInfo.setFONT_NAME(fontName);
                        textInfo.setTEXT_COLOR(tColor);
                        textInfo.setTEXT_ALPHA(tAlpha);
                        textInfo.setSHADOW_COLOR(shadowColor);
                        textInfo.setSHADOW_PROG(shadowProg);
                        textInfo.setBG_COLOR(bgColor);
                        textInfo.setBG_DRAWABLE(bgDrawable);
                        textInfo.setBG_ALPHA(bgAlpha);
                        textInfo.setROTATION(rotation);
                        // FIELD_FOUR carries the gravity code, centred ("C") for new texts.
                        textInfo.setFIELD_TWO("");
                        textInfo.setFIELD_FOUR("C");
                        if (editMode) {
                            ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setText(editText.getText().toString());
                            ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setBorderVisibility(true);
                            editMode = false;
                        } else {
                            AutofitTextRel autofitTextRel = new AutofitTextRel(BirthdateCackeActivity.this);
                            txt_stkr_rel.addView(autofitTextRel);
                            autofitTextRel.setTextInfo(textInfo, withMarin);
                            autofitTextRel.setId(View.generateViewId());
                            autofitTextRel.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                            autofitTextRel.setBorderVisibility(true);
                            autofitTextRel.setMainLayoutWH(main_rel.getWidth(),
                                    main_rel.getHeight());
                            // touchDown with "visible" keeps the new border, and touchUp opens the
                            // text controls for it.
                            touchDown(autofitTextRel, "visible");
                            touchUp(autofitTextRel);
                        }
                        if (lay_TextMain.getVisibility() == View.GONE) {
                            lay_TextMain.setVisibility(View.VISIBLE);
                            lay_TextMain.startAnimation(animSlideUp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btnCencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.cancel();
            }
        });
        // Cancelled by the button or the back key: the next add creates a new text again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                editMode = false;
            }
        });
        dialog.show();
    }

    /**
     * Adds a quote as text with the same box, centring and styles as the add-text dialog; edit
     * mode replaces the last child's text instead. An empty quote is ignored.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void AddQuotes(String qoute) {
        if (!TextUtils.isEmpty(qoute)) {
            int boxSize = (int) ImageUtils.dpToPx(this, 140);
            if (boxSize > txt_stkr_rel.getHeight()) {
                boxSize = txt_stkr_rel.getHeight();
            }
            int halfBox = boxSize / 2;
            try {
                TextInfo textInfo = new TextInfo();
                textInfo.setPOS_X((txt_stkr_rel.getWidth() / 2) - halfBox);
                textInfo.setPOS_Y((txt_stkr_rel.getHeight() / 2) - halfBox);
                textInfo.setWIDTH(boxSize);
                textInfo.setHEIGHT(boxSize);
                textInfo.setTEXT(qoute.toString());
                textInfo.setFONT_NAME(fontName);
                textInfo.setTEXT_COLOR(tColor);
                textInfo.setTEXT_ALPHA(tAlpha);
                textInfo.setSHADOW_COLOR(shadowColor);
                textInfo.setSHADOW_PROG(shadowProg);
                textInfo.setBG_COLOR(bgColor);
                textInfo.setBG_DRAWABLE(bgDrawable);
                textInfo.setBG_ALPHA(bgAlpha);
                textInfo.setROTATION(rotation);
                textInfo.setFIELD_TWO("");
                textInfo.setFIELD_FOUR("C");
                if (editMode) {
                    ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setText(qoute.toString());
                    ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setBorderVisibility(true);
                    editMode = false;
                } else {
                    AutofitTextRel autofitTextRel = new AutofitTextRel(this);
                    txt_stkr_rel.addView(autofitTextRel);
                    autofitTextRel.setTextInfo(textInfo, withMarin);
                    autofitTextRel.setId(View.generateViewId());
                    autofitTextRel.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                    autofitTextRel.setBorderVisibility(true);
                    autofitTextRel.setMainLayoutWH(main_rel.getWidth(),
                            main_rel.getHeight());
                    touchDown(autofitTextRel, "visible");
                    touchUp(autofitTextRel);
                }
                if (lay_TextMain.getVisibility() == View.GONE) {
                    lay_TextMain.setVisibility(View.VISIBLE);
                    lay_TextMain.startAnimation(animSlideUp);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stickerRemoveScrollViewPosition(View sticker) {
        float[] posSticker = new float[2];
        int[] locSticker = new int[2];
        locSticker[0] = (int) posSticker[0];
        locSticker[1] = (int) posSticker[1];
        int locStickerY = locSticker[1];
        float stickerWidth = sticker.getWidth();
        float stickerHeight = sticker.getHeight();
        float stickerXWithScroll = sticker.getX();
        float stickerYWithScroll = (sticker.getY() + locStickerY) - (distanceScroll);
        float ROTATION = sticker instanceof ResizableStickerView ? ((ResizableStickerView) sticker).getRotation() : ((AutofitTextRel) sticker).getRotation();
        Matrix removeMatrix = new Matrix();
        RectF removeRect = new RectF(stickerXWithScroll, stickerYWithScroll, stickerXWithScroll + stickerWidth, stickerYWithScroll + stickerHeight);
        removeMatrix.postRotate(ROTATION, stickerXWithScroll + stickerWidth / 2, stickerYWithScroll + stickerHeight / 2);
        removeMatrix.mapRect(removeRect);
        float removeRectBottomY = Math.min(removeRect.top, removeRect.bottom);
    }

    /**
     * Measures how far the focused view's rotated bounds reach past the top of the open controls,
     * storing it in distanceScroll and scrollAmount. parentY comes from a zero-filled array, so
     * the view's own y is used as is, and the lower edge is lowered to parentY when above it
     * before the comparison.
     */
    public void stickerScrollView(View sticker) {
        if (sticker != null) {
            int[] locSticker = new int[2];
            sticker.getLocationOnScreen(locSticker);
            float stickerWidth = sticker.getWidth();
            float stickerHeight = sticker.getHeight();
            float ROTATION = sticker instanceof ResizableStickerView ? ((ResizableStickerView) sticker).getRotation() : ((AutofitTextRel) sticker).getRotation();
            float[] position = new float[2];
            int[] location = new int[2];
            location[0] = (int) position[0];
            location[1] = (int) position[1];
            parentY = location[1];
            float stickerXScroll = sticker.getX();
            float stickerYScroll = (sticker.getY() + parentY);
            Matrix scrollMatrix = new Matrix();

            distance = parentY - ImageUtils.dpToPx(this, 50);
            RectF scrollRect = new RectF(stickerXScroll, stickerYScroll, stickerXScroll + stickerWidth, stickerYScroll + stickerHeight);
            scrollMatrix.postRotate(ROTATION, stickerXScroll + stickerWidth / 2, stickerYScroll + stickerHeight / 2);
            scrollMatrix.mapRect(scrollRect);
            int locStickerY = locSticker[1];
            // The lower of the two rotated edges.
            float scrollRectTopY = Math.max(scrollRect.top, scrollRect.bottom);
            int[] locScrollParentY = new int[2];
            if (sticker instanceof ResizableStickerView) {
                seekbar_container.getLocationOnScreen(locScrollParentY);
            } else {
                lay_textEdit.getLocationOnScreen(locScrollParentY);
            }
            int locScrollParentThumbY = locScrollParentY[1];
            if (parentY < scrollRectTopY) {
                scrollRectTopY = parentY;
            }
            if (scrollRectTopY > locScrollParentThumbY) {
                distanceScroll = (int) (scrollRectTopY - locScrollParentThumbY);
                if ((scrollAmount = distanceScroll) < (distance)) {
                } else if (scrollAmount == distance) {
                } else if (scrollAmount > distance) {
                }
            }
        }
    }


    /**
     * Adds a sticker loaded from the asset at path, centred in a 140 dp box capped at main_rel's
     * height. The asset is decoded only for its width and height and recycled at the end, so path
     * must name a readable asset. The new view becomes the selected one and the sticker controls
     * open.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    public void addSticker(String glbResIdStr, String path, String url) {
        if (lay_StkrMain.getVisibility() == View.GONE) {
            lay_StkrMain.setVisibility(View.VISIBLE);
            lay_StkrMain.startAnimation(animSlideUp);
        }
        // New stickers start at hue 1, the value stored in STC_HUE.
        hueSeekbar.setProgress(1);
        removeImageViewControll();
        ComponentInfo componentInfo = new ComponentInfo();
        Bitmap bitmap = getBitmapFromAsset(path);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        String imageType = options.outMimeType;
        int boxSize = (int) ImageUtils.dpToPx(this, 140);
        if (boxSize > main_rel.getHeight()) {
            boxSize = main_rel.getHeight();
        }
        int halfBox = boxSize / 2;
        componentInfo.setPOS_X((main_rel.getWidth() / 2) - halfBox);
        componentInfo.setPOS_Y((main_rel.getHeight() / 2) - halfBox);
        componentInfo.setWIDTH(imageWidth);
        componentInfo.setHEIGHT(imageHeight);
        componentInfo.setROTATION(0.0f);
        componentInfo.setRES_ID(glbResIdStr);
        componentInfo.setCOLORTYPE(color_Type);
        componentInfo.setTYPE("STICKER");
        componentInfo.setSTC_OPACITY(100);
        componentInfo.setSTC_COLOR(0);
        componentInfo.setSTKR_PATH(path);
        componentInfo.setSTKR_URL(url);
        componentInfo.setSTC_HUE(hueSeekbar.getProgress());
        componentInfo.setFIELD_TWO("0,0");
        ResizableStickerView DemoStickerView = new ResizableStickerView(this);
        DemoStickerView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
        DemoStickerView.optimizeScreen(screenWidth, screenHeight);
        DemoStickerView.setMainLayoutWH(main_rel.getWidth(),
                main_rel.getHeight());
        DemoStickerView.setComponentInfo(componentInfo, withMarin);
        DemoStickerView.setId(View.generateViewId());
        if (txt_stkr_rel != null) {
            txt_stkr_rel.addView(DemoStickerView);
        }
        DemoStickerView.setBorderVisibility(true);
        // touchDown with "visible" keeps the new border; touchUp opens the sticker controls.
        touchDown(DemoStickerView, "visible");
        touchUp(DemoStickerView);
        isDesignChanged = true;
        bitmap.recycle();
    }


    /**
     * Adds a sticker from a file, such as a cropped gallery or camera photo. Only the image bounds
     * are read; if the file cannot be decoded the width and height are -1, as BitmapFactory
     * reports on failure.
     */
    public void addStickerGaleryAndCamera(String glbResIdStr, String path, String url) {
        if (lay_StkrMain.getVisibility() == View.GONE) {
            lay_StkrMain.setVisibility(View.VISIBLE);
            lay_StkrMain.startAnimation(animSlideUp);
        }
        hueSeekbar.setProgress(1);
        removeImageViewControll();
        ComponentInfo componentInfo = new ComponentInfo();
        // Read only the image bounds, without decoding the pixels
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // Absolute form of the path, decoded by name.
        File inputFile = new File(path).getAbsoluteFile();

        BitmapFactory.decodeFile(String.valueOf(inputFile), opt);
        int imageWidth = opt.outWidth;
        int imageHeight = opt.outHeight;
        String imageType = opt.outMimeType;
        int boxSize = (int) ImageUtils.dpToPx(this, 140);
        if (boxSize > main_rel.getHeight()) {
            boxSize = main_rel.getHeight();
        }
        int halfBox = boxSize / 2;
        componentInfo.setPOS_X((main_rel.getWidth() / 2) - halfBox);
        componentInfo.setPOS_Y((main_rel.getHeight() / 2) - halfBox);
        componentInfo.setWIDTH(imageWidth);
        componentInfo.setHEIGHT(imageHeight);
        componentInfo.setROTATION(0.0f);
        componentInfo.setRES_ID(glbResIdStr);
        componentInfo.setCOLORTYPE(color_Type);
        componentInfo.setTYPE("STICKER");
        componentInfo.setSTC_OPACITY(100);
        componentInfo.setSTC_COLOR(0);
        componentInfo.setSTKR_PATH(path);
        componentInfo.setSTKR_URL(url);
        componentInfo.setSTC_HUE(hueSeekbar.getProgress());
        componentInfo.setFIELD_TWO("0,0");
        ResizableStickerView DemoStickerView = new ResizableStickerView(this);
        DemoStickerView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
        DemoStickerView.optimizeScreen(screenWidth, screenHeight);
        DemoStickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
        DemoStickerView.setComponentInfo(componentInfo, withMarin);
        DemoStickerView.setId(View.generateViewId());
        if (txt_stkr_rel != null) {
            txt_stkr_rel.addView(DemoStickerView);
        }
        DemoStickerView.setBorderVisibility(true);
        touchDown(DemoStickerView, "visible");
        touchUp(DemoStickerView);
        isDesignChanged = true;
    }


    /**
     * Clears every text and sticker border and hides the guideline and side panels; a failure is
     * logged.
     */
    @SuppressLint("WrongConstant")
    public void removeImageViewControll() {
        try {
            guideline.setVisibility(View.GONE);
            lay_effects.setVisibility(View.GONE);
            lay_user_image.setVisibility(View.GONE);
            lay_bg_image.setVisibility(View.GONE);
            for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof AutofitTextRel)
                    ((AutofitTextRel) view).setBorderVisibility(false);
                if (view instanceof ResizableStickerView)
                    ((ResizableStickerView) view).setBorderVisibility(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles each returning screen by request code. Only RESULT_OK results are processed, except
     * that a cancelled text result leaves edit mode and the video code is checked for both
     * outcomes. The checks are separate ifs, each running the block for its own code.
     */
    @Override
    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            lay_StkrMain.setVisibility(View.GONE);
            // A missing intent shows the pick-image message, except for the codes listed, which go
            // on to their own blocks.
            if (intent == null && requestCode != 74 && requestCode != SELECT_PICTURE_FROM_CAMERA && requestCode != OPEN_CUSTOM_ACITIVITY && requestCode != TEXT_ACTIVITY && requestCode != STICKER_CROP_ACITIVITY && requestCode != SELECT_PICTURE_FROM_CAMERA_BG && requestCode != SELECT_PICTURE_FROM_GALLERY_BG && requestCode != 444 && requestCode != REQUEST_STICKERS && requestCode != 45654 && requestCode != 6000) {
                AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(Constants.getSpannableString(this, Typeface.DEFAULT,R.string.picUpImg)).setPositiveButton(Constants.getSpannableString(this, Typeface.DEFAULT,R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                dialog.show();
            } else {
                if (requestCode == 6000) {
                    // A quote or cake result hides the tile bar and slides up the background bars.
                    showtailsSeek = false;
                    if (lay_SeekbarMain.getVisibility() == View.GONE) {
                        lay_SeekbarMain.setVisibility(View.VISIBLE);
                        lay_SeekbarMain.startAnimation(animSlideUp);
                    }
                    AddQuotes(Constants.Quotes);
                }
                if (requestCode == 74) {
                    showtailsSeek = false;
                    if (lay_SeekbarMain.getVisibility() == View.GONE) {
                        lay_SeekbarMain.setVisibility(View.VISIBLE);
                        lay_SeekbarMain.startAnimation(animSlideUp);
                    }
                    // The chosen cake asset replaces the background at the design area's size,
                    // which also resets the ratio.
                    setImageBitmapAndResizeLayout(ImageUtils.resizeBitmap(getBitmapFromAsset("nameoncake/" + Constants.posterName), (int) screenWidth, (int) screenHeight), "nocreate");
                }
                if (requestCode == REQUEST_STICKERS) {
                    isSelectSticker = true;
                    urlSticker = intent.getStringExtra("stickerurl");
                    isSelectSticker = false;
                    img_oK.setVisibility(View.VISIBLE);
                    btn_layControls.setVisibility(View.GONE);
                    if (lay_TextMain.getVisibility() == View.VISIBLE) {
                        lay_TextMain.startAnimation(animSlideDown);
                        lay_TextMain.setVisibility(View.GONE);
                    }
                    // The returned name serves as both asset path and URL.
                    addSticker("", urlSticker, urlSticker);
                }
                if (requestCode == TEXT_ACTIVITY) {
                    try {
                        Bundle extras = intent.getExtras();
                        TextInfo textInfo = new TextInfo();
                        // Missing extras fall back to defaults: position 0, 200 dp size, empty
                        // text and font, "0" drawable, alpha 100 and background alpha 255.
                        textInfo.setPOS_X(extras.getFloat("X", 0));
                        textInfo.setPOS_Y(extras.getFloat("Y", 0));
                        textInfo.setWIDTH(extras.getInt("wi", (int) ImageUtils.dpToPx(this, 200f)));
                        textInfo.setHEIGHT(extras.getInt("he", (int) ImageUtils.dpToPx(this, 200f)));
                        textInfo.setTEXT(extras.getString("text", ""));
                        textInfo.setFONT_NAME(extras.getString("fontName", ""));
                        textInfo.setTEXT_COLOR(extras.getInt("tColor", Color.parseColor("#4149b6")));
                        textInfo.setTEXT_ALPHA(extras.getInt("tAlpha", 100));
                        textInfo.setSHADOW_COLOR(extras.getInt("shadowColor", Color.parseColor("#7641b6")));
                        textInfo.setSHADOW_PROG(extras.getInt("shadowProg", 5));
                        textInfo.setBG_COLOR(extras.getInt("bgColor", 0));
                        textInfo.setBG_DRAWABLE(extras.getString("bgDrawable", "0"));
                        textInfo.setBG_ALPHA(extras.getInt("bgAlpha", 255));
                        textInfo.setROTATION(extras.getFloat("rotation", 0));
                        textInfo.setFIELD_TWO(extras.getString("field_two", ""));
                        textInfo.setFIELD_FOUR(extras.getString("gravity", "C"));
                        Log.e("double tab 22", extras.getFloat("X", 0) + " ," + extras.getFloat("Y", 0));
                        // The result also becomes the style for later texts.
                        fontName = extras.getString("fontName", "");
                        tColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                        shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                        shadowProg = extras.getInt("shadowProg", 0);
                        tAlpha = extras.getInt("tAlpha", 100);
                        bgDrawable = extras.getString("bgDrawable", "0");
                        bgAlpha = extras.getInt("bgAlpha", 255);
                        rotation = extras.getFloat("rotation", 0);
                        bgColor = extras.getInt("bgColor", 0);
                        if (editMode) {
                            ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setText(extras.getString("text", ""));
                            ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setBorderVisibility(true);
                            editMode = false;
                        } else {
                            AutofitTextRel atl = new AutofitTextRel(this);
                            txt_stkr_rel.addView(atl);
                            atl.setTextInfo(textInfo, withMarin);
                            atl.setId(View.generateViewId());
                            atl.setOnTouchCallbackListener(this);
                            atl.setBorderVisibility(true);
                            atl.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                            touchDown(atl, "visible");
                            touchUp(atl);
                        }
                        if (lay_TextMain.getVisibility() == View.GONE) {
                            lay_TextMain.setVisibility(View.VISIBLE);
                            lay_TextMain.startAnimation(animSlideUp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the last selected image is used. Like the camera background, it is cropped
                // to the design's ratio, and the crop comes back as 444.
                if (requestCode == 45654) {
                    // Replaces the stored selection, so the gallery preselects these next time.
                    backgroundImages = intent.getParcelableArrayListExtra("selectedImages");
                    if (Uri.parse((backgroundImages.get(backgroundImages.size() - 1).getPath())) != null) {
                        Intent cropIntent = new Intent(this, PSCropImageActivity.class);
                        cropIntent.putExtra("value", "image");
                        cropIntent.putExtra("ratio", ratio);
                        cropIntent.putExtra("imagePath", backgroundImages.get(backgroundImages.size() - 1).getPath());
                        startActivityForResult(cropIntent, 444);
                    } else {
                        Toast.makeText(this, "Something went wrong...", Toast.LENGTH_LONG).show();
                    }
                }

                if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
                    try {
                        // The last picked image is cropped 1:1 as a sticker and returns under
                        // STICKER_CROP_ACITIVITY.
                        stickerImages = intent.getParcelableArrayListExtra("selectedImages");
                        Intent cropIntent = new Intent(this, PSCropImageActivity.class);
                        cropIntent.putExtra("value", "sticker");
                        cropIntent.putExtra("ratio", "1:1");
                        cropIntent.putExtra("imagePath", stickerImages.get(stickerImages.size() - 1).getPath());
                        startActivityForResult(cropIntent, STICKER_CROP_ACITIVITY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                    // The camera photo in cameraTempFile goes to the 1:1 sticker crop.
                    if (cameraTempFile != null) {
                        try {
                            Uri imageUri = Uri.fromFile(cameraTempFile);
                            String realPathFromURI = ImageUtils.getRealPathFromURI(imageUri, BirthdateCackeActivity.this);
                            Intent cropIntent = new Intent(this, PSCropImageActivity.class);
                            cropIntent.putExtra("value", "sticker");
                            cropIntent.putExtra("ratio", "1:1");
                            cropIntent.putExtra("imagePath", realPathFromURI);
                            startActivityForResult(cropIntent, STICKER_CROP_ACITIVITY);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (requestCode == STICKER_REQUEST_CODE) {
                    String imagePath = intent.getStringExtra("ImagePath");
                    LoadCloudStickerAsync cloudSticker = new LoadCloudStickerAsync(this, this);
                    cloudSticker.execute(imagePath);
                }
                if (requestCode == STICKER_CROP_ACITIVITY) {
                    Bundle extras = intent.getExtras();
                    String myPath = extras.getString("imagePath");
                    // An empty path adds nothing.
                    if (!myPath.equals("")) {
                        color_Type = "colored";
                        addStickerGaleryAndCamera("", myPath, "");
                    }
                }
                if (requestCode == OPEN_CUSTOM_ACITIVITY) {
                    Bundle extradata = intent.getExtras();
                    // The profile decides whether the tile bar shows: only a texture shows it. The
                    // background bars slide up in every case.
                    profile = extradata.getString("profile");
                    if (profile.equals("Temp_Path")) {
                        showtailsSeek = false;
                        if (lay_SeekbarMain.getVisibility() == View.GONE) {
                            lay_SeekbarMain.setVisibility(View.VISIBLE);
                            lay_SeekbarMain.startAnimation(animSlideUp);
                        }
                    } else {
                        if (profile.equals("Texture")) {
                            showtailsSeek = true;
                            lay_handletails.setVisibility(View.VISIBLE);

                        } else

                        {
                            showtailsSeek = false;
                            lay_handletails.setVisibility(View.GONE);
                        }
                        if (lay_SeekbarMain.getVisibility() == View.GONE) {
                            lay_SeekbarMain.setVisibility(View.VISIBLE);
                            lay_SeekbarMain.startAnimation(animSlideUp);
                        }
                    }

                    // The chooser's extras replace the whole background state; resourceName
                    // doubles as frame_Url.
                    ratio = extradata.getString("ratio");
                    resourceName = extradata.getString("resourceName");
                    frame_Url = extradata.getString("resourceName");
                    hex = extradata.getString("color");
                    colors = extradata.getIntArray("colorArr");
                    typeGradient = extradata.getString("typeGradient");
                    // The orientation comes back as the serializable enum it was sent as.
                    orient = (GradientDrawable.Orientation) extradata.get("orintation");
                    prog_radious = extradata.getInt("prog_radious");
                    temp_path = extradata.getString("imagePath");

                    // Textures and backgrounds are remote files that are cached before drawing, or
                    // the chooser's assets; every other profile draws straight from resourceName.
                    if (profile.equals("Texture") || profile.equals("Background")) {

                        if (profile.equals("Texture")) {
                            urlTexture = resourceName;

                        } else if (profile.equals("Background")) {
                            urlBackground = resourceName;
                        }

                        // Cached files are named after the last path segment of resourceName,
                        // inside DCIM/backgroundPath.
                        String fileName = resourceName.substring(resourceName.lastIndexOf("/") + 1);
                        File cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath);
                        cacheDir.mkdirs();
                        File outputFile = new File(cacheDir, fileName);

                        // Use the cached copy if it was already downloaded, otherwise fetch it
                        if (outputFile.exists()) {
                            Log.e("#DEBUG", "   onActivityResult:  " + fileName + "  Exists");
                            // Drawn from the cached file, with its name passed as id.
                            drawCachedBackgroundImage(ratio, outputFile.getAbsolutePath(), profile, "nonCreated", frame_Url, outputFile.getName());

                        } else if (!resourceName.contains("://")) {
                            // An asset ("texture/<name>", "background/<name>") is drawn from the
                            // assets: a texture by its path, a background by its name, which
                            // drawBackgroundImage copies from background/ into this cache.
                            drawBackgroundImage(ratio, profile.equals("Texture") ? resourceName : fileName, profile, "nonCreated", frame_Url);
                        } else {
                            Log.e("#DEBUG", "   onActivityResult:  " + fileName + "  Not Exists");
                            // Not cached and remote: downloaded first, then drawn by DownloadFile
                            // according to profile.
                            new DownloadFile().execute(resourceName);
                        }
                    } else {
                        // Colour, gradient and photo profiles draw from the chooser's values, with
                        // resourceName as bgUrl.
                        drawBackgroundImage(ratio, resourceName, profile, "nonCreated", frame_Url);
                    }
                }

                if (requestCode == SELECT_PICTURE_FROM_GALLERY_BG) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String realPath = ImageUtils.getRealPathFromURI(data, this);
                        if (realPath != null) {
                            Intent cropIntent = new Intent(this, PSCropImageActivity.class);
                            cropIntent.putExtra("value", "image");
                            cropIntent.putExtra("ratio", ratio);
                            cropIntent.putExtra("imagePath", realPath);
                            startActivityForResult(cropIntent, 444);
                        } else {
                            errorDialog();
                        }
                    } else {
                        errorDialog();
                    }
                }
                if (requestCode == SELECT_PICTURE_FROM_CAMERA_BG) {
                    Uri fromFile = Uri.fromFile(cameraTempFile);
                    // The camera background photo is read back from cameraTempFile and cropped to
                    // the design's ratio.
                    if (fromFile != null) {
                        String realPath = ImageUtils.getRealPathFromURI(fromFile, this);
                        if (realPath != null) {
                            Intent cropIntent = new Intent(this, PSCropImageActivity.class);
                            cropIntent.putExtra("value", "image");
                            cropIntent.putExtra("ratio", ratio);
                            cropIntent.putExtra("imagePath", realPath);
                            startActivityForResult(cropIntent, 444);
                        } else {
                            errorDialog();
                        }
                    } else {
                        errorDialog();
                    }
                }
                if (requestCode == 444) {
                    // A cropped background photo becomes a Temp_Path background;
                    // drawBackgroundImage reads it from temp_path, so bgUrl is empty.
                    profile = "Temp_Path";
                    showtailsSeek = false;
                    if (lay_SeekbarMain.getVisibility() == View.GONE) {
                        lay_SeekbarMain.setVisibility(View.VISIBLE);
                        lay_SeekbarMain.startAnimation(animSlideUp);
                    }

                    try {
                        if (intent.getExtras() != null) {
                            temp_path = intent.getExtras().getString("imagePath");
                            if (!temp_path.equals("")) {
                                // An empty path draws nothing.
                                drawBackgroundImage(ratio, "", profile, "nonCreated", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorDialog();
                    }
                }
            }

        } else if (requestCode == TEXT_ACTIVITY) {
            // Cancelled text result: leave edit mode.
            editMode = false;
        }

        if (requestCode == INTENT_FOR_SAVE_VIDEO) {

            if (resultCode == RESULT_OK) {
                // The returned settings are kept and the header changes to the make-changes title;
                // without RESULT_OK the app name is shown.
                oldTemplateId = intent.getIntExtra("oldTemplateId", -1);
                audioResId = intent.getStringExtra("audioResId");
                mAnimationType = intent.getIntExtra("mAnimationType", 2);
                isRawFile = intent.getBooleanExtra("isRawFile", true);

                ((TextView) findViewById(R.id.txtheader)).setText(getResources().getString(R.string.make_changes));

            } else {
                ((TextView) findViewById(R.id.txtheader)).setText(getResources().getString(R.string.app_name));
            }
        }

    }

    /**
     * Generic error dialog; OK only dismisses it and the activity stays open.
     */
    @SuppressLint("WrongConstant")
    public void errorDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.save_success_dialog);
        ((TextView) dialog.findViewById(R.id.header)).setText(getResources().getString(R.string.error));
        ((TextView) dialog.findViewById(R.id.txt_free)).setText(getResources().getString(R.string.error_msg));

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(ttf, Typeface.BOLD);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the camera to take a sticker photo into .temp.jpg at the root of external storage,
     * passed as a content URI; the result comes back under SELECT_PICTURE_FROM_CAMERA.
     */
    public void onCameraButtonClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraTempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        if (cameraTempFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", cameraTempFile));
            startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
        }
    }

    /**
     * Opens GalleryActivity for sticker photos, up to 10, with earlier sticker picks preselected.
     */
    public void onGalleryButtonClick() {

        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("folderMode", true);
        intent.putExtra("mode", 2);
        intent.putExtra("limit", 10);
        intent.putExtra("showCamera", true);
        intent.putExtra("selectedImages", stickerImages);
        intent.putExtra("folderTitle", "Album");
        intent.putExtra("imageTitle", "Tap to select images");
        intent.putExtra("imageDirectory", "Camera");
        startActivityForResult(intent, SELECT_PICTURE_FROM_GALLERY);
    }

    /**
     * Back steps out one level at a time: an expanded text or sticker editor collapses, else its
     * panel asks to leave; then the background bars, effects, user image and background panels
     * close in that order; then the list slides out; with nothing open the leave dialog shows. Any
     * exception falls back to the default back action.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        try {
            if (lay_TextMain.getVisibility() == View.VISIBLE) {
                if (lay_textEdit.getVisibility() == View.VISIBLE) {
                    hideTextResContainer();
                    removeScroll();
                } else {
                    showBackDialog();
                }
            } else if (lay_StkrMain.getVisibility() == View.VISIBLE) {
                if (seekbar_container.getVisibility() == View.VISIBLE) {
                    hideResContainer();
                    removeScroll();
                } else {
                    showBackDialog();
                }
            } else if (lay_SeekbarMain.getVisibility() == View.VISIBLE) {
                lay_SeekbarMain.startAnimation(animSlideDown);
                lay_SeekbarMain.setVisibility(View.GONE);
            } else if (lay_effects.getVisibility() == View.VISIBLE) {
                lay_effects.startAnimation(animSlideDown);
                lay_effects.setVisibility(View.GONE);
            } else if (lay_user_image.getVisibility() == View.VISIBLE) {
                lay_user_image.startAnimation(animSlideDown);
                lay_user_image.setVisibility(View.GONE);
            } else if (lay_bg_image.getVisibility() == View.VISIBLE) {
                lay_bg_image.startAnimation(animSlideDown);
                lay_bg_image.setVisibility(View.GONE);
            } else if (lay_container.getVisibility() == View.VISIBLE) {

                // Slides the list out over 200 ms, then hides it and its button.
                long width = lay_container.getRight();
                lay_container.animate()
                        .translationX(-width)
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lay_container.setVisibility(View.GONE);
                        btn_layControls.setVisibility(View.GONE);
                    }
                }, 200);

            } else {
                showBackDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }

    }

    /**
     * Leave confirmation: Yes passes control to onShowBackDialogConfirmed, No only dismisses the
     * dialog.
     */
    private void showBackDialog() {
        Dialog dialog = new Dialog(BirthdateCackeActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leave_dialog);
        ((TextView) dialog.findViewById(R.id.Title)).setText("Name On Cake");
        Button yes = dialog.findViewById(R.id.btn_yes);
        yes.setOnClickListener(view -> {
            onShowBackDialogConfirmed(dialog, view);
        });
        Button no = dialog.findViewById(R.id.btn_no);
        no.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Colour callback with a type and the child index that was selected. A colour of 0 closes the
     * text and sticker controls instead. "txtShadow" and "txtBg" first give the child at layIndex
     * a border, which must be a text, then apply to every bordered text; any other type colours
     * only the child at layIndex, as text or as sticker.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onColor(int color, String type, int layIndex) {
        if (color != 0) {
            int textRelCount = txt_stkr_rel.getChildCount();
            if (type.equals("txtShadow")) {
                for (int i = 0; i < textRelCount; i++) {
                    View v = txt_stkr_rel.getChildAt(i);
                    if (v instanceof AutofitTextRel) {
                        ((AutofitTextRel) txt_stkr_rel.getChildAt(layIndex)).setBorderVisibility(true);
                        AutofitTextRel tkv = (AutofitTextRel) v;
                        boolean b = tkv.getBorderVisibility();
                        if (b) {
                            shadowColor = color;
                            tkv.setTextShadowColor(color);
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
                            bgColor = color;
                            // Choosing a solid color replaces any drawable background, marked by
                            // "0", and the alpha comes from the current bgAlphaSeekbar progress.
                            bgDrawable = "0";
                            tkv.setBgColor(color);
                            tkv.setBgAlpha(bgAlphaSeekbar.getProgress());
                        }
                    }
                }
            } else {
                // Plain colour: only the child at layIndex changes, with its border turned on
                // first.
                View v = txt_stkr_rel.getChildAt(layIndex);
                if (v instanceof AutofitTextRel) {
                    ((AutofitTextRel) txt_stkr_rel.getChildAt(layIndex)).setBorderVisibility(true);
                    AutofitTextRel tkv = (AutofitTextRel) v;
                    boolean b = tkv.getBorderVisibility();
                    if (b) {
                        tColor = color;
                        textColorSet = color;
                        tkv.setTextColor(color);
                    }
                }
                if (v instanceof ResizableStickerView) {
                    ((ResizableStickerView) txt_stkr_rel.getChildAt(layIndex)).setBorderVisibility(true);
                    ResizableStickerView tkv = (ResizableStickerView) v;
                    boolean b = tkv.getBorderVisbilty();
                    if (b) {
                        stkrColorSet = color;
                        tkv.setColorType("white");
                        tkv.setColor(color);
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
     * Runs a GPUImage Gaussian blur on the bitmap, with the filter adjusted to 100. Any failure,
     * running out of memory included, returns the input bitmap unblurred.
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
     * Index of the last child with a visible border; 0 when none, which is also the index of the
     * first child.
     */
    public int getRemoveBoderPosition() {
        int selectedIndex = 0;
        int textRelCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < textRelCount; i++) {
            View v = txt_stkr_rel.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel tkv = (AutofitTextRel) v;
                boolean b = tkv.getBorderVisibility();
                if (b) {
                    selectedIndex = i;
                }
            }
            if (v instanceof ResizableStickerView) {
                ResizableStickerView tkv = (ResizableStickerView) v;
                boolean b = tkv.getBorderVisbilty();
                if (b)
                    selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    /**
     * Loading error that cannot be cancelled; OK finishes the activity.
     */
    public void showLoadingErrorDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_success_dialog);
        TextView txtHeader = dialog.findViewById(R.id.header);
        txtHeader.setText(getResources().getString(R.string.error));
        TextView txt_free = dialog.findViewById(R.id.txt_free);
        txt_free.setText(getResources().getString(R.string.loading_design_err));
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        dialog.show();
    }

    /**
     * Missing-file dialog. OK finishes the activity; continue dismisses it, and for "background"
     * also switches to a white "Color" background at the current ratio. For "sticker" continue
     * only closes it.
     */
    public void errorDialogTempInfo(final String type, final String imageName) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);

        Button btnCancel = dialog.findViewById(R.id.btn_ok);
        btnCancel.setTypeface(ttf);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();

            }
        });

        Button btnConti = dialog.findViewById(R.id.btn_conti);
        btnConti.setTypeface(ttf);

        btnConti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type.equals("background")) {
                    BirthdateCackeActivity.this.profile = "Color";
                    // Eight hex digits, read by Color.parseColor as alpha then RGB.
                    BirthdateCackeActivity.this.hex = "ffffffff";
                    drawBackgroundImage(ratio, resourceName, profile, imageName, "");
                }

            }
        });

        dialog.show();
    }

    /**
     * Closes the dialog, finishes the activity and plays the zoom transition.
     */
    public void onShowBackDialogConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void onEdit(View v, Uri uri) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Requests finalization and garbage collection; the runtime may ignore both.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Drops view and adapter references, clears Glide's disk cache on a background thread and its
     * memory cache here, and deletes the downloaded sticker files in DCIM/.SIPosterMaker/Temp,
     * where LoadCloudStickerAsync writes them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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
            bgAlphaSeekbar = null;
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

            // Glide's disk cache has to be cleared off the main thread, and its memory cache on
            // it.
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


    /**
     * Pick-image error that cannot be cancelled; OK finishes the activity when isFinish is true.
     */
    @SuppressLint("WrongConstant")
    private void errorDialogOnGettingImage(boolean isFinish) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.save_success_dialog);
        TextView txtHeader = dialog.findViewById(R.id.header);
        txtHeader.setText(getResources().getString(R.string.error));
        TextView txt_free = dialog.findViewById(R.id.txt_free);
        txt_free.setText(getResources().getString(R.string.picUpImg));
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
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
        throw (T) thrown;
    }

    /**
     * Downloads a saved sticker's STKR_URL into DCIM/stickerPath under the URL's last segment,
     * then adds it to the design without a border. Each run counts one handled item, and when the
     * count reaches the number of saved items the shared loading dialog may close.
     */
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
            boolean downloaded = false;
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

                // The file name is the part of the URL after the last '/'.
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
                // Only a complete copy reports true.
                downloaded = true;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return downloaded;

        }

        @RequiresApi(api = 17)
        @Override
        public void onPostExecute(Boolean result) {


            super.onPostExecute(result);
            // Counted whether or not the download worked.
            sizeFull++;
            if (txtShapeList.size() == sizeFull)
                dialogShow = true;

            if (result) {
                ((ComponentInfo) componentInfo).setSTKR_PATH(stkr_url.substring(stkr_url.lastIndexOf("/") + 1));
                final ResizableStickerView rsv = new ResizableStickerView(BirthdateCackeActivity.this);
                rsv.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                // Added at the end of txt_stkr_rel, after the items the loading task placed
                // directly.
                txt_stkr_rel.addView(rsv);
                rsv.optimizeScreen(screenWidth, screenHeight);
                rsv.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                rsv.setComponentInfo((ComponentInfo) componentInfo, withMarin);
                rsv.setId(View.generateViewId());
                rsv.setBorderVisibility(false);
            }
            if (dialogShow) {
                dialogIs.dismiss();
            }
        }
    }

    /**
     * "created" decodes the photo on the calling thread; any other type decodes on a worker thread
     * behind a progress dialog, whose dismiss listener continues on the UI thread with bitmapRatio
     * or the loading error dialog. profile is passed as type to bitmapRatio, so a Temp_Path photo
     * is not cropped again.
     */
    private void decodeAndCropUserimage(String type, String imagepath) {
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
                    // Dismissal hands the result to the listener below on the UI thread.
                    progDailog.dismiss();
                }
            }).start();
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
     * Height that matches the full width: bigRatio times width over samllRatio, so width 1000 at
     * 16:9 gives 562.5. The result depends only on the width.
     */
    private float getnewHeight(int samllRatio, int bigRatio, float widthRatioWithRespictToDefault, float hightRatioWithRespictToDefault) {
        float wh = (bigRatio * widthRatioWithRespictToDefault) / samllRatio;
        return wh;
    }

    /**
     * Width that matches the full height: samllRatio times height over bigRatio, so height 1000 at
     * 4:5 gives 800.
     */
    private float getnewWidth(int samllRatio, int bigRatio, float widthRatioWithRespictToDefault, float hightRatioWithRespictToDefault) {
        float wh = (samllRatio * hightRatioWithRespictToDefault) / bigRatio;
        return wh;
    }


    private void removeScroll() {
    }

    /**
     * Loads a saved template's row on a background thread into the activity's fields, then in
     * onPostExecute restores the tile, overlay and blur controls and draws the background. The
     * progress dialog it opens stays up until LoadingStickersAsync, started after the blur,
     * dismisses it.
     */
    private class LoadingTemplateAsync extends AsyncTask<String, String, Boolean> {
        int templateId = 0;

        private LoadingTemplateAsync() {
        }

        LoadingTemplateAsync(BirthdateCackeActivity activity1, BirthdateCackeActivity activity2) {
            this();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialogIs = new ProgressDialog(BirthdateCackeActivity.this);
            dialogIs.setMessage(getResources().getString(R.string.plzwait));
            dialogIs.setCancelable(false);
            dialogIs.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            // The id arrives as a string; template_id is then set from the row so the blur task
            // knows which items to load.
            templateId = Integer.parseInt(params[0]);
            DatabaseHandler databaseHandler = DatabaseHandler.getDbHandler(getApplicationContext());
            TemplateInfo templateInfoData = databaseHandler.getTemplateByID(templateId);
            databaseHandler.close();
            template_id = templateInfoData.getTEMPLATE_ID();
            frame_Name = templateInfoData.getFRAME_NAME();
            frame_Url = templateInfoData.getFRAME_URL();
            Log.e("FrameUrl", "" + frame_Url);
            temp_path = templateInfoData.getTEMP_PATH();
            ratio = templateInfoData.getRATIO();
            profile = templateInfoData.getPROFILE_TYPE();
            String valueSeek = templateInfoData.getSEEK_VALUE();
            // A gradient row stores its settings as JSON; any other row stores the colour string
            // in TEMPCOLOR.
            if (profile.equals("Gradient")) {
                try {
                    JSONObject jsonObject = new JSONObject(templateInfoData.getTEMPCOLOR());
                    typeGradient = jsonObject.getString("Type");
                    String orient_val = jsonObject.getString("Orient");
                    orient = GradientDrawable.Orientation.valueOf(orient_val);
                    colors = new int[]{jsonObject.getInt("Color1"), jsonObject.getInt("Color2")};
                    prog_radious = jsonObject.getInt("Prog_radius");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hex = templateInfoData.getTEMPCOLOR();
            }
            overlay_Name = templateInfoData.getOVERLAY_NAME();
            overlay_opacty = templateInfoData.getOVERLAY_OPACITY();
            overlay_blur = templateInfoData.getOVERLAY_BLUR();
            // A SEEK_VALUE that is not an integer throws here.
            seekValue = Integer.parseInt(valueSeek);
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (profile.equals("Texture")) {
                    // The listener is detached so restoring the tile progress does not re-tile
                    // before the background is drawn.
                    seek_tailys.setOnSeekBarChangeListener(null);
                    seek_tailys.setProgress(seekValue);
                    seek_tailys.setOnSeekBarChangeListener(BirthdateCackeActivity.this);
                }
                if (!overlay_Name.equals("")) {
                    // Overlay "o<n>" selects adapter position n minus 1.
                    adaptor_overlay.setSelected(Integer.parseInt(overlay_Name.replace("o", "")) - 1);
                    int id = getResources().getIdentifier(overlay_Name, "drawable", getPackageName());
                    setBitmapOverlay(id);
                }

                // These setProgress calls reach onProgressChanged when they change the value,
                // applying the saved overlay alpha and blur.
                seek.setProgress(overlay_opacty);
                seek_blur.setProgress(overlay_blur);
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            Log.e("DataFikle", "" + frame_Name);
            // Drawn as "created"; its blur task then starts LoadingStickersAsync.
            drawBackgroundImage(ratio, frame_Name, profile, "created", frame_Url);
        }
    }

    /**
     * Loads the texts and stickers of template_id and recreates their views in saved order.
     * Stickers whose file is missing are downloaded by SaveStickersAsync; sizeFull counts handled
     * items so the shared dialog closes only after all of them.
     */
    private class LoadingStickersAsync extends AsyncTask<String, String, Boolean> {
        private LoadingStickersAsync() {
        }

        LoadingStickersAsync(BirthdateCackeActivity activity1, BirthdateCackeActivity activity2) {
            this();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reuses the dialog from LoadingTemplateAsync when one exists.
            if (dialogIs == null) {
                dialogIs = new ProgressDialog(BirthdateCackeActivity.this);
                dialogIs.setMessage(getResources().getString(R.string.plzwait));
                dialogIs.setCancelable(false);
                dialogIs.show();
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {
            DatabaseHandler databaseHandler = DatabaseHandler.getDbHandler(getApplicationContext());
            ArrayList<TextInfo> txtInfoList = databaseHandler.getTextInfoList(template_id);
            ArrayList<ComponentInfo> stkrInfoList = databaseHandler.getComponentInfoList(template_id, "STICKER");
            databaseHandler.close();

            // Both lists are merged by ORDER, so a sticker with the same ORDER as a text replaces
            // it; sorting the keys restores stacking order.
            txtShapeList = new HashMap<Integer, Object>();
            for (TextInfo textInfo : txtInfoList) {
                txtShapeList.put(textInfo.getORDER(), textInfo);
            }
            for (ComponentInfo stkrInfo : stkrInfoList) {
                txtShapeList.put(stkrInfo.getORDER(), stkrInfo);
            }

            return true;
        }

        @SuppressLint("WrongConstant")
        @RequiresApi(api = 17)
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Nothing to load: the dialog closes at once.
            if (txtShapeList.size() == 0 && dialogIs != null) {
                dialogIs.dismiss();
            }

            ArrayList<Integer> orderList = new ArrayList(txtShapeList.keySet());
            Collections.sort(orderList);

            ImageUtils.dpToPx(BirthdateCackeActivity.this, 1.5f);
            int size = orderList.size();
            for (int i = 0; i < size; i++) {
                // Items come in ascending ORDER, so later ones stack above earlier ones.
                Object obj = txtShapeList.get(orderList.get(i));
                if (obj instanceof ComponentInfo) {

                    ComponentInfo stkrInfo = (ComponentInfo) obj;

                    String sticker_path = stkrInfo.getSTKR_PATH();
                    Log.e("StickerPath", "" + sticker_path);
                    // No file path: the view is built straight from the component info.
                    if (sticker_path.equals("")) {
                        ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                        rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                        txt_stkr_rel.addView(rszStkrView);
                        rszStkrView.optimizeScreen(screenWidth, screenHeight);
                        rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                        rszStkrView.setComponentInfo(stkrInfo, withMarin);
                        rszStkrView.setId(View.generateViewId());
                        rszStkrView.setBorderVisibility(false);
                        sizeFull++;
                    } else {

                        File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath);
                        if (!fileDir.exists()) {
                            if (!fileDir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(BirthdateCackeActivity.this, getResources().getString(R.string.create_dir_err),
                                        Toast.LENGTH_LONG).show();
                                // This leaves the whole method, so later entries are not added;
                                // the dialog closes with the message.
                                dialogIs.dismiss();
                                return;
                            }
                        }
                        // With the sticker folder present, STKR_PATH is looked up as a name inside
                        // it.
                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath).exists()) {
                            File file = new File(fileDir, sticker_path);
                            if (file.exists()) {
                                ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                txt_stkr_rel.addView(rszStkrView);
                                rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                rszStkrView.setId(View.generateViewId());
                                rszStkrView.setBorderVisibility(false);
                                sizeFull++;
                            } else {
                                // A name under 30 characters, without ".png", is downloaded when
                                // not cached; "abc.png" gives "abc", length 3. Longer names raise
                                // the missing-file dialog once and are counted as handled.
                                String namefile = file.getName().replace(".png", "");
                                if (namefile.length() < 30) {
                                    String fileNameIs = stkrInfo.getSTKR_PATH().substring(stkrInfo.getSTKR_PATH().lastIndexOf("/") + 1);
                                    File fileDir_temps = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath);
                                    fileDir_temps.mkdirs();
                                    File imageFileIs = new File(fileDir_temps, fileNameIs);
                                    if (imageFileIs.exists()) {
                                        sizeFull++;
                                        // A cached copy counts now; reaching the total lets the
                                        // dialog close.
                                        if (txtShapeList.size() == sizeFull) {
                                            dialogShow = true;
                                        }
                                        ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                        rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                        txt_stkr_rel.addView(rszStkrView);
                                        rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                        rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                        rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                        rszStkrView.setId(View.generateViewId());
                                        rszStkrView.setBorderVisibility(false);
                                    } else {
                                        // The dialog must wait for this download;
                                        // SaveStickersAsync counts it when done.
                                        dialogShow = false;
                                        new SaveStickersAsync(obj).execute(namefile);
                                    }
                                } else {
                                    if (OneShow) {
                                        dialogShow = true;
                                        errorDialogTempInfo("sticker", "");
                                        OneShow = false;
                                    }
                                    sizeFull++;
                                }
                            }
                        } else {
                            // Otherwise STKR_PATH is used as a full path, with a 20-character
                            // limit on names to download.
                            File file = new File(sticker_path);
                            if (file.exists()) {
                                ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                txt_stkr_rel.addView(rszStkrView);
                                rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                rszStkrView.setId(View.generateViewId());
                                rszStkrView.setBorderVisibility(false);
                                sizeFull++;
                            } else {
                                String namefile = file.getName().replace(".png", "");
                                if (namefile.length() < 20) {
                                    String fileNameIs = stkrInfo.getSTKR_PATH().substring(stkrInfo.getSTKR_PATH().lastIndexOf("/") + 1);
                                    File fileDir_temps = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath);
                                    fileDir_temps.mkdirs();
                                    File imageFileIs = new File(fileDir_temps, fileNameIs);
                                    if (imageFileIs.exists()) {
                                        sizeFull++;
                                        if (txtShapeList.size() == sizeFull) {
                                            dialogShow = true;
                                        }
                                        ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                        rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                        txt_stkr_rel.addView(rszStkrView);
                                        rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                        rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                        rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                        rszStkrView.setId(View.generateViewId());
                                        rszStkrView.setBorderVisibility(false);
                                    } else {
                                        dialogShow = false;
                                        new SaveStickersAsync(obj).execute(namefile);
                                    }
                                } else {
                                    if (OneShow) {
                                        dialogShow = true;
                                        errorDialogTempInfo("sticker", "");
                                        OneShow = false;
                                    }
                                    sizeFull++;
                                }
                            }

                        }
                    }
                } else {
                    // Texts are added without a border, and their style becomes the style for new
                    // texts, so after the loop it is the last text's.
                    TextInfo textInfo = (TextInfo) obj;
                    AutofitTextRel autoFitTxtView = new AutofitTextRel(BirthdateCackeActivity.this);
                    txt_stkr_rel.addView(autoFitTxtView);
                    autoFitTxtView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                    autoFitTxtView.setTextInfo(textInfo, withMarin);
                    autoFitTxtView.setId(View.generateViewId());
                    autoFitTxtView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                    autoFitTxtView.setBorderVisibility(false);

                    fontName = textInfo.getFONT_NAME();
                    tColor = textInfo.getTEXT_COLOR();
                    shadowColor = textInfo.getSHADOW_COLOR();
                    shadowProg = textInfo.getSHADOW_PROG();
                    tAlpha = textInfo.getTEXT_ALPHA();
                    bgDrawable = textInfo.getBG_DRAWABLE();
                    bgAlpha = textInfo.getBG_ALPHA();
                    rotation = textInfo.getROTATION();
                    bgColor = textInfo.getBG_COLOR();
                    sizeFull++;
                    if (txtShapeList.size() == sizeFull) {
                        dialogShow = true;
                    }
                }

            }
            // The dialog closes only when every saved item is counted and no download holds it
            // open.
            if (txtShapeList.size() == sizeFull) {
                if (dialogShow) {
                    dialogIs.dismiss();
                }
            }


        }
    }

    /**
     * Downloads an image URL to DCIM/.SIPosterMaker/Temp/sticker<millis>.png behind a progress
     * dialog, then sends it to the 1:1 sticker crop; a failure shows errorDialog. onDestroy
     * deletes this folder's files.
     */
    private class LoadCloudStickerAsync extends AsyncTask<String, String, Boolean> {
        ProgressDialog ringProgressDialog;
        File file = null;

        private LoadCloudStickerAsync() {
        }

        LoadCloudStickerAsync(BirthdateCackeActivity activity, BirthdateCackeActivity activity1) {
            this();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = new ProgressDialog(BirthdateCackeActivity.this);
            ringProgressDialog.setMessage(getResources().getString(R.string.plzwait));
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.show();
        }

        @Override
        public Boolean doInBackground(String... strings) {
            String fileUrl = strings[0];
            try {
                File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),".SIPosterMaker/Temp");
                root.mkdirs();
                long time    = System.currentTimeMillis();
                file = new File (root,("sticker"+time)+".png");
                // A leftover file of the same name is replaced.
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
            // The cropped download returns under STICKER_CROP_ACITIVITY and is added as a sticker.
            if (success && file!=null) {
                Intent i = new Intent(BirthdateCackeActivity.this, PSCropImageActivity.class);
                i.putExtra("value", "sticker");
                i.putExtra("ratio", "1:1");
                i.putExtra("imagePath", file.getPath());
                startActivityForResult(i, STICKER_CROP_ACITIVITY);
            }else {
                errorDialog();
            }
        }
    }

    /**
     * Downloads a URL into DCIM, in the sticker or background folder by isSelectSticker and named
     * by its last segment, or for a texture over the frame_Name path. Two seconds after it
     * finishes, onPostExecute picks one action from the flags and profile.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        private String fileName = "";
        private Bitmap bitmap;
        private ProgressDialog progressDialog;

        public DownloadFile(){

        }

        /**
         * Texture base bitmap; the texture branch resizes it and tiles over it.
         */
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
            // Its own dialog shows only when the shared loading dialog is not showing.
            if (dialogIs == null || !dialogIs.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                fileName=f_url[0].substring(f_url[0].lastIndexOf("/") + 1);

                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                // input stream to read file
                InputStream input = new BufferedInputStream(url.openStream());

                // The flag is read on the worker thread when the download starts.
                File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),isSelectSticker? Constants.stickerPath :Constants.backgroundPath);
                root.mkdirs();

                sdImageMainDirectory = new File(root, fileName);
                // Output stream to write file

                FileOutputStream output  ;
                // A texture download overwrites the file at frame_Name; every other download goes
                // to the folder file.
                if (isLoadingTexture) {
                    output = new FileOutputStream(frame_Name);
                } else {
                    output = new FileOutputStream(sdImageMainDirectory);
                }

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is published as a percentage of the reported length: 512 of 2048
                    // bytes gives 25.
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
                // The URL on success; onPostExecute then branches on the flags.
                return f_url[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null: the download failed.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            try {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The routing runs only on API 17 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            progressDialog.dismiss();
                            // The branches are checked in this order. Each flag is cleared before
                            // its work, so the next download is not routed to the same branch. A
                            // failed download adds nothing and clears them all.
                            if (file_url == null) {
                                isLoadingBackground = isLoadingTexture = isSelectSticker = false;
                                errorDialog();
                            } else if (isLoadingBackground) {
                                isLoadingBackground = false;
                                // The background branch decodes the downloaded file sampled for
                                // the shorter side of the design area and hands it to bitmapRatio
                                // as "created".
                                String imagePath = sdImageMainDirectory != null ? sdImageMainDirectory.getAbsolutePath() : "";
                                File imgFile = new File(imagePath);
                                if (imgFile.exists()) {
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
                                // Resized to the design area and tiled with the downloaded
                                // texture.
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
                                // The sticker branch adds the download by file name, with
                                // urlSticker as its URL.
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
     * Blurs a bitmap off the UI thread, sets it on the blur view, then starts the load of the
     * opened template's items when due.
     */
    public class BlurOperationTwoAsync extends AsyncTask<String, Void, String> {

        Activity context;
        Bitmap btmp;
        /**
         * The blur view to fill, passed in rather than read from the outer field.
         */
        ImageView background_blur;

        public BlurOperationTwoAsync(BirthdateCackeActivity context, Bitmap btmp, ImageView background_blur ) {
            this.context = context;
            this.btmp = btmp;
            this.background_blur = background_blur;
        }

        @Override
        public String doInBackground(String... strings) {
            // gaussinBlur returns the input unblurred on failure, so the view still gets a bitmap.
            btmp = gaussinBlur(context, btmp);
            return "yes";
        }

        @Override
        public void onPostExecute(String result) {
            // Shows the blurred copy.
            background_blur.setImageBitmap(btmp);

            // Stickers are loaded only after the blurred background has been set, so they load
            // over the finished background; an opened design's texts and stickers load once, not
            // again with each later background.
            if (template_id == 0 || template_id != stickersLoadedFor) {
                // With template_id 0 the check passes every time, since 0 alone satisfies it.
                stickersLoadedFor = template_id;
                new LoadingStickersAsync(BirthdateCackeActivity.this,BirthdateCackeActivity.this).execute(template_id+"");
            }

        }

        @Override
        public void onPreExecute() {
        }
    }
}
