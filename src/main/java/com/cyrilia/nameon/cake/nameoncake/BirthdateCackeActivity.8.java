package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import com.cyrilia.nameon.cake.alltype.ComponentInfo;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.JniUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;
import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;
import java.io.File;

/**
 * Editor screen that places text boxes (AutofitTextRel) and stickers (ResizableStickerView) as
 * children of txt_stkr_rel. The child added last is treated as the current item by the double-tap
 * edit path.
 */
public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        ResizableStickerView.TouchEventListener,
        AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {

    public RelativeLayout main_rel, txt_stkr_rel;
    RelativeLayout lay_StkrMain, lay_TextMain;
    private LinearLayout seekbar_container, lay_effects, lay_textEdit, lay_user_image, lay_bg_image;
    public SeekBar hueSeekbar;
    private GuidelineImageView guideline;
    private Animation animSlideUp;
    private boolean editMode;
    /**
     * Static, so its value is shared by every instance of this screen. It is passed to every text
     * and sticker created afterwards.
     */
    public static boolean withMarin = true;
    String color_Type;
    int dsfc, distanceScroll;
    float screenHeight, screenWidth, distance, parentY;
    String fontName;
    int tColor;
    int tAlpha;
    int shadowColor;
    int shadowProg;
    int bgColor;
    String bgDrawable;
    int bgAlpha;
    float rotation;
    BitmapFactory.Options options;
    /**
     * Set to true whenever a sticker is added. Adding or editing text does not set it.
     */
    boolean isDesignChanged;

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

    @Override
    public byte[] getResBytes(Context context, String resId) {
        return JniUtils.decryptResourceJNI(context, resId);
    }

    @Override
    public void onDoubleTap() {
        doubleTabPrass();
    }

    private void doubleTabPrass() {
        // Must be set before the dialog opens. It makes the Add button rewrite the topmost text
        // view instead of creating a new one.
        editMode = true;
        // Requires txt_stkr_rel to have at least one child and its last child to be an
        // AutofitTextRel. With no children getChildAt returns null, and a sticker on top fails the
        // cast.
        showAddTextDialog(((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).getTextInfo(withMarin));
    }

    private void showAddTextDialog(TextInfo getTextInfo) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_add_text, null);
        builder.setView(customView);
        final Button btnAddText = customView.findViewById(R.id.btnAddText);
        Button btnCencle = customView.findViewById(R.id.btnCancel);
        EditText editText = customView.findViewById(R.id.etText);
        if (getTextInfo != null) {
            editText.setText(getTextInfo.getTEXT());
            editText.setSelection(editText.getText().length());
        }
        final androidx.appcompat.app.AlertDialog create = builder.create();
        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(17)
            @RequiresApi(api = 17)
            public final void onClick(View view) {
                // Empty input does nothing, so the dialog stays open. The dialog is dismissed only
                // once there is text to add.
                if (!TextUtils.isEmpty(editText.getText())) {
                    create.dismiss();
                    // A square box of 140 dp, capped to the container height, centred in the
                    // container. Example: 140 dp at density 3 is 420 px; in a 1080x600 container
                    // POS_X = 540-210 = 330 and POS_Y = 300-210 = 90. If the height is 300, the
                    // box shrinks to 300 and POS_Y becomes 0.
                    int i = (int) ImageUtils.dpToPx(BirthdateCackeActivity.this, (float) 140);
                    if (i > txt_stkr_rel.getHeight()) {
                        i = txt_stkr_rel.getHeight();
                    }
                    int i2 = i / 2;
                    try {
                        TextInfo textInfo = new TextInfo();
                        textInfo.setPOS_X((txt_stkr_rel.getWidth() / 2) - i2);
                        textInfo.setPOS_Y((txt_stkr_rel.getHeight() / 2) - i2);
                        textInfo.setWIDTH(i);
                        textInfo.setHEIGHT(i);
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
                        textInfo.setFIELD_TWO("");
                        textInfo.setFIELD_FOUR("C");
                        // In edit mode only the text changes and the border is shown. The existing
                        // view keeps its position, size and style, and editMode is cleared so the
                        // next add creates a new view.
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
                            touchDown(autofitTextRel, "visible");
                            touchUp(autofitTextRel);
                        }
                        // The panel is revealed and animated only when it is GONE, so repeated
                        // adds do not replay the slide-up.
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
                create.dismiss();
            }
        });
        create.show();
    }

    /**
     * Adds the given text the same way the dialog's Add button does. Null or empty text is
     * ignored. If editMode is set, the topmost text view is rewritten instead.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void AddQuotes(String qoute) {
        if (!TextUtils.isEmpty(qoute)) {
            int i = (int) ImageUtils.dpToPx(this, (float) 140);
            if (i > txt_stkr_rel.getHeight()) {
                i = txt_stkr_rel.getHeight();
            }
            int i2 = i / 2;
            try {
                TextInfo textInfo = new TextInfo();
                textInfo.setPOS_X((txt_stkr_rel.getWidth() / 2) - i2);
                textInfo.setPOS_Y((txt_stkr_rel.getHeight() / 2) - i2);
                textInfo.setWIDTH(i);
                textInfo.setHEIGHT(i);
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

    /**
     * Maps the sticker's rectangle through its rotation about its centre to get the axis-aligned
     * bounds it covers on screen.
     */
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
     * Finds the lowest edge of the rotated sticker and how far it lies below the top of the
     * editing panel. Stickers are measured against seekbar_container, text against lay_textEdit.
     * Null is ignored.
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
            // mapRect gives the axis-aligned box around the rotated rectangle. Taking max of top
            // and bottom picks its lower edge at any angle.
            scrollMatrix.mapRect(scrollRect);
            int locStickerY = locSticker[1];
            float scrollRectTopY = Math.max(scrollRect.top, scrollRect.bottom);
            int[] locScrollParentY = new int[2];
            if (sticker instanceof ResizableStickerView) {
                seekbar_container.getLocationOnScreen(locScrollParentY);
            } else {
                lay_textEdit.getLocationOnScreen(locScrollParentY);
            }
            int locScrollParentThumbY = locScrollParentY[1];
            // Clamps the lower edge so it is never below parentY.
            if (parentY < scrollRectTopY) {
                scrollRectTopY = parentY;
            }
            // distanceScroll is updated only when the edge lies below the panel's top. Example:
            // edge at 1500 and panel at 1200 gives 300; otherwise the previous value is kept.
            if (scrollRectTopY > locScrollParentThumbY) {
                distanceScroll = (int) (scrollRectTopY - locScrollParentThumbY);
                if ((dsfc = (int) distanceScroll) < (distance)) {
                } else if (dsfc == distance) {
                } else if (dsfc > distance) {
                }
            }
        }
    }


    @SuppressLint("WrongConstant")
    @RequiresApi(api = 17)
    public void addSticker(String glbResIdStr, String path, String url) {
        // Requires getBitmapFromAsset to return a bitmap, since its width and height are read
        // directly. The bitmap is used only for its size and is recycled at the end.
        if (lay_StkrMain.getVisibility() == View.GONE) {
            lay_StkrMain.setVisibility(View.VISIBLE);
            lay_StkrMain.startAnimation(animSlideUp);
        }
        // The hue seekbar is reset to 1 before its value is stored in STC_HUE. Every new sticker
        // therefore starts with hue 1.
        hueSeekbar.setProgress(1);
        // Clears the borders on existing items first, so only the new sticker ends up with a
        // visible border.
        removeImageViewControll();
        ComponentInfo componentInfo = new ComponentInfo();
        Bitmap bitmap = getBitmapFromAsset(path);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        String imageType = options.outMimeType;
        int i = (int) ImageUtils.dpToPx(this, (float) 140);
        if (i > main_rel.getHeight()) {
            i = main_rel.getHeight();
        }
        int i2 = i / 2;
        // Only the position uses the capped 140 dp box. WIDTH and HEIGHT are the image's own pixel
        // size.
        componentInfo.setPOS_X((main_rel.getWidth() / 2) - i2);
        componentInfo.setPOS_Y((main_rel.getHeight() / 2) - i2);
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
        touchDown(DemoStickerView, "visible");
        touchUp(DemoStickerView);
        isDesignChanged = true;
        bitmap.recycle();
    }


    /**
     * Same as addSticker, but the image comes from a file path. Only its size is read, so no
     * bitmap is allocated or recycled.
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
        File inputFile = new File(path).getAbsoluteFile();

        // With inJustDecodeBounds set, decodeFile returns null and only fills in outWidth,
        // outHeight and outMimeType. If the file cannot be decoded, the width and height stay at
        // -1 and are stored that way.
        BitmapFactory.decodeFile(String.valueOf(inputFile), opt);
        int imageWidth = opt.outWidth;
        int imageHeight = opt.outHeight;
        String imageType = opt.outMimeType;
        int i = (int) ImageUtils.dpToPx(this, (float) 140);
        if (i > main_rel.getHeight()) {
            i = main_rel.getHeight();
        }
        int i2 = i / 2;
        componentInfo.setPOS_X((main_rel.getWidth() / 2) - i2);
        componentInfo.setPOS_Y((main_rel.getHeight() / 2) - i2);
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
}
