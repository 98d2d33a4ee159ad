/*
 * Checks the My Work screen against real picture files in the "Photo On Cake" folder under
 * external storage. Each test writes files with chosen modification times, opens the section
 * through the launcher, and checks the gallery adapter's path list and the empty-state text. The
 * last test follows a tap from the gallery into the picture viewer, then through its share and
 * back buttons.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.adapter.ViewPhotoAdaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    /**
     * My Work is expected to read this folder, so every file the tests create goes here.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Photo On Cake");

    /**
     * Writes a real 8 x 8 PNG so the file decodes as a picture. It then stamps the given
     * modification time, which is what the gallery sorts by.
     */
    private File save(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fixed times make the order certain: b.jpg at 3,000,000 comes before d.png at 2,000,000,
        // which comes before a.png at 1,000,000.
        file.setLastModified(modified);
        return file;
    }

    private MyWorkActivity openMyWork() {
        return (MyWorkActivity) Screens.openSection("My Work");
    }

    @Test
    public void listsSavedPicturesNewestFirstAndOnlyPngAndJpg() throws Exception {
        File oldest = save("a.png", 1_000_000L);
        File newest = save("b.jpg", 3_000_000L);
        File middle = save("d.png", 2_000_000L);
        // The .txt and .webp files are newer than every picture but must not be listed. The list
        // may hold only .png and .jpg files.
        save("c.txt", 5_000_000L);
        save("e.webp", 4_000_000L);
        MyWorkActivity myWork = openMyWork();
        ViewPhotoAdaper adapter = (ViewPhotoAdaper) myWork.recycler_gallery.getAdapter();
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), oldest.getPath()), adapter.files);
        assertEquals(View.GONE, myWork.no_item.getVisibility());
    }

    @Test
    public void withNoSavedPicturesSaysSo() {
        MyWorkActivity myWork = openMyWork();
        assertEquals(View.VISIBLE, myWork.no_item.getVisibility());
        assertEquals(myWork.getString(R.string.no_saved_pics), myWork.no_item.getText().toString());
    }

    @Test
    public void aTapOpensThePictureAndShareHandsOnThatFile() throws Exception {
        File picture = save("cake.png", 1_000_000L);
        MyWorkActivity myWork = openMyWork();
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        myWork.recycler_gallery.measure(0, 0);
        myWork.recycler_gallery.layout(0, 0, 720, 1280);
        myWork.recycler_gallery.getChildAt(0).performClick();

        ViewImageActivity viewer = Screens.next(myWork);
        assertEquals(picture.getPath(), viewer.getIntent().getStringExtra("uri"));

        viewer.findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content URI whose authority is the package name plus
        // ".provider", not a raw file path. Its path still ends with the folder and file name.
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Photo On Cake/cake.png"));

        // The viewer's back button must finish the viewer.
        viewer.findViewById(R.id.btn_bckprass).performClick();
        assertTrue(viewer.isFinishing());
    }
}
