/*
 * Drives the Birthday Poster editor. Opening it starts a poster list, and the test hands the
 * list's result back to the editor by hand. A picked photo is supplied as a file URI answering the
 * editor's content picker. The tests then check pixels of the shown poster and photo, the photo's
 * image matrix after drag, pinch and turn gestures, the blur button, and the PNG the save button
 * writes to DCIM/Poster Design. Native graphics mode is used so bitmaps hold real pixel values.
 */
package com.cyrilia.nameon.cake.birthdateposter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.Screens;
import com.cyrilia.nameon.cake.alltype.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdatePosterTest {

    /**
     * Colour every check expects at the second poster's sampled pixels, both on screen and in the
     * saved file.
     */
    private static final int SECOND_POSTER = 0xFF81D4FA;

    /** Opens Birthday Poster from the launcher and picks the second poster in its list. */
    private BirthdatePoster openWithSecondPoster() {
        BirthdatePoster poster = (BirthdatePoster) Screens.openSection("Birthday Poster");
        BirthdatePosterListActivity list = Screens.next(poster);
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The list must hold four posters. Tapping the second one must finish the list.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_item).performClick();
        assertTrue(list.isFinishing());
        // The finished list's result code and intent are passed to the editor through
        // receiveResult, standing in for the system returning the result.
        shadowOf(poster).receiveResult(new Intent(poster, BirthdatePosterListActivity.class),
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return poster;
    }

    /** Answers the photo picker with a 100 x 100 red picture. */
    private BirthdatePoster withRedPhoto() throws Exception {
        BirthdatePoster poster = openWithSecondPoster();
        poster.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The photo is written as a real PNG in the cache directory so the editor can decode it
        // from a file URI.
        File photo = new File(poster.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(poster).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return poster;
    }

    /**
     * Samples only the top-left pixel, which is enough when the whole image is one colour.
     */
    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void theTappedPosterShows() {
        ImageView shown = openWithSecondPoster().findViewById(R.id.img_poster);
        assertEquals(SECOND_POSTER, pixel(shown));
    }

    @Test
    public void thePickedPhotoShowsInTheMiddleOfThePoster() throws Exception {
        BirthdatePoster poster = withRedPhoto();
        assertEquals(Color.RED, pixel(poster.photoimage));
        float w = poster.photoimage.getWidth(), h = poster.photoimage.getHeight();
        assertTrue(w > 0);
        // (50, 50) is the centre of the 100 x 100 photo. The image matrix must map it to the
        // view's centre, w/2 by h/2, within 0.01.
        float[] centre = {50, 50};
        poster.photoimage.getImageMatrix().mapPoints(centre);
        assertArrayEquals(new float[]{w / 2, h / 2}, centre, 0.01f);
    }

    /**
     * Compares all nine matrix values, with a tolerance of 0.01 each, against the matrix the view
     * currently draws with.
     */
    private static void assertShows(Matrix expected, ImageView view) {
        float[] want = new float[9], got = new float[9];
        expected.getValues(want);
        view.getImageMatrix().getValues(got);
        assertArrayEquals(want, got, 0.01f);
    }

    @Test
    public void dragPinchAndTurnMoveThePhoto() throws Exception {
        BirthdatePoster poster = withRedPhoto();
        ImageView photo = poster.photoimage;
        // A copy is taken because poster.matrix is expected to change as the gestures are applied.
        Matrix start = new Matrix(poster.matrix);

        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 130, 150));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 130, 150));
        Matrix expected = new Matrix(start);
        // Moving one finger from (100, 100) to (130, 150) must add a pure translation of (30, 50).
        expected.postTranslate(30, 50);
        assertShows(expected, photo);

        // Fingers 200 px apart, level; then 300 px apart, still level: 1.5 times, no turn.
        Matrix dragged = new Matrix(expected);
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index 1 is packed into the action bits, so this is a second finger landing
        // at (300, 100).
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100));
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 50, 100, 350, 100));
        // The fingers go from 200 apart to 300 apart, a factor of 300 / 200 = 1.5. Their midpoint
        // stays at (200, 100), so the scale pivots there.
        expected.postScale(1.5f, 1.5f, 200, 100);
        assertShows(expected, photo);

        // Same spacing, the line between the fingers turned a quarter: the photo turns with it
        // about the view's centre.
        photo.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 200, 0, 200, 200));
        // The fingers at (200, 0) and (200, 200) are again 200 apart, so the scale falls back to
        // 1. The expected matrix therefore restarts from the dragged one, plus a 90 degree turn
        // about the view's measured centre.
        expected.set(dragged);
        expected.postRotate(90, photo.getMeasuredWidth() / 2, photo.getMeasuredHeight() / 2);
        assertShows(expected, photo);
    }

    @Test
    public void blurFallsBackToThePosterWithoutOpenGl() {
        BirthdatePoster poster = openWithSecondPoster();
        poster.findViewById(R.id.btn_blur).performClick();
        // Idling the main looper lets the blur work finish before its dialog is inspected.
        ShadowLooper.idleMainLooper();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        // A ProgressDialog must have been shown and then dismissed, with the poster's pixel left
        // as the unblurred poster colour.
        assertFalse(wait.isShowing());
        assertEquals(SECOND_POSTER, pixel((ImageView) poster.findViewById(R.id.img_poster)));
    }

    @Test
    public void saveWritesThePosterWithThePhotoAsPlaced() throws Exception {
        BirthdatePoster poster = withRedPhoto();
        poster.findViewById(R.id.btn_save).performClick();
        // The test expects exactly one file, so this folder must be empty before the save, and the
        // save must finish before performClick returns.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Design").listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved image is as wide as lay_poster. Its pixel at (2, 2) still shows the poster
        // colour, and its centre pixel is red because the photo starts centred.
        assertEquals(poster.lay_poster.getWidth(), image.getWidth());
        assertEquals(SECOND_POSTER, image.getPixel(2, 2));
        assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }
}
