/*
 * Drives the Name on Cake editor through each screen it starts for a result: camera capture then
 * crop, gallery picker then crop, colour picker, gradient, texture and picture-background
 * choosers, and the eyedropper. The answer helper takes the editor's next started-for-result
 * intent, builds that activity from the intent's own component class, lets the test act on it, and
 * feeds the screen's result code and intent back into the editor. The main looper is idled between
 * those steps so that posted work has run. Each test then reads the outcome from the editor's
 * views, mostly the bitmap shown in background_img or the last child of the design layout
 * txt_stkr_rel.
 */
package com.cyrilia.nameon.cake.nameoncake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.ChoosersTest;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.crop.CropActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

/** The editor's photo, colour and background jobs, from the launcher's Name on Cake entry. */
@RunWith(RobolectricTestRunner.class)
public class EditorChoosersTest {

    /**
     * The step a test performs on the opened screen; it also gets the starting intent, so it can
     * check extras such as "ratio" before acting.
     */
    interface Use<T extends Activity> {
        void on(T screen, Intent started) throws Exception;
    }

    /** Opens the screen the editor started for a result, uses it, and hands its result back. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> void answer(BirthdateCackeActivity editor, Use<T> use) throws Exception {
        // Taking the intent off the queue means a second answer call reaches the screen started
        // after this one; the null check fails at once if the click started nothing for a result.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(started);
        // The class is loaded by name from the intent's component, so any screen the editor starts
        // can be built without the test naming it; setup runs it through to resumed with the very
        // intent the editor sent.
        T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(started.intent.getComponent().getClassName()), started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        use.on(screen, started.intent);
        ShadowLooper.idleMainLooper();
        // The intent the editor started is handed back, so the shadow can match it to the pending
        // request and deliver the result to the editor's onActivityResult.
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the editor through the launcher's "Name on Cake" entry and idles once so work posted
     * during creation has run before a test clicks anything.
     */
    static BirthdateCackeActivity editor() {
        BirthdateCackeActivity editor = (BirthdateCackeActivity) Screens.openSection("Name on Cake");
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static Bitmap background(BirthdateCackeActivity editor) {
        // Throws ClassCastException if background_img does not hold a BitmapDrawable, so every
        // caller assumes the editor always shows a bitmap there.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.background_img)).getDrawable()).getBitmap();
    }

    /**
     * Clicks a background button, then taps grid cell "cell" in the chooser it opens; the
     * chooser's result goes back to the editor through answer.
     */
    static void pickBackground(BirthdateCackeActivity editor, int button, int cell) throws Exception {
        editor.findViewById(button).performClick();
        answer(editor, (screen, started) -> tapPicture(screen, cell));
    }

    /** Lays out the chooser's grid and taps the picture of that cell. */
    static void tapPicture(Activity screen, int cell) {
        RecyclerView grid = screen.findViewById(R.id.rvStickers);
        // The grid gets a real size here because a RecyclerView binds no view holders before
        // layout, and findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.imgShape).performClick();
    }

    static void pressDone(Activity crop) {
        crop.findViewById(R.id.chooser_done).performClick();
    }

    @Test
    public void photoFromTheCameraBecomesASticker() throws Exception {
        BirthdateCackeActivity editor = editor();
        editor.findViewById(R.id.tvBtnCamera).performClick();
        // Peek leaves the intent queued, so it can be consumed below when the camera's result is
        // delivered, before answer takes the crop screen that follows.
        Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its picture where EXTRA_OUTPUT says
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written under external storage with the output URI's last path segment as
        // its name, which is where this test expects the editor to read the capture from.
        Files.copy(ChoosersTest.picture("shot.png", 300, 200, Color.RED, Color.BLUE).toPath(),
                new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data intent, because the picture is already at EXTRA_OUTPUT; the
        // editor's reaction is to start the crop screen that answer opens next.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        answer(editor, (crop, started) -> {
            // A camera photo is cropped square, whatever the design's size.
            assertEquals("1:1", started.getStringExtra("ratio"));
            pressDone(crop);
        });
        ViewGroup design = editor.findViewById(R.id.txt_stkr_rel);
        // The cropped photo is appended last among the design's children.
        assertTrue(design.getChildAt(design.getChildCount() - 1) instanceof ResizableStickerView);
    }

