package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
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
import androidx.core.content.ContextCompat;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.activity.SimpleFontTextview;
import com.cyrilia.nameon.cake.alltype.colorpicker.LineColorPicker;
import com.cyrilia.nameon.cake.alltype.main.GuidelineImageView;
import java.io.File;
import java.util.ArrayList;

/**
 * This is the cake-text editor screen. It handles clicks, slider changes, touches on text and
 * stickers, snapping and colour picks for the items in txt_stkr_rel.
 */
public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener,AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {

    public Animation animSlideDown;
    public SeekBar seekBar3;
    public SeekBar hueSeekbar;

    private Animation animSlideUp;
    private GuidelineImageView guideline;

    ImageView trans_img;
    public RelativeLayout main_rel;

    public FrameLayout lay_container;

    private LinearLayout lay_bg_image, lay_effects,seekbar_container, lay_user_image,lay_textEdit, seekbar_handle;

    RelativeLayout lay_TextMain,lay_SeekbarMain,lay_StkrMain;
    ImageButton btn_Up, btn_up_down,btn_up_down1;
    RelativeLayout lay_filter;

    public ImageView btn_layControls;

    private LineColorPicker horizontalPicker;
    private LineColorPicker horizontalPickerColor;

    public View focusedView;
    public RelativeLayout txt_stkr_rel;
    public Bitmap bitmap;
    int shadowColor;
    int bgColor;
    int bgAlpha;
    int tColor;
    String fontName;
    String bgDrawable;
    int textColorSet;
    int stkrColorSet;
    boolean isDesignChanged;
    BitmapFactory.Options options;
    public static boolean withMarin = true;

    private ArrayList<TextView> textviews;
    private ArrayList<ImageView> imageViews;
    private boolean isBoldSelected;
    private boolean isItalicSelected;

    private void showSaveConfirmationDialog() {

        androidx.appcompat.app.AlertDialog.Builder b =  new androidx.appcompat.app.AlertDialog.Builder(BirthdateCackeActivity.this);
        b.setMessage("Are you sure, You want to save?");
        b.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                if (lay_container.getVisibility()==View.VISIBLE){
                    // Sliding left by getRight() moves the container fully off screen. The delayed
                    // GONE uses the same 200 ms so it lands when the slide finishes.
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
                // Every panel and the guideline are hidden first, so the captured bitmap shows
                // only the design and not the editing controls.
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
        androidx.appcompat.app.AlertDialog alert11 = b.create();
        alert11.show();

    }

    private void changeSelectedColor(SimpleFontTextview selectedTextview) {
        // The two lists are indexed in parallel. The per-item catch lets the loop go on if one
        // index is missing in either list.
        for (int i=0; i<textviews.size(); i++){
            try {
                if (textviews.get(i).equals(selectedTextview)){
                    textviews.get(i).setTextColor(ContextCompat.getColor(this, R.color.green_800));
                    // MULTIPLY with the tint recolours the icon while keeping its shape. The
                    // selected entry gets the green tint and every other entry gets black.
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

    private void setTextBold() {

        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    // Typeface codes are bold plus italic: bold counts 1, italic counts 2, so bold
                    // and italic together give 3. The two flags live on the activity, not on each
                    // text item, so they carry over when another text is selected.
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

    private void setTextUnderline() {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                // The text edits here act on the first AutofitTextRel whose border is visible and
                // then return; with no bordered text the call does nothing.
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

    @SuppressLint("WrongConstant")
    private void showResContainer() {

        btn_up_down.animate().setDuration(500).start();
        btn_up_down.setBackgroundResource(R.drawable.textlib_down);
        seekbar_container.setVisibility(View.VISIBLE);
        lay_StkrMain.startAnimation(animSlideUp);
        lay_StkrMain.requestLayout();
        lay_StkrMain.postInvalidate();
        // The scroll runs in a post so it measures focusedView after the panel's new visibility
        // has been laid out. showResContainer, hideResContainer and the two text-panel methods all
        // follow this pattern.
        lay_StkrMain.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(focusedView);
            }
        });
    }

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

    @SuppressLint("WrongConstant")
    private void hideSeekBarContainer() {

        // Only the handle is hidden here; lay_SeekbarMain keeps its visibility and just plays the
        // slide-down animation.
        btn_Up.setBackgroundResource(R.drawable.textlib_up);
        lay_SeekbarMain.startAnimation(animSlideDown);
        seekbar_handle.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    private void showSeekBarContainer() {

        btn_Up.setBackgroundResource(R.drawable.textlib_down);
        seekbar_handle.setVisibility(View.VISIBLE);
        lay_SeekbarMain.startAnimation(animSlideUp);

    }

    @SuppressLint("WrongConstant")
    public void setBitmapOverlay(int resId) {
        lay_filter.setVisibility(View.VISIBLE);
        trans_img.setVisibility(View.VISIBLE);

        try {
            // An Error such as out-of-memory from the full-size decode is caught. The image is
            // then decoded again, subsampled to fit the smaller side of main_rel. If that also
            // fails, the overlay stays visible with no new image.
            trans_img.setImageResource(resId);
        } catch (Error a) {
            a.printStackTrace();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), resId, options);
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // The sample size comes from the bounds read above and the shorter side of
                // main_rel, so main_rel must already be laid out.
                sampleOptions.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight, main_rel.getWidth() < main_rel.getHeight() ? main_rel.getWidth() : main_rel.getHeight());
                options.inJustDecodeBounds = false;
                Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), resId, sampleOptions);
                trans_img.setImageBitmap(mBitmap);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public void setTextBgTexture(String drawableName) {
        getResources().getIdentifier(drawableName, "drawable", getPackageName());

        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    // Applying a texture resets the background alpha slider to 120 and clears
                    // bgColor. A texture and a background colour are kept as alternatives.
                    seekBar3.setProgress(120);
                    ((AutofitTextRel) child).setBgDrawable(drawableName);
                    ((AutofitTextRel) child).setBgAlpha(seekBar3.getProgress());
                    this.bgColor=0;
                    ((AutofitTextRel) child).getTextInfo(BirthdateCackeActivity.withMarin).setBG_DRAWABLE(drawableName);
                    this.bgDrawable =((AutofitTextRel) child).getBgDrawable();
                    this.bgAlpha=seekBar3.getProgress();

                    return;
                }
            }
        }
    }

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

    public void updateColor(int newColor) {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                // Text and stickers are checked in child order, and only the first bordered item
                // of either kind is coloured. A sticker also gets colour type "white" and the hue
                // slider reset to 1.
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

    public void updateBgColor(int newColor) {
        final int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof AutofitTextRel) {
                if (((AutofitTextRel) child).getBorderVisibility()) {
                    ((AutofitTextRel) child).setBgAlpha(seekBar3.getProgress());
                    ((AutofitTextRel) child).setBgColor(newColor);
                    this.bgColor=newColor;
                    // Setting a colour marks the texture as unused with "0", the opposite of what
                    // setTextBgTexture does.
                    bgDrawable="0";
                    return;
                }
            }
        }

    }

    public void updatePositionSticker(String position) {
        // isDesignChanged is set even when nothing is selected and nothing moves.
        isDesignChanged = true;
        final int count = txt_stkr_rel.getChildCount();
        for (int j = 0; j < count; j++) {
            // Text and sticker children each move only while their border is visible. An unknown
            // position string moves nothing.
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

            // This guideline check runs for every child, not only the moved one, so the last child
            // in the container decides what the guideline finally shows.
            int viewHeight = main_rel.getHeight();
            // getWidth() / 2 is integer division, so an odd width of 201 gives 100 before the
            // position is added.
            int layCenterX = (int) (child_a.getX() + child_a.getWidth() / 2);
            int layCenterY = (int) (child_a.getY() + child_a.getHeight() / 2);
            boolean isCenterX = false;
            boolean isCenterY = false;

            // The centre test is an open interval of one pixel either side of half the width. With
            // width 1080 only a centre of exactly 540 passes; with width 1081 the half is 540.5,
            // so 540 and 541 both pass.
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

    private String createFileCopy(String file) {

        try {
            // The input is a URI followed by optional colon-separated values. Only the text before
            // the first colon is resolved to a file path. If any extra value is present, four are
            // expected, and fewer throw and return null through the catch.
            String parts[] = file.split(":");
            String path = parts[0];

            path = ImageUtils.getRealPathFromURI(Uri.parse(path), this);
            File newDir = Constants.getSaveFileLocation("category1");
            newDir.mkdirs();
            // The copy is named raw1-<current millis>.<extension>. For a path with no dot,
            // lastIndexOf gives -1, so the whole path is used as the extension.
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
                    // The result is null when the source is missing, the copy fails, or any step
                    // throws. Otherwise it is the copy's path with any extra values re-appended.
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

    @SuppressLint("WrongConstant")
    private boolean deleteFile(Uri uri) {
        try {
            File file = new File(uri.getPath());
            // Deletion tries the plain path, then the canonical path, then the app's private files
            // by name. isDelete reports the last attempt made.
            boolean isDelete = file.delete();
            if (file.exists()) {
                try {
                    File file1 = file.getCanonicalFile();
                    isDelete = file1.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file.exists()) {
                    isDelete = getApplicationContext().deleteFile(file.getName());
                }
            }
            // The scan broadcast is sent whether or not deletion worked, so media listings can
            // refresh for that path.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return isDelete;
        } catch (Exception e) {
            // Duration 0 is the short toast length. Any exception reports the error and returns
            // false.
            Toast.makeText(this, getResources().getString(R.string.error), 0).show();
            return false;
        }
    }

}
