/*
 * Checks the My Posters section, which shows a GalleryFragment over the "Poster Design" folder in
 * public DCIM. The helpers share the opened activity and fragment through fields, so open() must
 * run before cell, longPress or assertOpens. Files are written and timestamped first, and the
 * screen is opened afterwards, so the fragment sees them on its first load. The tests cover
 * newest-first listing, tapping a cell to open the viewer, the long-press dialog's open and delete
 * actions, and the empty-state message.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.ViewImageActivity;
import com.cyrilia.nameon.cake.alltype.adapter.ViewPhotoAdaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyPostersTest {

    /**
     * This is a different folder from the one My Work reads. The poster editor's save is expected
     * to write here too.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Design");
    private FragmentActivity screen;
    private GalleryFragment gallery;

    /**
     * Writes a single byte, so the file is not a decodable image. The listing is expected to
     * depend only on file name and modification time.
     */
    private File save(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        file.setLastModified(modified);
        return file;
    }

    private void open() {
        screen = (FragmentActivity) Screens.openSection("My Posters");
        // The section's activity is expected to hold exactly the gallery as its first fragment.
        gallery = (GalleryFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Lays the list out at 1080 x 1920 before the lookup. Otherwise
     * findViewHolderForAdapterPosition returns null and .itemView throws.
     */
    private View cell(int position) {
        gallery.recycler_gallery.measure(0, 0);
        gallery.recycler_gallery.layout(0, 0, 1080, 1920);
        return gallery.recycler_gallery.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The options dialog opened by the long press is read back as the latest dialog Robolectric
     * recorded.
     */
    private Dialog longPress(int position) {
        cell(position).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the next intent started from the section's activity. It must name ViewImageActivity
     * and carry the picture's path as the "uri" extra.
     */
    private void assertOpens(File file) {
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(file.getPath(), view.getStringExtra("uri"));
    }

    @Test
    public void listsTheSavedPicturesNewestFirstAndATapOpensOne() throws Exception {
        // Sorted by time, the list is b.jpg (3,000,000), then c.png (2,000,000), then a.png
        // (1,000,000), so position 1 is the middle file.
        File old = save("a.png", 1_000_000L), newest = save("b.jpg", 3_000_000L), middle = save("c.png", 2_000_000L);
        // notes.txt is the newest file but must be left out.
        save("notes.txt", 4_000_000L);
        open();
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), old.getPath()),
                ((ViewPhotoAdaper) gallery.recycler_gallery.getAdapter()).files);
        assertEquals(View.GONE, gallery.no_item.getVisibility());
        cell(1).performClick();
        assertOpens(middle);
    }

    @Test
    public void withNothingSavedItSaysSo() {
        open();
        assertEquals(View.VISIBLE, gallery.no_item.getVisibility());
        assertEquals(screen.getString(R.string.no_saved_pics), gallery.no_item.getText().toString());
    }

    @Test
    public void longPressOffersOpen() throws Exception {
        File file = save("a.png", 1_000_000L);
        open();
        Dialog options = longPress(0);
        assertTrue(options.isShowing());
        // Tapping open must close the dialog and start the viewer on that file.
        options.findViewById(R.id.open).performClick();
        assertFalse(options.isShowing());
        assertOpens(file);
    }

    @Test
    public void deleteRemovesTheFileAndItsCellThenSaysNothingIsSaved() throws Exception {
        File old = save("a.png", 1_000_000L), newest = save("b.png", 2_000_000L);
        open();
        // Position 0 is b.png, the newer of the two files, so this delete targets it and must
        // leave a.png on disk.
        Dialog options = longPress(0);
        options.findViewById(R.id.delete).performClick();
        assertFalse(options.isShowing());
        assertFalse(newest.exists());
        assertTrue(old.exists());
        // One cell remains, so the empty-state text stays hidden.
        assertEquals(1, gallery.recycler_gallery.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.no_item.getVisibility());

        // After the first delete a.png has moved to position 0. Deleting it empties the adapter,
        // which must bring back the no-saved-pictures message.
        longPress(0).findViewById(R.id.delete).performClick();
        assertFalse(old.exists());
        assertEquals(0, gallery.recycler_gallery.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.no_item.getVisibility());
        assertEquals(screen.getString(R.string.no_saved_pics), gallery.no_item.getText().toString());
    }
}
