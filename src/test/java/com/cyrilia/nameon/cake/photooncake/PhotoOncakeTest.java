/*
 * Robolectric tests that drive the photo-on-cake screen through its buttons, its picker result and
 * raw touch events, then check pixels, the photo's matrix, started intents and toasts. Each test
 * opens a fresh screen. pick answers the Photo button's chooser with a file Uri, and photoFile
 * writes the solid-colour PNG that most tests pick. Drawn results are judged by a centre pixel
 * through centerColor, and matrices by their nine values with a 0.01 tolerance. Results that would
 * come back from other activities are handed to the screen by hand through the shadow's
 * receiveResult.
 */
package com.cyrilia.nameon.cake.photooncake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.ViewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Native graphics mode makes bitmaps hold real pixels, so colours can be compared. The qualifiers
 * fix the screen at 360x640 dp at xhdpi (2x), which is 720x1280 px, the size the grid is laid out
 * to below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoOncakeTest {

    /**
     * The single colour of the generated photo, so any pixel inside the photo reads this value.
     */
    private static final int PHOTO_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int STRAWBERRY_CAKE = Color.rgb(0xEC, 0x40, 0x7A);

    private static PhotoOncake open() {
        return (PhotoOncake) Screens.openSection("Photo on Cake");
    }

    /**
     * The view must hold a BitmapDrawable: another drawable fails the cast, and a null drawable
     * fails on getBitmap. For the 300x200 photo it samples (150, 100).
     */
    private static int centerColor(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Taps Photo and answers the picker with the given picture. */
    private static void pick(PhotoOncake screen, Uri picture) {
        screen.findViewById(R.id.btn_photo).performClick();
        // The screen starts a chooser, and the real pick request travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The result is matched to the chooser, the intent that was actually started, and carries
        // the picture as its data.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static Uri photoFile() throws Exception {
        // 300x200 is 3:2, the ratio the save test's arithmetic relies on.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colour survives the round trip. The quality argument
            // does not affect PNG.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Flattens the 3x3 matrix into nine values so assertArrayEquals can compare it with a
     * tolerance.
     */
    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void theTappedCakeShowsOnTheScreen() {
        PhotoOncake screen = open();
        screen.findViewById(R.id.btn_cake).performClick();
        BirthdatePhotoOncakeList list = Screens.next(screen);
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        // Lays the grid out by hand at the full 720x1280 px so it binds view holders. Otherwise
        // findViewHolderForAdapterPosition has nothing to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        assertEquals(3, grid.getAdapter().getItemCount());
        List<PhotoOncakeDetail> cakes = ((PhotoOncakeListAdapter) grid.getAdapter()).effectList;
        // Finds the position of 2.png instead of assuming an order. If the name is missing, get
        // runs past the end and throws.
        int strawberry = 0;
        while (!cakes.get(strawberry).getName().equals("2.png")) {
            strawberry++;
        }
        grid.findViewHolderForAdapterPosition(strawberry).itemView.findViewById(R.id.grid_item).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        // The list's result is delivered by hand with no data intent, and the next assertion still
        // expects the chosen cake.
        shadowOf(screen).receiveResult(list.getIntent(), Activity.RESULT_OK, null);
        assertEquals(STRAWBERRY_CAKE, centerColor(screen.cake_image));
    }

    @Test
    public void aPickedPhotoShowsAndOneFingerDragsIt() throws Exception {
        PhotoOncake screen = open();
        pick(screen, photoFile());
        assertEquals(PHOTO_COLOR, centerColor(screen.photoimage));
        ImageView photo = screen.photoimage;
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The copy is taken after the down, so the expected matrix is this snapshot plus the drag.
        Matrix start = new Matrix(screen.matrix);
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 110, 110));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 130, 150));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 130, 150));
        // The offset is taken from the touch-down point, not summed over the moves.
        start.postTranslate(30, 50);
        assertArrayEquals(values(start), values(screen.matrix), 0.01f);
        // The screen's matrix is also the one the ImageView draws with.
        assertEquals(screen.matrix, photo.getImageMatrix());
    }

    @Test
    public void aPinchScalesByTheSpacingRatioAboutTheMidpointAndIgnoresCloseFingers() throws Exception {
        PhotoOncake screen = open();
        pick(screen, photoFile());
        ImageView photo = screen.photoimage;
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 100, 200));
        // The pointer index 1 is packed into the action's index bits.
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        Matrix start = new Matrix(screen.matrix);

        // The spacing goes from 100 px to 200 px and the midpoint stays at (150,200), so the
        // expected scale is 2 about that point.
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 50, 200, 250, 200));
        Matrix scaled = new Matrix(start);
        scaled.postScale(2, 2, 150, 200);
        assertArrayEquals(values(scaled), values(screen.matrix), 0.01f);

        // Fingers 8 px apart: no scale, the matrix goes back to the one at the second touch.
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 146, 200, 154, 200));
        // Equality with start shows that each move is computed from the matrix saved at the second
        // touch and not from the last scaled one.
        assertArrayEquals(values(start), values(screen.matrix), 0.01f);
    }

    @Test
    public void blurFallsBackToTheCakeWithoutOpenGl() {
        // AsyncTask work runs inline on the calling thread, so the blur finishes within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhotoOncake screen = open();
        screen.findViewById(R.id.btn_blur).performClick();
        // Runs work posted to the main thread, such as the task's completion and the dialog
        // dismissal, before anything is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.background_blur.getVisibility());
        // This is the same colour the save test reads from the default cake around the photo.
        assertEquals(Color.rgb(0x6D, 0x4C, 0x41), centerColor(screen.background_blur));
    }

    @Test
    public void saveWritesTheCakeWithThePhotoAndOpensItToShare() throws Exception {
        PhotoOncake screen = open();
        pick(screen, photoFile());
        screen.findViewById(R.id.btn_save).performClick();
        // The viewer gets the saved file as a plain path string under "uri", not as a Uri.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("forImages", false));
        assertFalse(share.getBooleanExtra("fromEditor", true));
        File saved = new File(share.getStringExtra("uri"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo On Cake"), saved.getParentFile());
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved)) {
            picture = BitmapFactory.decodeStream(in);
        }
        // The photo is drawn on top, so the centre of the saved picture is the photo's colour.
        assertEquals(PHOTO_COLOR, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // Both fit the frame's width: the cake (6:5) reaches 300 px above the centre, the photo
        // (3:2) 240 px, so the cake shows around the photo.
        assertEquals(Color.rgb(0x6D, 0x4C, 0x41), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2 - 270));
        // A successful save also finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnreadablePhotoOrFolderIsReported() throws Exception {
        PhotoOncake screen = open();
        pick(screen, Uri.fromFile(new File("/no/such/photo.png")));
        assertEquals(screen.getString(R.string.photo_not_opened), ShadowToast.getTextOfLatestToast());
        // A failed load leaves the photo view without a drawable.
        assertNull(screen.photoimage.getDrawable());

        // A plain file now takes the folder's name, so the save cannot use that folder and must
        // report failure.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo On Cake").createNewFile());
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(screen.getString(R.string.photo_not_saved), ShadowToast.getTextOfLatestToast());
        // A failed save starts no viewer.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
