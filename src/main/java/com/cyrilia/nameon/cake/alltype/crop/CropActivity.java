/*
 * Shows the bitmap held in BirthdateCackeActivity.withoutWatermark in an ImageView and samples the
 * tapped pixel with colorAt on the first finger lift. The colour goes back to the editor stored in
 * BirthdateCackeActivity.activityInstance, cast to GetColorListener, along with the way and
 * visiPosition extras. The activity then finishes.
 */
package com.cyrilia.nameon.cake.alltype.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.nameoncake.BirthdateCackeActivity;

/**
 * The colour picker of the cake editor: shows the design (BirthdateCackeActivity.withoutWatermark)
 * and hands the colour of the point the user taps to the editor, through
 * GetColorListener.onColor(color, "way", "visiPosition"), then closes.
 */
public class CropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        ((TextView) findViewById(R.id.chooser_title)).setText(R.string.chooser_pick_color);
        findViewById(R.id.chooser_back).setOnClickListener(v -> finish());
        // Read from a static field, so the editor must have set it before this activity starts.
        Bitmap design = BirthdateCackeActivity.withoutWatermark;
        ImageView view = new ImageView(this);
        view.setImageBitmap(design);
        ((FrameLayout) findViewById(R.id.chooser_content)).addView(view);
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int color = colorAt(view, design, event.getX(), event.getY());
                ((GetColorListener) BirthdateCackeActivity.activityInstance).onColor(color,
                        getIntent().getStringExtra("way"), getIntent().getIntExtra("visiPosition", 0));
                finish();
            }
            // Consumes every event so the view keeps receiving the gesture through the lift.
            return true;
        });
    }

    /** The colour of the picture's pixel under the view's point (x, y), the nearest edge pixel outside it. */
    static int colorAt(ImageView view, Bitmap picture, float x, float y) {
        Matrix toPicture = new Matrix();
        // The inverse of the image matrix maps view content coordinates back to bitmap pixels,
        // undoing the scale type's scaling and offset.
        view.getImageMatrix().invert(toPicture);
        // Padding is removed first because the image matrix applies inside the padding.
        float[] point = {x - view.getPaddingLeft(), y - view.getPaddingTop()};
        toPicture.mapPoints(point);
        // Clamped, so a tap on empty space left of the picture gives x 0 and the edge pixel is
        // used.
        int px = Math.max(0, Math.min(picture.getWidth() - 1, (int) point[0]));
        int py = Math.max(0, Math.min(picture.getHeight() - 1, (int) point[1]));
        return picture.getPixel(px, py);
    }
}
