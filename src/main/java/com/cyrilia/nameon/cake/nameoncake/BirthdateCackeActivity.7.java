package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.alltype.ComponentInfo;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.activity.ViewImageActivity;
import com.cyrilia.nameon.cake.alltype.adapter.ApplyFontAdapter;
import com.cyrilia.nameon.cake.alltype.adapter.TextBgAdapter;
import com.cyrilia.nameon.cake.alltype.colorpicker.LineColorPicker;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;
import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;

public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {


    public RelativeLayout txt_stkr_rel, main_rel;
    public View focusedView;
    private LinearLayout lay_effects;
    private LinearLayout lay_textEdit;
    private LinearLayout lay_user_image;
    private LinearLayout lay_bg_image;
    private GuidelineImageView guideline;
    private LineColorPicker horizontalPickerColor;
    private LineColorPicker horizontalPicker;

    private LinearLayout seekbar_container;

    public Handler mHandler;
    Runnable mStatusChecker;

    public SeekBar alphaSeekbar, hueSeekbar;
    RelativeLayout lay_SeekbarMain, lay_StkrMain, lay_TextMain,
            lay_handletails;
    public ImageView btn_layControls;

    public Bitmap imgBtmap;

    private int min;
    private View focusedCopy;
    ImageView img_oK, background_blur, background_img, trans_img;

    public int seekValue;
    public SeekBar seekBar_shadow, seekBar3, seek_tailys;
    private Animation animSlideUp;
    public Animation animSlideDown;

    private View[] layArr;

    AdRequestHandler adhandler;
    ApplyFontAdapter adapter;
    TextBgAdapter adaptor_txtBg;
    boolean checkTouchContinue;
    SeekBar verticalSeekBar;
    private int processs;
    int textColorSet;
    int shadowProg;
    int tAlpha;
    String fontName;
    String bgDrawable;
    int bgAlpha;

    float rotation;
    int bgColor;
    int tColor;
    int alpha;
    int stkrColorSet;
    int shadowColor;
    boolean showtailsSeek;
    String frame_Name;
    String frame_Url;
    String color_Type;

    private void openTextActivity() {
        showAddTextDialog(null);

    }

    /**
     * Closes the text panel, reveals the tile controls when enabled, and slides the main seekbar
     * panel up only if it was gone.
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
        // Pending animations on the other panels are cleared before the seekbar panel animates in.
        if (lay_SeekbarMain.getVisibility() == View.GONE) {
            lay_StkrMain.clearAnimation();
            lay_TextMain.clearAnimation();
            lay_SeekbarMain.setVisibility(View.VISIBLE);
            lay_SeekbarMain.startAnimation(animSlideUp);
        }
        removeImageViewControll();
    }
    /**
     * Exactly the entry whose id matches gets the blue highlight, and every other entry is reset.
     * An id not in layArr leaves all of them unhighlighted.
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
        // An empty item adds no sticker, but color_Type is set either way.
        if (!item.equals("")) {
            color_Type = "colored";
            addSticker("", item, "");
        } else {
            color_Type = "colored";
        }
    }


    /**
     * All editing panels are hidden before the sticker is added, so none stays open over the new
     * sticker.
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
     * The bitmap is ARGB_8888 at the view's current size, so a view not yet laid out, with zero
     * width or height, makes createBitmap throw. The finally block still runs, and the exception
     * propagates.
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
     * The interstitial is requested before the share screen starts. finish() removes this editor
     * from the back stack.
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
                // processs and tAlpha are stored even when no text view is bordered. touchUp later
                // pushes a non-zero processs back onto verticalSeekBar.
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
                alpha = progress;
                trans_img.setImageAlpha(alpha);
                break;
            case R.id.seek_blur:
                // min records only non-zero progress and keeps its last value when progress
                // returns to 0. onStopTrackingTouch reads it to decide whether the blur layer
                // stays visible.
                if (progress != 0) {
                    background_blur.setVisibility(View.VISIBLE);
                    min = progress;
                    background_blur.setImageAlpha(progress);
                } else {
                    background_blur.setVisibility(View.GONE);
                }
                break;
            // While the tile seekbar is dragged, the blur layer is hidden and the tiled background
            // is rebuilt on every progress step. The blur is recomputed only once, when tracking
            // stops.
            case R.id.seek_tailys:
                background_blur.setVisibility(View.GONE);
                seekValue = progress;
                addTilesBG(frame_Name);
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the tile seekbar reacts here. The blur is rebuilt asynchronously from the current
        // imgBtmap, which addTilesBG has just replaced.
        switch (seekBar.getId()) {
            case R.id.seek_tailys:
                if (min != 0) {
                    background_blur.setVisibility(View.VISIBLE);
                } else {
                    background_blur.setVisibility(View.GONE);
                }
                new BlurOperationBirthdateAsync(this, imgBtmap, background_blur).execute("");
                break;
        }
    }


    private void addTilesBG(String name) {
        // String.equals(null) is false, so a null name falls through to the trailing null check.
        // Tiling runs only for a non-null name other than "" or "0".
        if (!("".equals(name) || "0".equals(name)) && name != null) {
            setImageBitmapAndResizeLayout1(Constants.getTiledBitmap(this, name, imgBtmap, seek_tailys, frame_Url));
        }
    }

    /**
     * The parent is resized to the new bitmap, and imgBtmap is replaced by it. The next addTilesBG
     * call and the next blur start from this result, not from an earlier background.
     */
    private void setImageBitmapAndResizeLayout1(Bitmap mFinalBitmapBlur) {
        main_rel.getLayoutParams().width = mFinalBitmapBlur.getWidth();
        main_rel.getLayoutParams().height = mFinalBitmapBlur.getHeight();
        main_rel.postInvalidate();
        main_rel.requestLayout();
        background_img.setImageBitmap(mFinalBitmapBlur);
        imgBtmap = mFinalBitmapBlur;
        // Every text and sticker child gets the new parent size so it can keep its bounds relative
        // to the resized layout.
        setParentWidthHeight(mFinalBitmapBlur.getWidth(), mFinalBitmapBlur.getHeight());
    }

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
     * checkTouchContinue keeps mStatusChecker from being posted more than once per press. The post
     * on lay_StkrMain defers the start until the UI thread's queue reaches it.
     */
    @Override
    public void onTouchDown(View view) {
        touchDown(view, "hideboder");
        if (!checkTouchContinue) {
            lay_StkrMain.post(new Runnable() {
                @Override
                public void run() {
                    checkTouchContinue = true;
                    mHandler.post(mStatusChecker);
                }
            });
        }
    }

    @Override
    public void onTouchUp(View view) {
        // The flag is cleared and the pending checker removed so the repeating status check stops
        // when the finger lifts.
        checkTouchContinue = false;
        mHandler.removeCallbacks(mStatusChecker);
        touchUp(view);
    }

    @Override
    public void onTouchMove(View view) {
        touchMove(view);
    }

    /**
     * "hideboder" clears the existing controls first. Rotate and scale pass "viewboder", so
     * controls stay during those gestures. The seekbars and pickers are then synced from the
     * touched view.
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
            String[] fonts = getResources().getStringArray(R.array.fonts_array);
            // If fontName matches no entry, the first font stays selected. If entries repeat, the
            // last match wins.
            adapter.setSelected(0);
            for (int i = 0; i < fonts.length; i++) {
                if (fonts[i].equals(fontName)) {
                    adapter.setSelected(i);
                }
            }

            // "0" or zero alpha selects index 500, meaning no text background. Otherwise the
            // number after "bgtxt" is parsed, and a non-numeric remainder throws
            // NumberFormatException.
            if (bgDrawable.equals("0") || bgAlpha == 0) {
                adaptor_txtBg.setSelected(500);
            } else {
                adaptor_txtBg.setSelected(Integer.parseInt(bgDrawable.replace("bgtxt", "")));
            }
            verticalSeekBar.setProgress(tAlpha);
            seekBar_shadow.setProgress(shadowProg);
            seekBar3.setProgress(bgAlpha);
        }
        if (guideline.getVisibility() == View.GONE) {
            guideline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * During a drag, every editing panel stays hidden. For stickers, the alpha and hue seekbars
     * keep following the view.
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

    @SuppressLint("WrongConstant")
    private void touchUp(View view) {
        // The edit containers are shown again only when the touched view differs from focusedCopy.
        if (focusedCopy != focusedView) {
            seekbar_container.setVisibility(View.VISIBLE);
            lay_textEdit.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            rotation = view.getRotation();
            if (lay_TextMain.getVisibility() == View.GONE) {
                lay_TextMain.setVisibility(View.VISIBLE);
                lay_TextMain.startAnimation(animSlideUp);
                // The scroll is posted so it runs after the panel has been made visible and laid
                // out.
                lay_TextMain.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerScrollView(view);
                    }
                });
            }
            if (processs != 0) {
                verticalSeekBar.setProgress(processs);
            }
        }
        // The sticker panel slides up only if it was hidden, so repeated touches do not replay the
        // animation.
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
     * Both editing panels slide down only if they were visible, and the guideline is always
     * hidden.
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
     * Called when the dragged view is centred horizontally, so the guideline shows its centre
     * marker.
     */
    @Override
    public void onCenterX(View view) {
        guideline.setCenterValues(true, false);
    }


    /**
     * Static, so the value is shared by every instance of this activity. It decides which
     * ComponentInfo form getComponentInfo returns.
     */
    public static boolean withMarin = true;

    /**
     * ORDER is the child index, so the saved rows keep the stacking order of txt_stkr_rel. Every
     * child that is not an AutofitTextRel is treated as a ResizableStickerView, and any other view
     * type throws ClassCastException.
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
                saveShapeAndSticker(id, i, 9072, dbHandler);
            }
        }
    }

    /**
     * The template id is narrowed to int, so ids above Integer.MAX_VALUE wrap.
     */
    public void saveShapeAndSticker(long id, int pos, int BACK_STKR_MARGIN, DatabaseHandler dbHandler) {
        ResizableStickerView rSV = (ResizableStickerView) txt_stkr_rel.getChildAt(pos);
        ComponentInfo componentInfo = rSV.getComponentInfo(withMarin);
        componentInfo.setTEMPLATE_ID((int) id);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(pos);
        // A non-empty sticker path is replaced by its file copy. If the copy returns null, the
        // original path is kept and also stored as RES_ID.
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
}
