package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.cyrilia.nameon.cake.alltype.ImagePick.ImagePickerActivity.GalleryActivity;
import com.cyrilia.nameon.cake.alltype.ImagePick.modelForImagePicker.Image;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AllCatogeryActivity;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.activity.StickerViewActivity;
import com.cyrilia.nameon.cake.alltype.adapter.OverlayPhotoAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.TextBgAdapter;
import com.cyrilia.nameon.cake.alltype.crop.CropActivity;
import com.cyrilia.nameon.cake.alltype.fragment.ListFragment;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;
import com.cyrilia.nameon.cake.alltype.quotes.BirthdayQuataListAcitivity;
import java.io.File;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor screen for the cake design. Text and sticker views live in txt_stkr_rel, and the finished
 * design is drawn from main_rel. The activity handles its own clicks, seek bar changes, and touch
 * events from text and sticker views, plus snap and color callbacks.
 */
public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener,
        AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {
    /**
     * Passed unchanged to both the read (getTextInfo, getComponentInfo) and the write
     * (setTextInfo, setComponentInfo) when duplicating, so both sides of a copy use the same
     * setting.
     */
    public static boolean withMarin = true;
    /**
     * Static, so the snapshot outlives this click. Each of the four picker buttons overwrites it
     * with a fresh drawing of main_rel just before CropActivity starts.
     */
    public static Bitmap withoutWatermark;
    OverlayPhotoAdapter adaptor_overlay;
    TextBgAdapter adaptor_txtBg;
    private RelativeLayout add_sticker;
    private RelativeLayout add_text;
    public Animation animSlideDown;
    private Animation animSlideUp;
    LinearLayout bgShow;
    LinearLayout bgStyle;
    ImageButton btn_Up;
    ImageButton btn_bck1;
    public ImageView btn_layControls;
    ImageButton btn_up_down;
    ImageButton btn_up_down1;
    private RelativeLayout center_rel;
    LinearLayout colorShow;
    LinearLayout controlsShow;
    LinearLayout controlsShowStkr;
    public View focusedView;
    LinearLayout fontsShow;
    private GuidelineImageView guideline;
    String hex;
    RelativeLayout lay_SeekbarMain;
    RelativeLayout lay_StkrMain;
    RelativeLayout lay_TextMain;
    private LinearLayout lay_bg_image;
    LinearLayout lay_colorOacity;
    RelativeLayout lay_colorOpacity;
    public FrameLayout lay_container;
    RelativeLayout lay_controlStkr;
    LinearLayout lay_dupliStkr;
    LinearLayout lay_dupliText;
    LinearLayout lay_edit;
    private LinearLayout lay_effects;
    RelativeLayout lay_filter;
    private LinearLayout lay_textEdit;
    private RelativeLayout lay_touchremove;
    private LinearLayout lay_user_image;
    public ListFragment listFragment;
    public RelativeLayout main_rel;
    GradientDrawable.Orientation orient;
    String profile;
    int prog_radious;
    String ratio;
    String resourceName;
    LinearLayout sadowShow;
    public SeekBar seekBar_shadow;
    private LinearLayout seekbar_container;
    private LinearLayout seekbar_handle;
    private RelativeLayout select_backgnd;
    private RelativeLayout select_effect;
    ImageView trans_img;
    private TextView tvBtnCamera;
    private TextView tvBtnGallery;
    public RelativeLayout txt_stkr_rel;
    private RelativeLayout user_image;
    int bgColor;
    String bgDrawable;
    int[] colors;
    private ArrayList<Image> images;
    boolean isDesignChanged;
    String overlay_Name;
    int shadowColor;
    int stkrColorSet;
    int textColorSet;
    String typeGradient;
    // Target file for a photo taken with the camera as background
    private File cameraTempFile;
    private View focusedCopy;
    private boolean isAllCaps;

    /**
     * One click handler for every button in the editor, dispatched on view id. Buttons that open
     * another screen first close the bottom panels that are open. Request codes are 6000 for
     * quotes, 74 for the cake list, 45654 for the gallery, 9688 for the camera, 45 for stickers
     * and 4 for every background kind. Code 4 is shared by the color, gradient, texture and
     * template buttons; only the "type" extra tells them apart.
     */
    @Override
    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.select_Quotes: {

                // Close every bottom panel before leaving for another screen. Each panel is
                // animated down only if it was visible, so hidden panels don't flash an animation.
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
                // The chosen quote comes back under request code 6000.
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

                Intent intent = new Intent(getApplicationContext(), BirthdateNameOncakelist.class);
                // The chosen cake comes back under request code 74.
                startActivityForResult(intent, 74);
                break;
            }

            case R.id.btnColor:
                // The dialog starts from 0 rather than a stored color, and the result goes through
                // updateColor. isDesignChanged is set only on OK; cancel leaves everything as it
                // was.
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
                adaptor_txtBg.setSelected(500);
                // childCount is read once before the loop. Only the first text view with a visible
                // border gets its background cleared. bgDrawable "0" and bgColor 0 are stored only
                // then, so with no such view nothing changes and isDesignChanged is not set.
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
                Intent intent = new Intent(this, GalleryActivity.class);
                // The picker allows at most 10 images and shows a camera tile. The current images
                // list is passed in as the preselection. The result comes back under request code
                // 45654.
                intent.putExtra("folderMode", true);
                intent.putExtra("mode", 2);
                intent.putExtra("limit", 10);
                intent.putExtra("showCamera", true);
                intent.putExtra("selectedImages", images);
                intent.putExtra("folderTitle", "Album");
                intent.putExtra("imageTitle", "Tap to select images");
                intent.putExtra("imageDirectory", "Camera");
                startActivityForResult(intent, 45654);
                break;
            }
            case R.id.btn_txtColor1: {
                // The dialog starts from stkrColorSet but still applies through updateColor, the
                // same as the text color buttons.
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
                // The dialog starts from shadowColor. This is the only picker that routes to
                // updateShadow.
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
                // The dialog starts from bgColor and applies through updateBgColor.
                AmbilWarnaDialog Dialog = new AmbilWarnaDialog(BirthdateCackeActivity.this, bgColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        updateBgColor(color);
                        isDesignChanged = true;
                    }
                });
                Dialog.show();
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
                // The file name is fixed in the external storage root, so every capture replaces
                // the previous temp.jpg.
                cameraTempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");


                Uri tempUri = null;
                if (cameraTempFile != null) {
                    // The authority is the package name plus ".provider". It must match the
                    // FileProvider authority declared in the manifest, or getUriForFile throws
                    // IllegalArgumentException.
                    tempUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", cameraTempFile);
                    // Let every camera app that can handle the intent write to the file
                    for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, tempUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    }
                    // The camera app writes the full image to this content URI, and the result
                    // comes back under request code 9688.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    // The read grant on the intent goes to the activity that handles it. Write
                    // access comes from the per-package grants above.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivityForResult(takePictureIntent, 9688);
                }

                break;
            }
            case R.id.btn_txtColor:
                // The dialog starts from textColorSet and applies through updateColor.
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
                // "L", "C" and "R" are the only gravity codes passed to setGravityText.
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

                // Copy only the first text view whose border is visible. childCount is read before
                // the loop, so the added copy is never visited, and the break stops after one copy
                // anyway.
                int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View nextChild = txt_stkr_rel.getChildAt(i);
                    if (nextChild instanceof AutofitTextRel) {
                        AutofitTextRel oldView = (AutofitTextRel) nextChild;
                        if (oldView.getBorderVisibility()) {
                            AutofitTextRel textView = new AutofitTextRel(BirthdateCackeActivity.this);
                            // The order is: add, then removeImageViewControll(), then fill from
                            // the original. setBorderVisibility(true) comes last, so the copy ends
                            // up with a visible border.
                            txt_stkr_rel.addView(textView);
                            removeImageViewControll();
                            textView.setTextInfo(oldView.getTextInfo(withMarin), withMarin);
                            // The copy gets a fresh id so it never shares the original's id.
                            textView.setId(View.generateViewId());
                            textView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                            textView.setBorderVisibility(true);
                            // Sized against main_rel's width and height at the time of the tap.
                            textView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                            isDesignChanged = true;
                            break;
                        }
                    }
                }
                break;
            }
            case R.id.lay_dupliStkr: {
                // Same rule for stickers: one copy of the first sticker whose border is visible.
                int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View nextChild = txt_stkr_rel.getChildAt(i);
                    if (nextChild instanceof ResizableStickerView) {
                        ResizableStickerView oldView = (ResizableStickerView) nextChild;
                        if (oldView.getBorderVisbilty()) {
                            // Unlike the text copy, the sticker copy is fully configured before
                            // addView. Its border is made visible only after
                            // removeImageViewControll().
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
                // controlsShowStkr stays visible in both tabs. Only lay_colorOacity is toggled,
                // and the two tab backgrounds swap between the selected and unselected colors.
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
                // After each tab tap exactly one of the six text panels is visible. setSelected
                // gets the same id as the tapped tab.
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
                // isAllCaps is one flag for the whole screen, not per text view. It starts false,
                // so the first tap turns capitals on, and each later tap flips it.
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
                // focusedCopy keeps the view that was focused at the tap, saved before
                // removeScroll() runs.
                focusedCopy = focusedView;
                removeScroll();
                // Relayout and redraw are requested before the panel toggles.
                lay_TextMain.requestLayout();
                lay_TextMain.postInvalidate();
                // The toggle is decided by lay_textEdit's visibility.
                if (lay_textEdit.getVisibility() == View.VISIBLE) {
                    hideTextResContainer();
                } else {
                    showTextResContainer();
                }
                break;
            }
            case R.id.lay_touchremove: {
                // Panels are hidden at once, without animation; lay_TextMain is left as it is.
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
                // The color, gradient, texture and template buttons launch AllCatogeryActivity
                // with the same extras under request code 4. ratio is sent under both "ratio" and
                // "data".
                Intent intent = new Intent(this, AllCatogeryActivity.class);
                intent.putExtra("ratio", ratio);
                intent.putExtra("data", ratio);
                intent.putExtra("resourceName", resourceName);
                intent.putExtra("profile", profile);
                intent.putExtra("hex", hex);
                intent.putExtra("loadUserFrame", true);
                intent.putExtra("typeGradient", typeGradient);
                intent.putExtra("colorArr", colors);
                // The key "orintation" must be read under exactly this spelling.
                intent.putExtra("orintation", orient);
                intent.putExtra("prog_radious", prog_radious);
                // "bgColor" tells the shared request code 4 which background kind was asked for.
                intent.putExtra("type", "bgColor");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 4);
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
                // "bgGradient" marks this launch within the shared request code 4.
                intent.putExtra("type", "bgGradient");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 4);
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
                // "bgTexture" marks this launch within the shared request code 4.
                intent.putExtra("type", "bgTexture");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 4);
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
                // "bgTemplate" marks this launch within the shared request code 4.
                intent.putExtra("type", "bgTemplate");
                intent.putExtra("isBackground", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 4);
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
                // Slide up only when the panel is not already shown, so repeated taps don't replay
                // the animation.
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
                // Order matters. The border position is read first, then removeImageViewControll()
                // runs, and only then is main_rel drawn into withoutWatermark for CropActivity.
                int progress = getRemoveBoderPosition();
                removeImageViewControll();
                withoutWatermark = BirthdateCackeActivity.this.viewToBitmap(main_rel);
                Intent intent = new Intent(BirthdateCackeActivity.this, CropActivity.class);
                // "way" tells CropActivity which color is being picked: "stkr", "txtColor",
                // "txtShadow" or "txtBg". "color" carries the matching current value.
                intent.putExtra("way", "stkr");
                intent.putExtra("visiPosition", progress);
                intent.putExtra("color", stkrColorSet);
                // Started without a request code, so no result for this launch comes back to
                // onActivityResult.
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
                Intent intent = new Intent(BirthdateCackeActivity.this, StickerViewActivity.class).putExtra("type", "Stickers");
                // The chosen sticker comes back under request code 45.
                startActivityForResult(intent, 45);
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
                // The text panel is hidden without animation here, unlike the other launch
                // buttons.
                lay_TextMain.setVisibility(View.GONE);
                openTextActivity();

                break;
            }
            case R.id.center_rel: {
                // Hides panels without animation and then calls onTouchApply(). The text panel and
                // the seek bar panel are left as they are.
                lay_effects.setVisibility(View.GONE);
                lay_user_image.setVisibility(View.GONE);
                lay_bg_image.setVisibility(View.GONE);
                lay_StkrMain.setVisibility(View.GONE);

                guideline.setVisibility(View.GONE);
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
                    lay_effects.startAnimation(animSlideUp);
                }
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(animSlideDown);
                    lay_TextMain.setVisibility(View.GONE);
                }
                if (lay_bg_image.getVisibility() == View.VISIBLE) {
                    lay_bg_image.startAnimation(animSlideDown);
                    lay_bg_image.setVisibility(View.GONE);
                }
                // Slide up only when the panel is not already shown.
                if (lay_user_image.getVisibility() != View.VISIBLE) {
                    lay_user_image.setVisibility(View.VISIBLE);
                    lay_user_image.startAnimation(animSlideUp);
                }
                lay_StkrMain.setVisibility(View.GONE);

                break;

            }
            case R.id.o0: {
                adaptor_overlay.setSelected(500);
                // An empty overlay_Name means no overlay. The filter layer and trans_img are
                // hidden, not removed.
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

                // Slide-in and slide-out both last 200 ms. btn_layControls is hidden in either
                // direction.
                if (lay_container.getVisibility() == View.GONE) {
                    btn_layControls.setVisibility(View.GONE);
                    listFragment.getLayoutChild(true);
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate()
                            .translationX(lay_container.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    // The container stays visible while it slides out. The delayed task below
                    // makes it GONE after the same 200 ms, so the animation can play to the end.
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate()
                            .translationX(-lay_container.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                    // Handler() binds to the looper of the current thread, and onClick runs on the
                    // main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override

                        public void run() {
                            lay_container.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.GONE);
                        }
                    }, 200);
                }
                break;
            }

            case R.id.btn_up_down: {
                // Same pattern as the text panel: keep the focused view, then toggle based on
                // seekbar_container's visibility.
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
                // Steps by 2, for example from 9 to 11. SeekBar clamps to its range, so a tap at
                // either end has no effect. The change reaches onProgressChanged with fromUser
                // false.
                seekBar_shadow.setProgress(seekBar_shadow.getProgress() + 2);
                break;
            }
            case R.id.img_dec: {
                seekBar_shadow.setProgress(seekBar_shadow.getProgress() - 2);
                break;
            }
            case R.id.btn_Up: {
                // The toggle is decided by seekbar_handle's visibility.
                if (seekbar_handle.getVisibility() == View.VISIBLE) {
                    hideSeekBarContainer();
                } else {
                    showSeekBarContainer();
                }
                break;
            }

            case R.id.btn_bckprass: {
                // Close the panels via removeScroll() before the normal back handling.
                removeScroll();
                onBackPressed();
                break;
            }

            // Consumes the click and does nothing.
            case R.id.btn_bck1: {
                break;
            }
            default: {

            }
        }

    }
}
