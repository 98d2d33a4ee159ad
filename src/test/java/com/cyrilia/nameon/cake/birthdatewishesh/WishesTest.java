/*
 * The shared helpers come from TemplatesTest. laidOut prepares a RecyclerView, item and thumbnail
 * read a cell, centrePixel samples a view, items lists the editor's texts and sticker, and waitFor
 * holds until a condition is true. The screen qualifiers fix the device size, so the design's
 * layout size is the same on every run. Each test goes through the launcher, and openFirst is the
 * shared path into the editor on the first template.
 */
package com.cyrilia.nameon.cake.birthdatewishesh;

import static com.cyrilia.nameon.cake.alltype.TemplatesTest.addTemplate;
import static com.cyrilia.nameon.cake.alltype.TemplatesTest.centrePixel;
import static com.cyrilia.nameon.cake.alltype.TemplatesTest.item;
import static com.cyrilia.nameon.cake.alltype.TemplatesTest.items;
import static com.cyrilia.nameon.cake.alltype.TemplatesTest.laidOut;
import static com.cyrilia.nameon.cake.alltype.TemplatesTest.thumbnail;
import static com.cyrilia.nameon.cake.alltype.TemplatesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.MyWorkActivity;
import com.cyrilia.nameon.cake.alltype.adapter.ViewPhotoAdaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Birthday Wishes from the launcher: the wish templates, the wish editor, its cards, blur and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WishesTest {

    /**
     * items(editor).toString() must print exactly this: the first template's two texts, then its
     * sticker asset path.
     */
    private static final String TEMPLATE = "[Happy Birthday to You, Wishing you joy, birthdaysticker/sticker_3.png]";

    @Test
    public void theListShowsTheWishTemplatesNewestFirst() {
        BirthdateWisheshActcity wishes = (BirthdateWisheshActcity) Screens.openSection("Birthday Wishes");
        RecyclerView grid = laidOut(wishes.findViewById(R.id.recyclerView));
        assertEquals(2, grid.getAdapter().getItemCount());
        // Thumbnail colours in list order. The first colour is also the background the first
        // template opens with.
        assertEquals(0xFFB3E5FC, thumbnail(grid, 0));
        assertEquals(0xFFBBDEFB, thumbnail(grid, 1));
    }

    @Test
    public void aRowMarkedForTheOtherAdNetworkIsLaidOutAsATemplate() {
        // Adds a third row marked for another ad network. It must still be drawn as a template at
        // position 0, which pushes the first template's thumbnail to position 1.
        addTemplate("BIRTHDATEWISHESH", "facebook", null);
        BirthdateWisheshActcity wishes = (BirthdateWisheshActcity) Screens.openSection("Birthday Wishes");
        RecyclerView grid = laidOut(wishes.findViewById(R.id.recyclerView));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(item(grid, 0).findViewById(R.id.image).isShown());
        assertEquals(0xFFB3E5FC, thumbnail(grid, 1));
    }

    @Test
    public void aTappedTemplateOpensTheWishEditorWithItsBackgroundTextsAndSticker() {
        CreateBirthdateWisheshActivity editor = openFirst();
        assertEquals(0xFFB3E5FC, centrePixel(editor.findViewById(R.id.background_img)));
        assertEquals(TEMPLATE, items(editor).toString());
        // The card-picking button is labelled "Card".
        assertEquals("Card", ((TextView) editor.findViewById(R.id.txt_select_dframe)).getText().toString());
    }

    @Test
    public void aTappedCardBecomesTheBackgroundAtTheDesignsRatio() {
        CreateBirthdateWisheshActivity editor = openFirst();
        View design = editor.findViewById(R.id.main_rel);
        // The design's layout size, which the card list must receive as a "width:height" ratio.
        int width = design.getLayoutParams().width, height = design.getLayoutParams().height;
        editor.findViewById(R.id.select_backgnd).performClick();
        BirthdateWisheshcardkeList cards = Screens.next(editor);
        RecyclerView list = laidOut(cards.findViewById(R.id.recyclerView));
        item(list, 1).findViewById(R.id.grid_item).performClick();
        Intent card = shadowOf(cards).getResultIntent();
        // The second card resolves to this asset path and is returned with the ratio string.
        assertEquals("birthdatewishesh/card_2.png", card.getStringExtra("resourceName"));
        assertEquals(width + ":" + height, card.getStringExtra("ratio"));

        shadowOf(editor).receiveResult(cards.getIntent(), shadowOf(cards).getResultCode(), card);
        // The card is fed back, and the test then waits for the background's centre to take the
        // second card's colour.
        waitFor(() -> centrePixel(editor.findViewById(R.id.background_img)) == 0xFFE1BEE7);
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.background_img)).getDrawable()).getBitmap();
        // Compares the two aspect ratios by cross-multiplying, with width as the tolerance. For
        // example, a 300 x 400 design and a 600 x 801 bitmap give 240300 against 240000, a
        // difference of 300, which passes.
        assertEquals(width * background.getHeight(), height * background.getWidth(), width);
        // Changing the card must keep the template's texts and sticker.
        assertEquals(TEMPLATE, items(editor).toString());
    }

    @Test
    public void anEditedBlurredCardIsSavedWhereMyWorkListsIt() {
        CreateBirthdateWisheshActivity editor = openFirst();
        editor.findViewById(R.id.add_text).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.etText)).setText("Anna");
        text.findViewById(R.id.btnAddText).performClick();
        ((SeekBar) editor.findViewById(R.id.seek_blur)).setProgress(60);
        // setProgress does not produce touch callbacks, so the editor's stop-tracking handler is
        // called directly to apply the blur.
        editor.onStopTrackingTouch(editor.findViewById(R.id.seek_tailys));
        // The blur must end with its progress dialog closed, the blur layer visible, and its alpha
        // equal to the progress value of 60.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView blur = editor.findViewById(R.id.background_blur);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(60, blur.getImageAlpha());

        editor.findViewById(R.id.btn_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);
        // The viewer started after saving carries the saved file's path. My Work must list that
        // path first, as the newest picture.
        String saved = shadowOf(editor).getNextStartedActivity().getStringExtra("uri");
        MyWorkActivity myWork = (MyWorkActivity) Screens.openSection("My Work");
        assertEquals(saved, ((ViewPhotoAdaper) myWork.recycler_gallery.getAdapter()).files.get(0));
    }

    @Test
    public void backFirstHidesTheInAppPanelThenLeaves() {
        BirthdateWisheshActcity wishes = (BirthdateWisheshActcity) Screens.openSection("Birthday Wishes");
        // Shows the in-app panel so the first back press has something to close.
        wishes.lay_InAppdialog.setVisibility(View.VISIBLE);
        back(wishes);
        assertEquals(View.GONE, wishes.lay_InAppdialog.getVisibility());
        assertFalse(wishes.isFinishing());
        back(wishes);
        assertTrue(wishes.isFinishing());
    }

    private static void back(BirthdateWisheshActcity screen) {
        // A full back press is a key down followed by a key up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Opens the editor from the first template's image and returns only after the latest dialog
     * has closed.
     */
    private static CreateBirthdateWisheshActivity openFirst() {
        BirthdateWisheshActcity wishes = (BirthdateWisheshActcity) Screens.openSection("Birthday Wishes");
        item(laidOut(wishes.findViewById(R.id.recyclerView)), 0).findViewById(R.id.image).performClick();
        CreateBirthdateWisheshActivity editor = Screens.next(wishes);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return editor;
    }
}
