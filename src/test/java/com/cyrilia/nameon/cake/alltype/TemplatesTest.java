/*
 * Runs the Templates section end to end with native graphics. Screens opens the launcher entry.
 * grid switches the ViewPager to a tab and lays out its RecyclerView at 720x1280, and item,
 * thumbnail and centrePixel read what a cell shows. open taps a template, builds the
 * MainEditorActivity it starts and waits for its loading dialog to close. items lists the texts
 * and stickers the editor placed. waitFor spins the main looper until background loading meets a
 * condition. Rows from addTemplate and designs saved earlier in a test go through DatabaseHandler,
 * so tabs opened later in the same test list them.
 */
package com.cyrilia.nameon.cake.alltype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.BitmapDataObject;
import com.cyrilia.nameon.cake.alltype.activity.MainEditorActivity;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.fragment.FragmentFood;
import com.cyrilia.nameon.cake.alltype.fragment.FragmentWeddingInvitation;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Templates from the launcher: the tabs, a template or a background opened in the editor, a saved design. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplatesTest {

    @Test
    public void theDesignAndFreestyleTabsShowTheirTemplatesThumbnails() {
        Activity templates = Screens.openSection("Templates");
        // Newest first: the second shipped template of each kind leads.
        assertEquals(0xFFFFCCBC, thumbnail(grid(templates, 0), 0));
        assertEquals(0xFFFFE0B2, thumbnail(grid(templates, 0), 1));
        assertEquals(0xFFDCEDC8, thumbnail(grid(templates, 1), 0));
        // Tab 1 holds two templates.
        assertEquals(2, grid(templates, 1).getAdapter().getItemCount());
    }

    @Test
    public void aTappedTemplateOpensWithItsBackgroundTextsAndSticker() {
        MainEditorActivity editor = open(Screens.openSection("Templates"), 0);
        assertEquals(0xFFFFCCBC, centrePixel(editor.findViewById(R.id.background_img)));
        // Bottom first: two texts, then the sticker's RES_ID.
        assertEquals("[Happy Birthday, Best wishes, birthdaysticker/sticker_2.png]", items(editor).toString());
    }

    @Test
    public void aSavedDesignIsListedAsTheUsersAndReopensWithItsTextsAndSticker() {
        MainEditorActivity editor = open(Screens.openSection("Templates"), 1);
        // Done, then the dialog's positive button saves the design; the editor finishing marks the
        // save as complete.
        editor.findViewById(R.id.btn_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);

        // Tab 2 lists the user's designs; its first cell is the design just saved from tab 1's
        // first template, so it shows the same background and items.
        MainEditorActivity reopened = open(Screens.openSection("Templates"), 2);
        assertEquals("MY_TEMP", reopened.getIntent().getStringExtra("Temp_Type"));
        assertEquals(0xFFDCEDC8, centrePixel(reopened.findViewById(R.id.background_img)));
        assertEquals("[Let's Celebrate, Cake and fun, birthdaysticker/sticker_4.png]", items(reopened).toString());
    }

    @Test
    public void aTappedBackgroundOpensTheEditorOnIt() {
        Activity templates = Screens.openSection("Templates");
        // The assets' order: bg_1.png, bg_2.png, ...
        item(grid(templates, 5), 1).findViewById(R.id.imgShape).performClick();
        MainEditorActivity editor = Screens.next(templates);
        // The blur view's drawable is waited on as the sign that background loading has finished
        // before the main background is read.
        waitFor(() -> ((ImageView) editor.findViewById(R.id.background_blur)).getDrawable() != null);
        assertEquals(0xFFB3E5FC, centrePixel(editor.findViewById(R.id.background_img)));
    }

    @Test
    public void aTypesListHoldsThatTypeOnlyNewestFirst() {
        DatabaseHandler db = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        TemplateInfo added = new TemplateInfo();
        added.setTYPE("DESIGN");
        long id = db.insertTemplateRow(added);
        List<TemplateInfo> designs = db.getTemplateListDes("DESIGN");
        db.close();
        // One added row plus the two shipped DESIGN templates; the highest id comes first and the
        // rest follow in descending id order.
        assertEquals(3, designs.size());
        assertEquals(id, designs.get(0).getTEMPLATE_ID());
        assertTrue(designs.get(1).getTEMPLATE_ID() > designs.get(2).getTEMPLATE_ID());
        assertEquals("DESIGN", designs.get(2).getTYPE());
    }

    @Test
    public void backToThePagerShowsItsTabsAgain() {
        FragmentActivity templates = (FragmentActivity) Screens.openSection("Templates");
        // An empty fragment replaces the pager's container on the back stack; back pops it, so the
        // pager's pages must be rebuilt and attached again.
        templates.getSupportFragmentManager().beginTransaction().replace(R.id.chooser_content, new Fragment()).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();
        templates.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals(6, ((ViewPager) templates.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView designs = grid(templates, 0);
        // Being attached shows the grid is the live page, not a view left over from before the
        // back press.
        assertTrue(designs.isAttachedToWindow());
        assertEquals(0xFFFFCCBC, thumbnail(designs, 0));
        RecyclerView backgrounds = grid(templates, 5);
        assertTrue(backgrounds.isAttachedToWindow());
        assertEquals(6, backgrounds.getAdapter().getItemCount());
        item(backgrounds, 1).findViewById(R.id.imgShape).performClick();
        assertEquals("bg_2.png", shadowOf(templates).getNextStartedActivity().getStringExtra("resourceName"));
    }

    @Test
    public void aTemplatePageGivenNoCategoryListsTheUsersDesigns() {
        // A USER row with empty TEMP_PATH and null THUMB_URI; each page, given an empty Bundle (no
        // category), must list exactly that one row.
        addTemplate("USER", "", null);
        FragmentActivity templates = (FragmentActivity) Screens.openSection("Templates");
        for (Fragment page : new Fragment[]{new FragmentFood(), new FragmentWeddingInvitation()}) {
            page.setArguments(new Bundle());
            // commitNow runs the transaction synchronously, so page.getView() is set on the next
            // lines.
            templates.getSupportFragmentManager().beginTransaction().replace(R.id.chooser_content, page).commitNow();
            ShadowLooper.idleMainLooper();
            RecyclerView grid = page.getView().findViewById(R.id.recyclerView);
            assertEquals(page.getClass().getSimpleName(), 1, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void aUsersDesignWithASerializedPictureLeavesNoFileOpen() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "raw1.dat");
        // A serialized BitmapDataObject serves as the USER row's thumbnail file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(picture))) {
            out.writeObject(new BitmapDataObject());
        }
        addTemplate("USER", "", picture.getPath());
        RecyclerView grid = grid(Screens.openSection("Templates"), 2);
        assertEquals(1, grid.getAdapter().getItemCount());
        int open = 0;
        // /proc/self/fd holds one symlink per descriptor this JVM has open, so the count is how
        // many still point at the picture after the grid loaded it. The canonical path is used
        // because link targets are resolved paths.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                open += Files.readSymbolicLink(descriptor.toPath()).equals(picture.getCanonicalFile().toPath()) ? 1 : 0;
            } catch (IOException gone) {
                // Closed while listed.
            }
        }
        assertEquals(0, open);
    }

    /** Adds a row of that type to the templates table, as a saved design is added. */
    public static void addTemplate(String type, String tempPath, String thumbUri) {
        // The handler is closed after the insert, as each helper here does.
        TemplateInfo template = new TemplateInfo();
        template.setTYPE(type);
        template.setTEMP_PATH(tempPath);
        template.setTHUMB_URI(thumbUri);
        DatabaseHandler db = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        db.insertTemplateRow(template);
        db.close();
    }

    /** The grid of the tab at that index, laid out. */
    private static RecyclerView grid(Activity templates, int tab) {
        ViewPager pager = templates.findViewById(R.id.viewpager);
        // false switches tabs without animation; idling lets the pager create that page's
        // fragment.
        pager.setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        Fragment page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab);
        // Tab 5 (backgrounds) uses rvStickers; every other tab uses recyclerView.
        return laidOut(page.getView().findViewById(tab == 5 ? R.id.rvStickers : R.id.recyclerView));
    }

    public static RecyclerView laidOut(RecyclerView grid) {
        // Exact specs bind holders for the visible cells; item needs its position to be among
        // them, since findViewHolderForAdapterPosition returns null otherwise.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid;
    }

    public static View item(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The centre colour of an item's thumbnail, once loaded. */
    public static int thumbnail(RecyclerView grid, int position) {
        ImageView image = item(grid, position).findViewById(R.id.image);
        // Keeps waiting while the image shows no drawable or a drawable of another type.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        return centrePixel(image);
    }

    /** Taps the template at that position of a tab and returns the editor it opens, loaded. */
    private static MainEditorActivity open(Activity templates, int tab) {
        // Always taps the tab's first template.
        item(grid(templates, tab), 0).findViewById(R.id.image).performClick();
        MainEditorActivity editor = Screens.next(templates);
        // Needs a dialog to have been shown: it waits until the latest one is dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return editor;
    }

    /** The texts and the stickers' pictures over the design, bottom first. */
    public static List<String> items(Activity editor) {
        ViewGroup layer = editor.findViewById(R.id.txt_stkr_rel);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            View item = layer.getChildAt(i);
            // Every child must be one of the two item types; any other view makes the cast throw.
            items.add(item instanceof AutofitTextRel ? ((AutofitTextRel) item).getTextInfo(false).getTEXT()
                    : ((ResizableStickerView) item).getComponentInfo(false).getRES_ID());
        }
        return items;
    }

    public static int centrePixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Integer halves: a 3x3 bitmap gives pixel (1, 1).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Runs the main looper, letting background work finish, until done (at most 10 s). */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time. The condition is checked before the timeout, so one
        // already true returns without sleeping, and each 20 ms sleep lets background threads
        // progress between idles.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
