/*
 * Runs each job of the Name on Cake editor on a fixed 360 by 640 dp xhdpi screen with native
 * graphics, so pixels and view sizes are real. Before every test, open starts the editor from the
 * launcher and waits until its background work is done, holding the editor and its item layout in
 * fields. Tests act through helpers: touches are built as MotionEvents in view coordinates and
 * dispatched to a view; started screens are taken from Screens.next and their results handed back
 * as the system would; and texts go in through the add-text dialog, found among the dialogs shown.
 * Results are read back from views, the TextInfo and ComponentInfo beans, or the database a save
 * writes.
 */
package com.cyrilia.nameon.cake.nameoncake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.ComponentInfo;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.activity.StickerViewActivity;
import com.cyrilia.nameon.cake.alltype.activity.ViewImageActivity;
import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The Name on Cake editor's jobs, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NameOnCakeTest {

    /**
     * Rebuilt by open before every test; items is txt_stkr_rel, the layout holding the design's
     * texts and stickers in the order they were added.
     */
    private BirthdateCackeActivity editor;
    private RelativeLayout items;

    @Before
    public void open() {
        editor = (BirthdateCackeActivity) Screens.openSection("Name on Cake");
        items = editor.findViewById(R.id.txt_stkr_rel);
        // The blur layer is made and the design's stickers looked up behind a "please wait" dialog.
        ImageView blur = editor.findViewById(R.id.background_blur);
        // Both conditions matter: the blur layer gets its drawable, and the latest dialog, the
        // wait dialog at this point, is no longer showing; only then can tests click.
        waitFor(() -> blur.getDrawable() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensOnTheDefaultCakeWithTheAddTextDialog() {
        // The default cake's centre colour; the blur test later expects the same value from the
        // unblurred blur layer.
        assertEquals(0xFF8D6E63, centrePixel(editor.findViewById(R.id.background_img)));
        Dialog dialog = textDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btnAddText).performClick();
        // The dialog stays up and no view is added while the text is empty.
        assertTrue("an empty text keeps the dialog open", dialog.isShowing());
        assertEquals(0, items.getChildCount());
        ((EditText) dialog.findViewById(R.id.etText)).setText("Anna");
        dialog.findViewById(R.id.btnAddText).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Anna", ((AutofitTextRel) items.getChildAt(0)).getTextInfo(false).getTEXT());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_TextMain).getVisibility());
    }

    @Test
    public void aTappedCakeBecomesTheBackground() {
        textDialog().dismiss();
        // Position 1 of the cake list is chosen, and the screen that opened must be
        // BirthdateNameOncakelist.
        assertTrue(pick(R.id.select_backgnd, R.id.recyclerView, 1) instanceof BirthdateNameOncakelist);
        assertEquals(0xFFAD1457, centrePixel(editor.findViewById(R.id.background_img)));
    }

    @Test
    public void aTextIsEditedByButtonAndDoubleTapMovedScaledTurnedAndDeleted() {
        AutofitTextRel text = addText("Anna");
        editor.findViewById(R.id.lay_edit).performClick();
        Dialog edit = textDialog();
        assertEquals("Anna", ((EditText) edit.findViewById(R.id.etText)).getText().toString());
        ((EditText) edit.findViewById(R.id.etText)).setText("Anna 7");
        edit.findViewById(R.id.btnAddText).performClick();
        assertEquals(1, items.getChildCount());
        assertEquals("Anna 7", text.getTextInfo(false).getTEXT());

        // A double tap opens the same dialog.
        int w = text.getLayoutParams().width, h = text.getLayoutParams().height;
        int[] at = new int[2];
        text.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart form a double tap at the text's centre; each event uses
        // one time for both down time and event time.
        for (long time : new long[]{now, now + 100}) {
            touch(text, at, time, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
            touch(text, at, time, MotionEvent.ACTION_UP, w / 2f, h / 2f);
        }
        // Idling lets the double-tap handling show the dialog before it is searched for.
        ShadowLooper.idleMainLooper();
        assertEquals("Anna 7", ((EditText) textDialog().findViewById(R.id.etText)).getText().toString());
        // Cancelled, it leaves the text as it was, and the next add makes a new text.
        textDialog().findViewById(R.id.btnCancel).performClick();
        ShadowLooper.idleMainLooper();
        AutofitTextRel ben = addText("Ben");
        assertEquals(2, items.getChildCount());
        assertEquals("Anna 7", text.getTextInfo(false).getTEXT());

        float x = text.getX(), y = text.getY();
        // m is half the gap between the view's width and its text's width, the margin where the
        // corner controls sit; a 300-wide view holding a 240-wide text gives m = 30, so (m, m) is
        // the top-left corner.
        int m = (w - text.getTextInfo(true).getWIDTH()) / 2;
        // A drag from the centre must move the view by exactly the finger's offset, 30 across and
        // 20 down.
        gesture(text, w / 2f, h / 2f, w / 2f + 30, h / 2f + 20);
        assertEquals(x + 30, text.getX(), 0.5f);
        assertEquals(y + 20, text.getY(), 0.5f);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_TextMain).getVisibility());
        // The bottom-right corner dragged outward scales the view.
        gesture(text, w - m, h - m, w - m + 40, h - m + 40);
        assertTrue("scaled up", text.getLayoutParams().width > w);
        // The top-right corner dragged straight down to the bottom edge turns the view.
        gesture(text, text.getLayoutParams().width - m, m, text.getLayoutParams().width - m, text.getLayoutParams().height);
        assertTrue("turned", text.getRotation() != 0);

        // A tap on the top-left corner deletes the text, leaving only Ben, and hides the text
        // panel.
        tap(text, m, m);
        assertEquals(1, items.getChildCount());
        assertEquals(ben, items.getChildAt(0));
        assertEquals(View.GONE, editor.findViewById(R.id.lay_TextMain).getVisibility());
    }

    @Test
    public void aTextsStyleSetInThePanelsIsReadBackFromItsView() {
        // Taken now: the strip's adapter gives the list another id once it shows its items.
        RecyclerView strip = editor.findViewById(R.id.txtBg_recylr);
        AutofitTextRel text = addText("Anna");
        showTab(R.id.lay_fonts);
        ((GridView) editor.findViewById(R.id.font_gridview)).performItemClick(null, 1, 1);
        showTab(R.id.lay_colors);
        // Swatch indices map to the colours asserted below: 7 for the text, 28 for the shadow, 12
        // for the background.
        pickSwatch(R.id.picker, 7);
        seekBar(R.id.seekBar2).setProgress(60);
        showTab(R.id.lay_shadow);
        pickSwatch(R.id.pickerShadow, 28);
        // One press of img_inc is expected to leave SHADOW_PROG at 2.
        editor.findViewById(R.id.img_inc).performClick();
        showTab(R.id.lay_backgnd);
        pickSwatch(R.id.pickerBg, 12);
        // The colour is checked now because choosing a texture next sets BG_COLOR back to 0, as
        // asserted further down.
        assertEquals(Color.parseColor("#00fa9a"), text.getTextInfo(false).getBG_COLOR());
        tapItem(strip, 2);
        seekBar(R.id.seekBar3).setProgress(200);
        showTab(R.id.lay_style);
        // Right alignment, bold, italic, underline and capitals; alignment shows in FIELD_FOUR as
        // "R", the rest in FIELD_TWO.
        for (int id : new int[]{R.id.lay_txtright, R.id.lay_txtbold, R.id.lay_txtitalic, R.id.lay_txtunderline, R.id.lay_txtcapital}) {
            editor.findViewById(id).performClick();
        }
        seekBar(R.id.seekBarCharSpacing).setProgress(30);
        seekBar(R.id.seekBarLineSpacing).setProgress(40);

        TextInfo info = text.getTextInfo(false);
        assertEquals("serif.ttf", info.getFONT_NAME());
        assertEquals(Color.parseColor("#ffd700"), info.getTEXT_COLOR());
        assertEquals(60, info.getTEXT_ALPHA());
        assertEquals(Color.parseColor("#cc0033"), info.getSHADOW_COLOR());
        assertEquals(2, info.getSHADOW_PROG());
        assertEquals("bgtxt3", info.getBG_DRAWABLE());
        assertEquals(0, info.getBG_COLOR());
        assertEquals(200, info.getBG_ALPHA());
        assertEquals("R", info.getFIELD_FOUR());
        // FIELD_TWO is comma-separated, and its last two values are the character and line spacing
        // progress set just above, 30 and 40.
        assertEquals("3," + (1281 | Paint.UNDERLINE_TEXT_FLAG) + ",1,30,40", info.getFIELD_TWO());

        // Touching the text again marks its texture (bgtxt3, the third) in the strip.
        AutofitTextRel other = addText("Ben");
        // Touching another text first and then this one makes the strip show this text's texture,
        // rather than keeping a mark it already showed.
        tap(other, other.getLayoutParams().width / 2f, other.getLayoutParams().height / 2f);
        tap(text, text.getLayoutParams().width / 2f, text.getLayoutParams().height / 2f);
        // The strip is laid out so view holders exist for positions 2 and 3.
        layout(strip);
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_image).getVisibility());
        assertEquals(View.INVISIBLE, strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.view_image).getVisibility());

        // No background clears the texture to "0" and leaves the colour at 0.
        editor.findViewById(R.id.txt_bg_none).performClick();
        assertEquals("0", text.getTextInfo(false).getBG_DRAWABLE());
        assertEquals(0, text.getTextInfo(false).getBG_COLOR());
    }

    @Test
    public void stickersComeFromTheGridAndTheSideListAndAreColouredNudgedAndCopied() {
        textDialog().dismiss();
        // The first sticker of the grid comes back to the editor as the design's first item.
        assertTrue(pick(R.id.add_sticker, R.id.rvStickers, 0) instanceof StickerViewActivity);
        assertEquals("birthdaysticker/sticker_1.png", ((ResizableStickerView) items.getChildAt(0)).getComponentInfo(false).getSTKR_PATH());

        addFromSideList(1);
        ResizableStickerView sticker = (ResizableStickerView) items.getChildAt(1);
        assertEquals("birthdaysticker/sticker_2.png", sticker.getComponentInfo(false).getSTKR_PATH());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_StkrMain).getVisibility());

        pickSwatch(R.id.picker1, 12);
        seekBar(R.id.alpha_seekBar).setProgress(40);
        seekBar(R.id.hue_seekBar).setProgress(90);
        // Swatch 12 gives the same colour in the sticker's row as in the text background row.
        assertEquals(Color.parseColor("#00fa9a"), sticker.getColor());
        assertEquals(40, sticker.getAlphaProg());
        assertEquals(90, sticker.getHueProg());

        float x = sticker.getX();
        // One tap on btnLeft moves the selected sticker exactly one pixel left.
        tap(editor.findViewById(R.id.btnLeft), 5, 5);
        assertEquals(x - 1, sticker.getX(), 0.01f);

        // Copies are appended: sticker, sticker, copy, then Anna at 3 and its copy at 4.
        editor.findViewById(R.id.lay_dupliStkr).performClick();
        assertEquals(3, items.getChildCount());
        assertEquals("birthdaysticker/sticker_2.png", ((ResizableStickerView) items.getChildAt(2)).getComponentInfo(false).getSTKR_PATH());
        addText("Anna");
        editor.findViewById(R.id.lay_dupliText).performClick();
        assertEquals("Anna", ((AutofitTextRel) items.getChildAt(4)).getTextInfo(false).getTEXT());
    }

    @Test
    public void anOverlayAndTheBackgroundBlurShowOverTheCake() {
        textDialog().dismiss();
        RecyclerView effects = editor.findViewById(R.id.overlay_recylr);
        editor.findViewById(R.id.select_effect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_effects).getVisibility());
        tapItem(effects, 1);
        ImageView overlay = editor.findViewById(R.id.trans_img);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0xFFFFEA00, centrePixel(overlay));
        // Seek progress is used as the overlay's image alpha without scaling.
        seekBar(R.id.seek).setProgress(200);
        assertEquals(200, overlay.getImageAlpha());
        // o0 removes the overlay by hiding it.
        editor.findViewById(R.id.o0).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // No OpenGL ES here: the blur layer holds the cake unblurred (the code's own fallback).
        seekBar(R.id.seek_blur).setProgress(120);
        ImageView blur = editor.findViewById(R.id.background_blur);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(120, blur.getImageAlpha());
        assertEquals(0xFF8D6E63, centrePixel(blur));
    }

    @Test
    public void saveWritesThePictureStoresTheDesignAndOpensThePicture() {
        addText("Anna");
        File saved = save();
        // Saved pictures go into a folder named "Photo On Cake".
        assertEquals("Photo On Cake", saved.getParentFile().getName());
        assertTrue(saved.length() > 0);
        DatabaseHandler db = DatabaseHandler.getDbHandler(editor);
        // One save makes exactly one "USER" design row, whose first text row holds "Anna".
        List<TemplateInfo> designs = db.getTemplateListDes("USER");
        assertEquals(1, designs.size());
        assertEquals("Anna", db.getTextInfoList(designs.get(0).getTEMPLATE_ID()).get(0).getTEXT());
        db.close();
    }

    @Test
    public void aSavedDesignsRowsReadBackWhole() throws Exception {
        textDialog().dismiss();
        addFromSideList(2);
        seekBar(R.id.alpha_seekBar).setProgress(70);
        AutofitTextRel text = addText("Anna");
        showTab(R.id.lay_style);
        editor.findViewById(R.id.lay_txtbold).performClick();
        // Captured before saving, in the form the editor stores, since saving ends the activity.
        ComponentInfo sticker = ((ResizableStickerView) items.getChildAt(0)).getComponentInfo(BirthdateCackeActivity.withMarin);
        TextInfo words = text.getTextInfoWithMargin();
        save();

        DatabaseHandler db = DatabaseHandler.getDbHandler(editor);
        TemplateInfo design = db.getTemplateListDes("USER").get(0);
        assertEquals(design.getTEMPLATE_ID(), db.getTemplateByID(design.getTEMPLATE_ID()).getTEMPLATE_ID());
        // The database rows carry fields the views' beans do not: template id, type, RES_ID equal
        // to the sticker's path, and order 1 for the first text; they are filled in so every
        // getter can be compared.
        sticker.setTEMPLATE_ID(design.getTEMPLATE_ID());
        sticker.setTYPE("STICKER");
        sticker.setRES_ID(sticker.getSTKR_PATH());
        words.setTEMPLATE_ID(design.getTEMPLATE_ID());
        words.setORDER(1);
        words.setTYPE("TEXT");
        assertSameFields(sticker, db.getComponentInfoList(design.getTEMPLATE_ID(), "STICKER").get(0));
        assertSameFields(words, db.getTextInfoList(design.getTEMPLATE_ID()).get(0));
        assertEquals("Temp_Path", design.getPROFILE_TYPE());
        assertTrue(new File(design.getTEMP_PATH()).exists());
        // The design row keeps the saved picture's path and a thumbnail path containing "thumb",
        // and both files must exist.
        assertTrue(design.getTHUMB_URI().contains("thumb") && new File(design.getTHUMB_URI()).exists());
        db.close();
    }

    @Test
    public void backClosesTheOpenPanelThenAsksBeforeLeaving() {
        textDialog().dismiss();
        editor.findViewById(R.id.select_effect).performClick();
        // The first back only closes the open panel; the second asks before leaving.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.lay_effects).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(editor.isFinishing());
        // The top bar's back button shows the same question, and YES ends the editor.
        editor.findViewById(R.id.btn_bckprass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aChosenQuoteIsAddedAsAText() {
        textDialog().dismiss();
        editor.findViewById(R.id.select_Quotes).performClick();
        Activity quotes = Screens.next(editor);
        ListView list = quotes.findViewById(R.id.recyclerView);
        // The quote screen lists 15 quotes; tapping one closes it, and after the result is handed
        // back the editor adds it as a text.
        assertEquals(15, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        assertTrue(quotes.isFinishing());
        returnResult(quotes);
        String mum = editor.getResources().getStringArray(R.array.category_2)[0];
        assertEquals(mum, ((AutofitTextRel) items.getChildAt(0)).getTextInfo(false).getTEXT());
    }

    // --- helpers ---

    /** The add-text dialog while it shows, else null. */
    private static Dialog textDialog() {
        // Searching from the newest down, with a check of isShowing, skips dismissed dialogs that
        // the shown list still holds; etText marks the add-text dialog.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.etText) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static int centrePixel(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void layout(View view) {
        // Exact 720 by 1280 specs make lists lay out and bind their children.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private void showTab(int tab) {
        editor.findViewById(tab).performClick();
        // Fifty milliseconds of looper time let work the tab posts with a delay run.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private SeekBar seekBar(int id) {
        return editor.findViewById(id);
    }

    /** Taps swatch i of the 29 in a colour row. */
    private void pickSwatch(int picker, int i) {
        View row = editor.findViewById(picker);
        // A row is taken as 29 equal swatches, tapped at the centre of swatch i; a 290-wide row
        // puts swatch 7 at x = 75.
        tap(row, (i + 0.5f) * row.getWidth() / 29, row.getHeight() / 2f);
    }

    /** Taps the item at that position of a (horizontal) list. */
    private static void tapItem(RecyclerView list, int position) {
        // The list is laid out only when the holder is not yet bound, so a list already showing
        // keeps its scroll and positions.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            layout(list);
        }
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap goes to the list at the item's centre in list coordinates, so the list's own
        // touch handling picks the item.
        tap(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
    }

    /** Saves through the menu's Save and YES, waits for the picture to open and returns its file. */
    private File save() {
        editor.findViewById(R.id.btn_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving ends with the editor finishing, so that is waited for before its started intent
        // is read.
        waitFor(editor::isFinishing);
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), open.getComponent().getClassName());
        // The "uri" extra holds a file path.
        return new File(open.getStringExtra("uri"));
    }

    /** Every getter of the two beans gives the same value. */
    private static void assertSameFields(Object expected, Object actual) throws Exception {
        // getMethods includes inherited getters such as getClass, so the two objects must also be
        // of one class.
        for (Method getter : expected.getClass().getMethods()) {
            if (getter.getName().startsWith("get") && getter.getParameterCount() == 0) {
                assertEquals(getter.getName(), getter.invoke(expected), getter.invoke(actual));
            }
        }
    }


    /**
     * Opens the screen a menu button starts, taps the item at that position of its list (the
     * picture, where the item has one) and hands the result back; returns the screen.
     */
    private Activity pick(int button, int list, int position) {
        // Screens.next gives the screen the click started; the tapped item must finish it, and its
        // result is then handed back.
        editor.findViewById(button).performClick();
        Activity screen = Screens.next(editor);
        RecyclerView rows = screen.findViewById(list);
        layout(rows);
        View item = rows.findViewHolderForAdapterPosition(position).itemView;
        // grid_item is the picture inside a list item; items without one are tapped whole.
        View picture = item.findViewById(R.id.grid_item);
        (picture != null ? picture : item).performClick();
        assertTrue(screen.isFinishing());
        returnResult(screen);
        return screen;
    }

    /** Opens the side list of stickers and taps the one at that position. */
    private void addFromSideList(int position) {
        editor.findViewById(R.id.btn_layControls).performClick();
        ShadowLooper.idleMainLooper();
        // The side list is the first child of lay_container, with no id of its own.
        RecyclerView side = (RecyclerView) ((ViewGroup) editor.findViewById(R.id.lay_container)).getChildAt(0);
        layout(side);
        side.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types the text into the add-text dialog (opening it from the menu if needed) and adds it. */
    private AutofitTextRel addText(String text) {
        // When the editor's own dialog is still up it is reused; otherwise the menu opens a new
        // one.
        if (textDialog() == null) {
            editor.findViewById(R.id.add_text).performClick();
        }
        Dialog dialog = textDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(text);
        dialog.findViewById(R.id.btnAddText).performClick();
        ShadowLooper.idleMainLooper();
        return (AutofitTextRel) items.getChildAt(items.getChildCount() - 1);
    }

    /** A finger put down at (x, y) on the view, moved to (toX, toY) on the screen and lifted. */
    private static void gesture(View view, float x, float y, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Every event uses one time; the midpoint move gives the view a step between the start and
        // end of the drag.
        touch(view, at, now, MotionEvent.ACTION_DOWN, x, y);
        touch(view, at, now, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(view, at, now, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, at, now, MotionEvent.ACTION_UP, toX, toY);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view, float x, float y) {
        gesture(view, x, y, x, y);
    }

    /** A touch at (x, y) from the view's top left, which lies at "at" on the screen. */
    private static void touch(View view, int[] at, long time, int action, float x, float y) {
        // The event is made at screen coordinates, so raw positions match the screen, then moved
        // to view-local coordinates for the view's own handling.
        MotionEvent event = MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
        // The event is recycled once the view has handled it.
        event.recycle();
    }

    /** Hands the editor what the screen it started returned, as the system does when it closes. */
    private void returnResult(Activity screen) {
        // The screen's own intent is the one the editor started, which lets the shadow match the
        // result to its request.
        shadowOf(editor).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (and lets background tasks finish) until done, for at most 10 s. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is 10000 ms of uptime; once uptime passes it, the wait fails with "timed
        // out".
        long end = SystemClock.uptimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives background threads real time to finish before the looper
                // is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