    @Test
    public void photoFromTheGalleryBecomesTheBackgroundAtTheDesignsRatio() throws Exception {
        // DevicePictures.files is static, so it is cleared first; registering it under
        // MediaStore.AUTHORITY makes the picker list exactly this one picture.
        ChoosersTest.DevicePictures.files.clear();
        ChoosersTest.DevicePictures.files.add(ChoosersTest.picture("photo.png", 400, 400, Color.RED, Color.BLUE));
        Robolectric.setupContentProvider(ChoosersTest.DevicePictures.class, MediaStore.AUTHORITY);
        BirthdateCackeActivity editor = editor();
        // Read before choosing, so the expected ratio comes from the cake the editor opened with.
        Bitmap cake = background(editor);
        editor.findViewById(R.id.tvBtnGalleryBG).performClick();
        answer(editor, (picker, started) -> {
            // The picker's grid is the first child of chooser_content, with no id of its own.
            RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.chooser_content)).getChildAt(0);
            grid.measure(0, 0);
            grid.layout(0, 0, 720, 1280);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            pressDone(picker);
        });
        answer(editor, (crop, started) -> {
            // The ratio extra is the cake's width and height joined by a colon; a 600 by 400 cake
            // would give "600:400".
            assertEquals(cake.getWidth() + ":" + cake.getHeight(), started.getStringExtra("ratio"));
            pressDone(crop);
        });
        Bitmap bg = background(editor);
        // Ratios are compared by cross-multiplying, with no division: a 300 by 200 background
        // against a 600 by 400 cake gives 600·200 = 400·300 = 120000; the tolerance of
        // bg.getHeight() absorbs rounding in the cropped width.
        assertEquals(cake.getWidth() * bg.getHeight(), cake.getHeight() * bg.getWidth(), bg.getHeight());
        // The source picture is red on the left and blue on the right, so sampling one and two
        // pixels inside each edge shows the crop kept both sides of the square photo.
        assertEquals(Color.RED, bg.getPixel(1, bg.getHeight() / 2));
        assertEquals(Color.BLUE, bg.getPixel(bg.getWidth() - 2, bg.getHeight() / 2));
    }

    @Test
    public void pickedColourFillsTheBackground() throws Exception {
        BirthdateCackeActivity editor = editor();
        editor.findViewById(R.id.tvBtnColorBG).performClick();
        answer(editor, (screen, started) -> {
            // Tapping img_colorPicker opens an AlertDialog, and its positive button accepts the
            // colour it opened with, which the editor then paints over the whole background.
            screen.findViewById(R.id.img_colorPicker).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        Bitmap bg = background(editor);
        assertEquals(0xff4149b6, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gradientBackground() throws Exception {
        BirthdateCackeActivity editor = editor();
        editor.findViewById(R.id.tvBtnGradientBG).performClick();
        answer(editor, (screen, started) -> {
            // The gradient cells sit two levels under chooser_content: its first child, then that
            // child's first child.
            ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.chooser_content)).getChildAt(0)).getChildAt(0);
            grid.getChildAt(0).performClick();
        });
        Bitmap bg = background(editor);
        // Alpha is masked off and the packed 24-bit value is compared as a single number within
        // 0x080808, so the top row must be near the first colour and the bottom row near the
        // second.
        assertEquals(0xF44336, bg.getPixel(bg.getWidth() / 2, 0) & 0xFFFFFF, 0x080808);
        assertEquals(0xFFEB3B, bg.getPixel(bg.getWidth() / 2, bg.getHeight() - 1) & 0xFFFFFF, 0x080808);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textureIsTiledAtTheSizeOfTheSeekBar() throws Exception {
        BirthdateCackeActivity editor = editor();
        pickBackground(editor, R.id.tvBtnTextureBG, 0);
        // The two colours the first texture is expected to show: a square in its top-left corner
        // on a plain ground.
        int square = 0xFFE91E63, ground = 0xFFFFF8E1;
        SeekBar tiles = editor.findViewById(R.id.seek_tailys);
        for (int size : new int[]{40, 100}) {
            // Setting the progress alone must make the editor re-tile, with a tile side of "size"
            // pixels; for 40 the checks fall at (2,2) square, (22,2) and (38,38) ground, and
            // (42,42) the next tile's square.
            tiles.setProgress(size);
            Bitmap bg = background(editor);
            assertEquals(square, bg.getPixel(2, 2));
            assertEquals(ground, bg.getPixel(size / 2 + 2, 2));
            assertEquals(ground, bg.getPixel(size - 2, size - 2));
            assertEquals(square, bg.getPixel(size + 2, size + 2));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureBackground() throws Exception {
        BirthdateCackeActivity editor = editor();
        // Cell 1 of the picture grid; the later ads test expects the same colour at cell 2, one
        // position further on.
        pickBackground(editor, R.id.tvBtnTemplateBG, 1);
        Bitmap bg = background(editor);
        assertEquals(0xFFB3E5FC, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));

        // A picture to fetch that can't be fetched: the error dialog, and the picture stays.
        editor.findViewById(R.id.tvBtnTemplateBG).performClick();
        // The result is set directly, without touching the chooser's grid: profile, the ratio
        // passed through from the starting intent, and a resourceName pointing at a picture the
        // editor has to fetch.
        answer(editor, (screen, started) -> screen.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("profile", "Background").putExtra("ratio", started.getStringExtra("ratio"))
                .putExtra("resourceName", "content://downloads/bg_9.png")));
        // Two seconds of looper time let the fetch fail and the error dialog be posted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The error text is read from the dialog's txt_free view and must equal
        // R.string.error_msg.
        assertEquals(editor.getString(R.string.error_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_free)).getText().toString());
        bg = background(editor);
        assertEquals(0xFFB3E5FC, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureBackgroundPickedAmongAdsIsTheOneTapped() throws Exception {
        // The ads stand-in never delivers an ad; a cached one puts ad cells in the grid.
        ad_Handler.nativeAd = new UnifiedNativeAd() {
            @Override
            public String getHeadline() {
                return "Ad";
            }

            @Override
            public String getCallToAction() {
                return "Install";
            }
        };
        // The ad field is static, so finally clears it even when an assertion fails, keeping ad
        // cells out of later tests.
        try {
            BirthdateCackeActivity editor = editor();
            // The grid: ad, bg_1.png, bg_2.png, ...
            pickBackground(editor, R.id.tvBtnTemplateBG, 2);
            Bitmap bg = background(editor);
            // Cell 2 with one ad in front must give the same picture as cell 1 without ads,
            // showing the ad cell is not counted as a picture.
            assertEquals(0xFFB3E5FC, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        } finally {
            ad_Handler.nativeAd = null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureBackgroundsShownAgainAfterBackAreListedOnce() throws Exception {
        BirthdateCackeActivity editor = editor();
        editor.findViewById(R.id.tvBtnTemplateBG).performClick();
        answer(editor, (screen, started) -> {
            FragmentActivity chooser = (FragmentActivity) screen;
            // Replacing the grid and pressing back makes the chooser show its list again; if the
            // pictures were appended a second time, the count would be above 6.
            chooser.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chooser_content, new Fragment()).addToBackStack(null).commit();
            ShadowLooper.idleMainLooper();
            chooser.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(6, ((RecyclerView) chooser.findViewById(R.id.rvStickers)).getAdapter().getItemCount());
            tapPicture(chooser, 1);
        });
        Bitmap bg = background(editor);
        assertEquals(0xFFB3E5FC, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
    }

    /** Types a name in the "add text" dialog the editor opens with, and returns the text on the design. */
    static AutofitTextRel addText(BirthdateCackeActivity editor) {
        // The editor opens with the add-text dialog, the first shown dialog here.
        Dialog addText = ShadowDialog.getShownDialogs().get(0);
        ((EditText) addText.findViewById(R.id.etText)).setText("Anna");
        addText.findViewById(R.id.btnAddText).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup design = editor.findViewById(R.id.txt_stkr_rel);
        // The text just added is the last child of the design.
        return (AutofitTextRel) design.getChildAt(design.getChildCount() - 1);
    }

    @Test
    public void eyedropperReadsThePixelUnderTheFinger() throws Exception {
        BirthdateCackeActivity editor = editor();
        AutofitTextRel text = addText(editor);
        editor.findViewById(R.id.btn_piclColor).performClick();
        // The eyedropper is started without a result, so its intent comes from
        // getNextStartedActivity and is reused to build a fresh CropActivity on each pass.
        Intent started = shadowOf(editor).getNextStartedActivity();
        // a design twice as wide as high, red on the left and blue on the right: it shows
        // letterboxed, and a finger above or below it takes the nearest edge
        BirthdateCackeActivity.withoutWatermark = BitmapFactory.decodeFile(ChoosersTest.picture("design.png", 200, 100, Color.RED, Color.BLUE).getPath());
        // Taps are fractions of the shown view: 0.4 and 0.6 across the middle fall on the red and
        // blue halves, while 0.02 down lies above the letterboxed picture and is taken to its top
        // edge, still on red at 0.25 across.
        float[][] taps = {{0.4f, 0.5f}, {0.6f, 0.5f}, {0.25f, 0.02f}};
        int[] colours = {Color.RED, Color.BLUE, Color.RED};
        for (int i = 0; i < taps.length; i++) {
            Activity dropper = Robolectric.buildActivity(CropActivity.class, started).setup().get();
            View shown = ((ViewGroup) dropper.findViewById(R.id.chooser_content)).getChildAt(0);
            float x = shown.getWidth() * taps[i][0], y = shown.getHeight() * taps[i][1];
            // A drag that starts and ends at one point is a single tap.
            ChoosersTest.drag(shown, x, y, x, y);
            assertEquals(colours[i], text.getTextColor());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eyedropperColoursTheTextItsShadowItsBackgroundAndTheSticker() throws Exception {
        BirthdateCackeActivity editor = editor();
        AutofitTextRel text = addText(editor);
        ViewGroup design = editor.findViewById(R.id.txt_stkr_rel);
        int[] picked = new int[4];
        int[] buttons = {R.id.btn_piclColor, R.id.btn_piclColor2, R.id.btn_piclColor3, R.id.btn_piclColorS};
        for (int i = 0; i < buttons.length; i++) {
            // Before the last button a sticker is added, because btn_piclColorS colours the
            // design's last sticker, which must exist.
            if (i == 3) {
                editor.findViewById(R.id.add_sticker).performClick();
                answer(editor, (stickers, started) -> {
                    RecyclerView grid = stickers.findViewById(R.id.rvStickers);
                    grid.measure(0, 0);
                    grid.layout(0, 0, 720, 1280);
                    grid.findViewHolderForAdapterPosition(0).itemView.performClick();
                });
            }
            editor.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(editor).getNextStartedActivity();
            // Each button may start a different dropper class, so it is loaded from the intent's
            // component.
            Activity dropper = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            View shown = ((ViewGroup) dropper.findViewById(R.id.chooser_content)).getChildAt(0);
            // the middle of the shown design is the middle of the design
            Bitmap design0 = BirthdateCackeActivity.withoutWatermark;
            // The expected colour is read from the static design bitmap as it stands when this
            // dropper opens, since earlier picks change the design.
            picked[i] = design0.getPixel(design0.getWidth() / 2, design0.getHeight() / 2);
            ChoosersTest.drag(shown, shown.getWidth() / 2f, shown.getHeight() / 2f, shown.getWidth() / 2f, shown.getHeight() / 2f);
            // One touch picks the colour and closes the dropper.
            assertTrue(dropper.isFinishing());
        }
        assertEquals(picked[0], text.getTextColor());
        assertEquals(picked[1], text.getTextShadowColor());
        assertEquals(picked[2], text.getBgColor());
        // The sticker added before the last button is the design's last child.
        assertEquals(picked[3], ((ResizableStickerView) design.getChildAt(design.getChildCount() - 1)).getColor());
    }
}
