/*
 * Tests GalleryActivity and PSCropImageActivity with the extras the editor sends. DevicePictures
 * answers MediaStore queries from a static list of files that picture() writes. drag sends one
 * single-pointer down, move and up sequence, and content reaches the first child of
 * chooser_content, which both screens fill. The picker test clears and refills the list before
 * registering the provider, because the list is static and lives across tests in the same JVM.
 */
package com.cyrilia.nameon.cake.alltype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.alltype.ImagePick.ImagePickerActivity.GalleryActivity;
import com.cyrilia.nameon.cake.alltype.ImagePick.modelForImagePicker.Image;
import com.cyrilia.nameon.cake.alltype.main.PSCropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The picture picker and the crop screen, started with the extras the cake editor sends. */
@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {

    /** The device's pictures as MediaStore lists them: these files, newest first. */
    public static class DevicePictures extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees the files the test added.
         */
        public static final ArrayList<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Uri, selection, arguments and sort order are ignored; rows come back in list order with
         * ids 1, 2, 3. Each row holds three values (id, name, absolute path) placed in the
         * requested columns in that order, so a query naming a different number of columns makes
         * addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < files.size(); i++) {
                cursor.addRow(new Object[]{i + 1L, files.get(i).getName(), files.get(i).getAbsolutePath()});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes a PNG: its left half in one colour, its right half in another. */
    public static File picture(String name, int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the right colour first, then columns below width / 2 are
        // overwritten; with an odd width such as 5, columns 0 and 1 are left and 2 to 4 are right.
        bitmap.eraseColor(right);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        // An existing file with the same name is truncated and rewritten.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Down, one move straight to the end point, and up, all with the same timestamps; the view
     * sees no intermediate positions.
     */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static View content(Activity screen) {
        // Assumes chooser_content is a ViewGroup whose first child is the screen's main view.
        return ((ViewGroup) screen.findViewById(R.id.chooser_content)).getChildAt(0);
    }

    @Test
    public void pickerReturnsThePicturesInTheOrderPickedUpToTheLimit() throws Exception {
        DevicePictures.files.clear();
        for (int i = 0; i < 3; i++) {
            DevicePictures.files.add(picture("p" + i + ".png", 20, 20, Color.RED, Color.BLUE));
        }
        // Registered after the list is filled, under MediaStore's authority, so the picker's media
        // queries reach this provider.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("mode", 2).putExtra("limit", 2).putExtra("selectedImages", new ArrayList<Image>());
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) content(picker);
        // Measuring with 0 specs (unspecified) and then laying out at 1080x1920 binds view holders
        // for all three cells, so findViewHolderForAdapterPosition returns them.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int tap : new int[]{2, 0, 1, 2, 1}) {
            // the third pick is over the limit; then picture 2 is unpicked, and 1 fits
            grid.findViewHolderForAdapterPosition(tap).itemView.performClick();
            // Idling after each tap lets posted adapter updates land before the next holder is
            // looked up.
            ShadowLooper.idleMainLooper();
        }
        picker.findViewById(R.id.chooser_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Image> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selectedImages");
        assertEquals(2, picked.size());
        assertEquals(DevicePictures.files.get(0).getAbsolutePath(), picked.get(0).getPath());
        assertEquals(DevicePictures.files.get(1).getAbsolutePath(), picked.get(1).getPath());
    }

    @Test
    public void cropKeepsTheRatioAndTheFramePlacedByTheUser() throws Exception {
        // frameFor(400, 200, "3:4"): the height limits the frame to 200 tall and 150 wide, centred
        // at x (400 - 150) / 2 = 125. frameFor(200, 200, "2:1"): the frame is 200 wide and 100
        // tall, centred at y 50.
        assertEquals(new Rect(125, 0, 275, 200), PSCropImageActivity.frameFor(400, 200, "3:4"));
        assertEquals(new Rect(0, 50, 200, 150), PSCropImageActivity.frameFor(200, 200, "2:1"));

        File file = picture("wide.png", 400, 200, Color.RED, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSCropImageActivity.class)
                .putExtra("value", "sticker").putExtra("ratio", "1:1").putExtra("imagePath", file.getAbsolutePath());
        PSCropImageActivity crop = Robolectric.buildActivity(PSCropImageActivity.class, intent).setup().get();
        View frame = content(crop);
        // The view is laid out at twice the 400x200 picture. The 1:1 frame is 200x200 picture
        // pixels starting at x 100 to 300, across both halves. A 1000 px drag to the right is
        // clamped at x 200 to 400, the blue half, so the crop is 200x200 with a blue first pixel.
        frame.layout(0, 0, 800, 400);
        // the frame starts centred (red and blue); a drag to the right stops at the picture's edge
        drag(frame, 400, 200, 1400, 200);
        crop.findViewById(R.id.chooser_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("imagePath"));
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
    }
}
