/*
 * Lets the user lay a photo over a poster image from assets and save the result. A poster choice
 * comes back as a name in Constants.posterName and a photo as a content Uri; both arrive in
 * onActivityResult. The photo is drawn through the matrix field, which setPhoto resets to a
 * centred fit. Saving renders lay_poster as it stands, so whatever it holds at that moment ends up
 * in the file.
 */
package com.cyrilia.nameon.cake.birthdateposter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The poster screen: the poster chosen in BirthdatePosterListActivity with the user's photo on it.
 * The photo is dragged, pinch-zoomed and turned through PosterOntouchListnerGalleryImage, the
 * poster can be blurred, and Save writes the poster as shown to DCIM/Poster Design, where
 * GalleryFragment lists it.
 */
public class BirthdatePoster extends AppCompatActivity {

    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_POSTER = 1;
    private static final int REQUEST_PHOTO = 2;

    ImageView photoimage;
    ImageView img_poster;
    View lay_poster;
    TextView txt_hint;
    Bitmap posterBitmap;

    /** The matrix at the start of a gesture. */
    Matrix startMatrix = new Matrix();
    /** The matrix shown on the photo. */
    Matrix matrix = new Matrix();
    /** Where a one-finger drag started. */
    PointF dragStart = new PointF();
    /** The fingers' midpoint when a pinch started. */
    PointF pinchMid = new PointF();
    /** 0 idle, 1 drag, 2 pinch. */
    int touchMode = 0;
    /** The finger spacing when a pinch started. */
    float startSpacing;
    /** The finger angle now, in degrees. */
    float newAngle;
    /** The finger angle when a pinch started, in degrees. */
    float startAngle;
    /** The finger positions when a pinch started; null when no pinch runs. */
    float[] lastEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdate_poster);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
        ((TextView) findViewById(R.id.txtheader)).setText(R.string.section_poster);

        lay_poster = findViewById(R.id.lay_poster);
        img_poster = findViewById(R.id.img_poster);
        photoimage = findViewById(R.id.photoimage);
        txt_hint = findViewById(R.id.txt_hint);
        // The listener receives this activity, through which it can reach the matrix, the gesture
        // fields and the finger helpers below.
        photoimage.setOnTouchListener(new PosterOntouchListnerGalleryImage(this));

        findViewById(R.id.btn_bckprass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.adsClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });
        findViewById(R.id.btn_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePoster();
            }
        });
        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
            }
        });
        findViewById(R.id.btn_blur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blur is skipped until a poster has loaded, because there is no bitmap to blur
                // before then.
                if (posterBitmap != null)
                    new BlurOperationBirthdatePosterAsync(BirthdatePoster.this, posterBitmap, img_poster).execute();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePoster();
            }
        });

        // Opens the poster list straight away on a fresh start, but not when the screen is
        // re-created from saved state.
        if (savedInstanceState == null)
            choosePoster();
    }

    private void choosePoster() {
        startActivityForResult(new Intent(this, BirthdatePosterListActivity.class), REQUEST_POSTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the poster and the photo as they were.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_POSTER) {
            // The name comes from the shared Constants.posterName, not from the result Intent. If
            // the asset cannot be read, the previous poster stays.
            try (InputStream in = getAssets().open("birthdateposter/" + Constants.posterName)) {
                posterBitmap = BitmapFactory.decodeStream(in);
                img_poster.setImageBitmap(posterBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
            setPhoto(data.getData());
        }
    }

    /** Shows the picked picture in the middle half of the poster, ready to be moved. */
    private void setPhoto(Uri uri) {
        Bitmap photo = null;
        // Any read failure leaves photo null, and the error toast is shown instead.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(this, R.string.poster_photo_error, Toast.LENGTH_SHORT).show();
            return;
        }
        float w = photoimage.getWidth(), h = photoimage.getHeight();
        // Fits the photo into the middle half of the view while keeping its shape. In an 800 x 800
        // view the target runs from 200 to 600 each way, so a 1000 x 500 photo scales by 0.4 to
        // 400 x 200 and sits from y 300 to 500. Any earlier drag or zoom is replaced.
        matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                new RectF(w / 4, h / 4, w * 3 / 4, h * 3 / 4), Matrix.ScaleToFit.CENTER);
        // An image matrix is applied only in MATRIX scale type, so the type is set before the
        // matrix.
        photoimage.setScaleType(ImageView.ScaleType.MATRIX);
        photoimage.setImageBitmap(photo);
        photoimage.setImageMatrix(matrix);
        // The hint shows again for each new photo, until the photo is touched.
        txt_hint.setVisibility(View.VISIBLE);
    }

    /** Called on each touch of the photo: the hint has done its job. */
    public void onPhotoTouched() {
        txt_hint.setVisibility(View.GONE);
    }

    /** Distance between the first two fingers. */
    public float getTouchSpacing(MotionEvent event) {
        // Needs two pointers; fingers at (0,0) and (3,4) are 5 apart.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Angle of the line from the second finger to the first, in degrees. */
    public float getTouchAngle(MotionEvent event) {
        // The result runs from -180 to 180; a first finger at (10,10) and a second at (0,0) give
        // 45.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /** Sets point to the midpoint of the first two fingers. */
    public void midPoint(PointF point, MotionEvent event) {
        // Writes into the given point instead of returning a new one.
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /** Writes the poster as shown, photo included, to DCIM/Poster Design as a PNG. */
    private void savePoster() {
        // The file has the layout's on-screen pixel size, not the poster asset's size.
        Bitmap bitmap = Bitmap.createBitmap(lay_poster.getWidth(), lay_poster.getHeight(), Bitmap.Config.ARGB_8888);
        lay_poster.draw(new Canvas(bitmap));
        // A null path from savePng is treated as a failure.
        String path = Constants.savePng(bitmap, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Poster Design"), "Poster_");
        if (path == null) {
            Toast.makeText(this, R.string.poster_save_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Scanning registers the new file with the media store, so galleries can list it.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        Toast.makeText(this, R.string.poster_saved, Toast.LENGTH_SHORT).show();
    }
}
