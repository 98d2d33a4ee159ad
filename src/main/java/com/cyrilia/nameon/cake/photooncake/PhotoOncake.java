/*
 * Lays a picked photo over a cake image from assets inside frame_cake, and saves what that frame
 * shows. Picker results come back to onActivityResult: the cake as a name in Constants.posterName,
 * the photo as a content Uri. A new photo first shows with FIT_CENTER, and onPhotoTouched copies
 * that placement into matrix on the first touch, so gestures start from where the photo already
 * appears. Blur and Save both act on the current cake and frame at the moment of the tap.
 */
package com.cyrilia.nameon.cake.photooncake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.ViewImageActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the user's photo on a cake. The cake comes from BirthdatePhotoOncakeList, the photo from
 * the platform's picker; OntouchListnerGalleryImage drags, zooms and rotates the photo through the
 * matrix kept here. Blur fills the background with the blurred cake, and Save writes the picture
 * to the "Photo On Cake" folder and opens it to share.
 */
public class PhotoOncake extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that separate the cake list result from the photo picker result.
     */
    private static final int REQUEST_CAKE = 74;
    private static final int REQUEST_PHOTO = 75;

    FrameLayout frame_cake;
    ImageView background_blur;
    ImageView cake_image;
    ImageView photoimage;
    Bitmap cakeBitmap;
    AdRequestHandler adhandler;

    /** The photo's placement; savedMatrix holds it at the start of a gesture. */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /** 0 none, 1 one-finger drag, 2 two-finger zoom and rotate. */
    int touchMode = 0;
    float oldDistance = 1f;
    float newRotation = 0f;
    float startRotation = 0f;
    float[] lastEvent = null;
    /** False until the first touch on a newly picked photo takes over its fitted placement. */
    boolean photoPlaced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_oncake);
        // The interstitial is set up here; savePicture shows it later.
        adhandler = new AdRequestHandler(getString(R.string.interStialId), this, this);
        adhandler.requestIntrestial_handler(this);
        ad_Handler.LoadBannerAll(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
        ((TextView) findViewById(R.id.txtheader)).setText(R.string.section_photo);
        frame_cake = findViewById(R.id.frame_cake);
        background_blur = findViewById(R.id.background_blur);
        cake_image = findViewById(R.id.cake_image);
        photoimage = findViewById(R.id.photoimage);
        // Every listed button routes to onClick, which switches on the view's id.
        int[] buttons = {R.id.btn_cake, R.id.btn_photo, R.id.btn_blur, R.id.btn_save, R.id.btn_bckprass, R.id.adsClick};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Loads a default cake at start, so the screen opens with a cake shown.
        showCake("1.png");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cake:
                startActivityForResult(new Intent(this, BirthdatePhotoOncakeList.class), REQUEST_CAKE);
                break;
            case R.id.btn_photo:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(pick, null), REQUEST_PHOTO);
                break;
            case R.id.btn_blur:
                // The layer is made visible before the task fills it, and the task blurs whichever
                // cake is loaded now.
                background_blur.setVisibility(View.VISIBLE);
                new BlurOperationNameBirthdateAsync(this, cakeBitmap, background_blur).execute("");
                break;
            case R.id.btn_save:
                savePicture();
                break;
            case R.id.adsClick:
                AdRequestHandler.rateUs(getApplicationContext());
                break;
            case R.id.btn_bckprass:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAKE) {
            // The name comes from the shared Constants.posterName, not from the result Intent.
            showCake(Constants.posterName);
        } else if (requestCode == REQUEST_PHOTO && data != null) {
            Bitmap photo = null;
            // Any failure while opening or decoding leaves photo null and shows the toast.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (photo == null) {
                Toast.makeText(this, R.string.photo_not_opened, Toast.LENGTH_SHORT).show();
                return;
            }
            // FIT_CENTER shows the whole photo until the first touch, and a fresh listener is
            // attached for each photo.
            photoimage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoimage.setImageBitmap(photo);
            photoPlaced = false;
            photoimage.setOnTouchListener(new OntouchListnerGalleryImage(this));
        }
    }

    /** Shows the cake photooncake/name; a blurred background of the previous cake goes. */
    private void showCake(String name) {
        // If the asset cannot be read, cakeBitmap keeps its previous value and that cake is shown
        // again.
        try (InputStream in = getAssets().open("photooncake/" + name)) {
            cakeBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cake_image.setImageBitmap(cakeBitmap);
        background_blur.setVisibility(View.GONE);
    }

    /** The first touch on a new photo starts its matrix from where FIT_CENTER shows it. */
    public void onPhotoTouched() {
        // Only the first touch after a pick sets the matrix; later touches keep the gesture's own
        // matrix.
        if (!photoPlaced) {
            Drawable photo = photoimage.getDrawable();
            // Maps the whole drawable into the whole view with CENTER, which is the same placement
            // FIT_CENTER gives. For example, a 500 x 500 photo in a 1000 x 800 view scales by 1.6
            // to 800 x 800 and starts at x 100, so switching to the matrix does not make the photo
            // jump.
            matrix.setRectToRect(new RectF(0, 0, photo.getIntrinsicWidth(), photo.getIntrinsicHeight()),
                    new RectF(0, 0, photoimage.getWidth(), photoimage.getHeight()), Matrix.ScaleToFit.CENTER);
            photoPlaced = true;
        }
    }

    /** Distance between the first two fingers. */
    float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Fingers at (0,0) and (6,8) give 10.
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Angle in degrees of the line from the second finger to the first. */
    float calculateRotation(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        // atan2 gives -180 to 180 degrees; a first finger at (0,10) and a second at (10,0) give
        // 135.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Sets point to the midpoint of the first two fingers: (0,0) and (100,40) give (50,20).
     */
    void calculateMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /** Writes the cake with the photo as shown to "Photo On Cake" and opens it to share. */
    private void savePicture() {
        // The output has the frame's on-screen size in pixels, and includes the blur layer when it
        // is shown.
        Bitmap picture = Bitmap.createBitmap(frame_cake.getWidth(), frame_cake.getHeight(), Bitmap.Config.ARGB_8888);
        frame_cake.draw(new Canvas(picture));
        // Saved at the top of external storage rather than under DCIM; a null path is treated as a
        // failure.
        String path = Constants.savePng(picture, new File(Environment.getExternalStorageDirectory(), "Photo On Cake"), "Photo_");
        if (path == null) {
            Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan makes the file visible to galleries before the viewer opens it.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        adhandler.showInterstitial();
        Intent i = new Intent(this, ViewImageActivity.class);
        i.putExtra("uri", path);
        i.putExtra("fromEditor", false);
        i.putExtra("forImages", true);
        startActivity(i);
        // Closes the editor, so going back from the viewer skips this screen.
        finish();
    }
}
