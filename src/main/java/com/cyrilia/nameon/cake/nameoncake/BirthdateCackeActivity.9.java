package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.ImagePick.ImagePickerActivity.GalleryActivity;
import com.cyrilia.nameon.cake.alltype.ImagePick.modelForImagePicker.Image;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.main.PSCropImageActivity;
import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;
import java.io.File;
import java.util.ArrayList;

public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {

    public static boolean withMarin = true;
    public RelativeLayout txt_stkr_rel;
    public String audioResId;
    public int mAnimationType;
    public boolean isRawFile;
    String frame_Url;
    private Animation animSlideUp;
    private LinearLayout lay_effects, lay_textEdit;
    private ArrayList<Image> images1;
    private File cameraTempFile;
    private String urlTexture;
    private boolean editMode;
    private String urlBackground;
    public ImageView btn_layControls;
    ImageView img_oK;
    String profile, ratio;
    int prog_radious;
    RelativeLayout lay_StkrMain, lay_TextMain, lay_SeekbarMain, lay_handletails;
    boolean showtailsSeek;
    String temp_path;
    float screenHeight, screenWidth;
    GradientDrawable.Orientation orient;
    String typeGradient;
    int[] colors;
    String hex;
    String resourceName;
    public String urlSticker;
    public boolean isSelectSticker;
    private LinearLayout seekbar_container;
    public FrameLayout lay_container;
    public RelativeLayout main_rel;
    public int oldTemplateId;
    public Typeface ttf;
    private ArrayList<Image> images;
    String fontName;
    int tColor, shadowColor, shadowProg, tAlpha, bgColor, bgAlpha;
    String bgDrawable;
    float rotation;
    public Animation animSlideDown;
    String color_Type;
    private LinearLayout lay_bg_image;
    private LinearLayout lay_user_image;

    @Override
    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Every branch inside runs only when the launched screen returned RESULT_OK (-1); a
        // cancelled text edit falls through to the 908 else-branch below.
        if (i2 == -1) {
            // The sticker panel is hidden on every successful result, before any branch runs.
            lay_StkrMain.setVisibility(View.GONE);
            // Only the request codes listed here may return a null Intent; camera results can
            // arrive without data and are read from cameraTempFile instead. Any other code with
            // null data, including 907 and 996, shows the pick-an-image dialog and nothing else
            // runs.
            if (intent == null && i != 74 && i != 905 && i != 4 && i != 908 && i != 4567 && i != 9688 && i != 858 && i != 444 && i != 45 && i != 45654 && i != 6000) {
                AlertDialog create = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(Constants.getSpannableString(this, Typeface.DEFAULT,R.string.picUpImg)).setPositiveButton(Constants.getSpannableString(this, Typeface.DEFAULT,R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).create();
                create.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                create.show();
            } else {
                // Each request code has its own if; a result matches at most one of them, so the
                // order of these blocks does not change the outcome.
                if (i == 6000) {
                    showtailsSeek = false;
                    if (lay_SeekbarMain.getVisibility() == View.GONE) {
                        lay_SeekbarMain.setVisibility(View.VISIBLE);
                        lay_SeekbarMain.startAnimation(animSlideUp);
                    }
                    AddQuotes(Constants.Quotes);
                }
                if (i == 74) {
                    showtailsSeek = false;
                    if (lay_SeekbarMain.getVisibility() == View.GONE) {
                        lay_SeekbarMain.setVisibility(View.VISIBLE);
                        lay_SeekbarMain.startAnimation(animSlideUp);
                    }
                    // 74 reloads the poster from assets, scaled to the screen size, and marks it
                    // "nocreate".
                    setImageBitmapAndResizeLayout(ImageUtils.resizeBitmap(getBitmapFromAsset("nameoncake/" + Constants.posterName), (int) screenWidth, (int) screenHeight), "nocreate");
                }
                if (i == 45) {
                    isSelectSticker = true;
                    urlSticker = intent.getStringExtra("stickerurl");
                    isSelectSticker = false;
                    img_oK.setVisibility(View.VISIBLE);
                    btn_layControls.setVisibility(View.GONE);
                    if (lay_TextMain.getVisibility() == View.VISIBLE) {
                        lay_TextMain.startAnimation(animSlideDown);
                        lay_TextMain.setVisibility(View.GONE);
                    }
                    addSticker("", urlSticker, urlSticker);
                }
                if (i == 908) {
                    try {
                        Bundle extras = intent.getExtras();
                        TextInfo textInfo = new TextInfo();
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
                        fontName = extras.getString("fontName", "");
                        tColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                        shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                        shadowProg = extras.getInt("shadowProg", 0);
                        tAlpha = extras.getInt("tAlpha", 100);
                        bgDrawable = extras.getString("bgDrawable", "0");
                        bgAlpha = extras.getInt("bgAlpha", 255);
                        rotation = extras.getFloat("rotation", 0);
                        bgColor = extras.getInt("bgColor", 0);
                        // In edit mode the text being edited is taken to be the last child of
                        // txt_stkr_rel, so that view must stay on top while its editor is open.
                        if (editMode) {
                            ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setText(extras.getString("text", ""));
                            ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setBorderVisibility(true);
                            editMode = false;
                        } else {
                            AutofitTextRel atl = new AutofitTextRel(this);
                            txt_stkr_rel.addView(atl);
                            atl.setTextInfo(textInfo, withMarin);
                            // View.generateViewId needs API 17, which is why this method carries
                            // @RequiresApi(17).
                            atl.setId(View.generateViewId());
                            atl.setOnTouchCallbackListener(this);
                            atl.setBorderVisibility(true);
                            atl.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                            // The new text goes through the same touch-down and touch-up handlers
                            // a tap would, using the "visible" mode.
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
                // Only the last selected image is used. It is cropped square, and the crop comes
                // back as 444.
                if (i == 45654) {
                    images = intent.getParcelableArrayListExtra("selectedImages");
                    if (Uri.parse((images.get(images.size() - 1).getPath())) != null) {
                        Intent intent1 = new Intent(this, PSCropImageActivity.class);
                        intent1.putExtra("value", "sticker");
                        intent1.putExtra("ratio", "1:1");
                        intent1.putExtra("imagePath", images.get(images.size() - 1).getPath());
                        startActivityForResult(intent1, 444);
                    } else {
                        Toast.makeText(this, "Something went wrong...", Toast.LENGTH_LONG).show();
                    }
                }

                // Gallery picks for stickers are cropped 1:1 and come back as 4567, the same path
                // as camera captures.
                if (i == 907) {
                    try {
                        images1 = intent.getParcelableArrayListExtra("selectedImages");
                        Intent intent2 = new Intent(this, PSCropImageActivity.class);
                        intent2.putExtra("value", "sticker");
                        intent2.putExtra("ratio", "1:1");
                        intent2.putExtra("imagePath", images1.get(images1.size() - 1).getPath());
                        startActivityForResult(intent2, 4567);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The capture was written to cameraTempFile through EXTRA_OUTPUT, so the Intent
                // data is not used here.
                if (i == 905) {
                    if (cameraTempFile != null) {
                        try {
                            Uri imageUri = Uri.fromFile(cameraTempFile);
                            String realPathFromURI = ImageUtils.getRealPathFromURI(imageUri, BirthdateCackeActivity.this);
                            Intent intent6 = new Intent(this, PSCropImageActivity.class);
                            intent6.putExtra("value", "sticker");
                            intent6.putExtra("ratio", "1:1");
                            intent6.putExtra("imagePath", realPathFromURI);
                            startActivityForResult(intent6, 4567);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (i == 996) {
                    String stringExtra = intent.getStringExtra("ImagePath");
                    LoadCloudStickerAsync cloudSticker = new LoadCloudStickerAsync(this, this);
                    cloudSticker.execute(stringExtra);
                }
                // An empty crop path is ignored; otherwise the image is added as a "colored"
                // sticker.
                if (i == 4567) {
                    Bundle extras = intent.getExtras();
                    String myPath = extras.getString("imagePath");
                    if (!myPath.equals("")) {
                        color_Type = "colored";
                        addStickerGaleryAndCamera("", myPath, "");
                    }
                }
                // 4 is the background chooser result. "Temp_Path" shows the seekbars; "Texture"
                // also shows the tails seekbar, and every other profile hides it.
                if (i == 4) {
                    Bundle extradata = intent.getExtras();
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

                    ratio = extradata.getString("ratio");
                    resourceName = extradata.getString("resourceName");
                    frame_Url = extradata.getString("resourceName");
                    hex = extradata.getString("color");
                    colors = extradata.getIntArray("colorArr");
                    typeGradient = extradata.getString("typeGradient");
                    // The orientation is read as a Serializable extra, since
                    // GradientDrawable.Orientation is an enum. The key "orintation" has to match
                    // the sender's spelling exactly.
                    orient = (GradientDrawable.Orientation) extradata.get("orintation");
                    prog_radious = extradata.getInt("prog_radious");
                    temp_path = extradata.getString("imagePath");

                    // Textures and backgrounds are remote files that are cached before drawing;
                    // every other profile draws straight from resourceName.
                    if (profile.equals("Texture") || profile.equals("Background")) {

                        if (profile.equals("Texture")) {
                            urlTexture = resourceName;

                        } else if (profile.equals("Background")) {
                            urlBackground = resourceName;
                        }

                        // Keeps only the part after the last '/', so "a/b/cake.png" gives
                        // "cake.png"; with no slash lastIndexOf is -1 and the whole string is
                        // used.
                        String fileName = resourceName.substring(resourceName.lastIndexOf("/") + 1);
                        // Downloaded textures and backgrounds are cached under a folder in public
                        // DCIM, keyed by file name alone, so two URLs ending in the same name
                        // share one cached file. mkdirs does nothing when the folder already
                        // exists.
                        File cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.backgroundPath);
                        cacheDir.mkdirs();
                        File outputFile = new File(cacheDir, fileName);

                        // Use the cached copy if it was already downloaded, otherwise fetch it
                        if (outputFile.exists()) {
                            Log.e("#DEBUG", "   onActivityResult:  " + fileName + "  Exists");
                            drawBackgroundImage1(ratio, outputFile.getAbsolutePath(), profile, "nonCreated", frame_Url, outputFile.getName());

                        } else {
                            Log.e("#DEBUG", "   onActivityResult:  " + fileName + "  Not Exists");
                            new DownloadFile().execute(resourceName);
                        }
                    } else {
                        drawBackgroundImage(ratio, resourceName, profile, "nonCreated", frame_Url);
                    }
                }

                // An image picked for the background is cropped to the current ratio and comes
                // back as 444. A missing Uri or an unresolved path shows the error dialog.
                if (i == 858) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String realPathFromURI2 = ImageUtils.getRealPathFromURI(data, this);
                        if (realPathFromURI2 != null) {
                            Intent intent4 = new Intent(this, PSCropImageActivity.class);
                            intent4.putExtra("value", "image");
                            intent4.putExtra("ratio", ratio);
                            intent4.putExtra("imagePath", realPathFromURI2);
                            startActivityForResult(intent4, 444);
                        } else {
                            errorDialog();
                        }
                    } else {
                        errorDialog();
                    }
                }
                // A camera photo for the background is read from cameraTempFile, cropped to the
                // current ratio, and comes back as 444.
                if (i == 9688) {
                    Uri fromFile = Uri.fromFile(cameraTempFile);
                    if (fromFile != null) {
                        String realPathFromURI3 = ImageUtils.getRealPathFromURI(fromFile, this);
                        if (realPathFromURI3 != null) {
                            Intent intent5 = new Intent(this, PSCropImageActivity.class);
                            intent5.putExtra("value", "image");
                            intent5.putExtra("ratio", ratio);
                            intent5.putExtra("imagePath", realPathFromURI3);
                            startActivityForResult(intent5, 444);
                        } else {
                            errorDialog();
                        }
                    } else {
                        errorDialog();
                    }
                }
                // A cropped user image always becomes the background with profile "Temp_Path".
                // Drawing reads temp_path from the field, so it must be set before the call, and
                // the resource name and frame URL are passed empty.
                if (i == 444) {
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
                                drawBackgroundImage(ratio, "", profile, "nonCreated", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorDialog();
                    }
                }
            }

        } else if (i == 908) {
            editMode = false;
        }

        // 9583 is checked outside the RESULT_OK block because both outcomes change the header:
        // success restores the saved template state, anything else resets the title.
        if (i == 9583) {

            if (i2 == RESULT_OK) {
                oldTemplateId = intent.getIntExtra("oldTemplateId", -1);
                audioResId = intent.getStringExtra("audioResId");
                // Defaults apply when the extras are absent: template -1, animation type 2, raw
                // file true.
                mAnimationType = intent.getIntExtra("mAnimationType", 2);
                isRawFile = intent.getBooleanExtra("isRawFile", true);

                ((TextView) findViewById(R.id.txtheader)).setText(getResources().getString(R.string.make_changes));

            } else {
                ((TextView) findViewById(R.id.txtheader)).setText(getResources().getString(com.androidnetworking.R.string.app_name));
            }
        }

    }

    /**
     * Reuses the save-success layout and swaps its header and message for the error strings.
     */
    @SuppressLint("WrongConstant")
    public void errorDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.save_success_dialog);
        ((TextView) dialog.findViewById(R.id.header)).setText(getResources().getString(R.string.error));
        ((TextView) dialog.findViewById(R.id.txt_free)).setText(getResources().getString(R.string.error_msg));

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(ttf, Typeface.BOLD);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onCameraButtonClick() {
        Intent intent3 = new Intent("android.media.action.IMAGE_CAPTURE");
        // The capture always goes to the same hidden file in the external storage root, so each
        // capture replaces the previous one.
        cameraTempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        if (cameraTempFile != null) {
            // The authority packageName + ".provider" must match the FileProvider declared in the
            // manifest, or getUriForFile throws.
            intent3.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", cameraTempFile));
            startActivityForResult(intent3, 905);
        }
    }

    /**
     * The result comes back as 907, and only the last selected image is used from it.
     */
    public void onGalleryButtonClick() {

        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("folderMode", true);
        intent.putExtra("mode", 2);
        intent.putExtra("limit", 10);
        intent.putExtra("showCamera", true);
        intent.putExtra("selectedImages", images1);
        intent.putExtra("folderTitle", "Album");
        intent.putExtra("imageTitle", "Tap to select images");
        intent.putExtra("imageDirectory", "Camera");
        startActivityForResult(intent, 907);
    }

    /**
     * Each press closes only the first open panel in this order: text editing, sticker editing,
     * seekbars, effects, user image, background image, container. The leave dialog appears only
     * when the active panel has nothing else open, or when no panel is open.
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

                // The container moves left by its right edge, which takes it fully off screen.
                long width = lay_container.getRight();
                lay_container.animate()
                        .translationX(-width)
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();

                // The delay equals the 200 ms slide, so the container is hidden only after it has
                // moved out of view.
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
     * Leave confirmation: Yes passes control to onLeaveDialogYesClick, No only dismisses the
     * dialog.
     */
    private void showBackDialog() {
        Dialog dialog = new Dialog(BirthdateCackeActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leave_dialog);
        ((TextView) dialog.findViewById(R.id.Title)).setText("Name On Cake");
        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        yes.setOnClickListener(view -> {
            onLeaveDialogYesClick(dialog, view);
        });
        Button no = (Button) dialog.findViewById(R.id.btn_no);
        no.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }
}
