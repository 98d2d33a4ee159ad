/*
 * Reads an image file downsampled to at most 2048 pixels a side, lays a frame of the requested
 * ratio over it, and lets the user drag the frame. On Done it copies the framed pixels into a new
 * PNG in app storage. The frame Rect is in the decoded bitmap's pixels: CropView draws it scaled
 * to the screen and turns finger moves back into bitmap pixels, so returnCrop can cut with it
 * directly. A missing or undecodable picture closes the screen before any view is built.
 */
package com.cyrilia.nameon.cake.alltype.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.alltype.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "imagePath" to "ratio" ("W:H"; none keeps the whole picture). The frame
 * is the largest of that ratio inside the picture; the user moves it with a finger. Done writes
 * the framed part to a PNG file and returns its path as "imagePath".
 */
public class PSCropImageActivity extends AppCompatActivity {

    /** Pictures are read at most this many pixels on a side. */
    private static final int MAX_SIDE = 2048;

    /**
     * The decoded, possibly downsampled picture; both the frame and the saved crop are measured in
     * its pixels.
     */
    private Bitmap picture;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        ((TextView) findViewById(R.id.chooser_title)).setText(R.string.chooser_crop);
        findViewById(R.id.chooser_back).setOnClickListener(v -> finish());
        picture = decode(getIntent().getStringExtra("imagePath"));
        if (picture == null) {
            finish();
            return;
        }
        cropView = new CropView(this, picture, frameFor(picture.getWidth(), picture.getHeight(), getIntent().getStringExtra("ratio")));
        ((FrameLayout) findViewById(R.id.chooser_content)).addView(cropView);
        View done = findViewById(R.id.chooser_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(v -> returnCrop());
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. A 5000 x 3000 file gives 2500 at
        // size 2, then 1250 at size 4, so it decodes at 1250 x 750. If the size could not be read,
        // the loop does not run and the second decode fails as well.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** The largest centred rectangle of the given ratio ("W:H") inside a width x height picture. */
    public static Rect frameFor(int width, int height, String ratio) {
        // Anything without a colon, null included, keeps the whole picture.
        if (ratio == null || !ratio.contains(":")) {
            return new Rect(0, 0, width, height);
        }
        String[] parts = ratio.split(":");
        float ratioW = Float.parseFloat(parts[0]);
        float ratioH = Float.parseFloat(parts[1]);
        int frameW = width;
        // Tries the full width first and narrows only when the height would not fit. For example,
        // 4000 x 3000 with "1:1" gives 4000 x 4000, which is too tall, so the frame becomes 3000 x
        // 3000 at left 500, top 0.
        int frameH = Math.round(width * ratioH / ratioW);
        if (frameH > height) {
            frameH = height;
            frameW = Math.round(height * ratioW / ratioH);
        }
        int left = (width - frameW) / 2;
        int top = (height - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }

    private void returnCrop() {
        Rect frame = cropView.frame;
        // Every move is clamped to the bitmap, so the frame is used for the cut as it stands.
        Bitmap cropped = Bitmap.createBitmap(picture, frame.left, frame.top, frame.width(), frame.height());
        File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the screen closes without setting a result.
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("imagePath", file.getAbsolutePath()));
        finish();
    }

    /** Shows the picture fitted to the view, shades it outside the frame, and drags the frame. */
    static class CropView extends View {
        /**
         * This Rect is shared with the activity; touches move this same object, so returnCrop
         * reads its latest position.
         */
        final Rect frame;
        private final Bitmap picture;
        private final Paint shade = new Paint();
        private final Paint border = new Paint();
        private final RectF shown = new RectF();
        private float scale = 1f;
        private float lastX, lastY;

        CropView(Context context, Bitmap picture, Rect frame) {
            super(context);
            this.picture = picture;
            this.frame = frame;
            shade.setColor(context.getResources().getColor(R.color.chooser_shade));
            border.setColor(context.getResources().getColor(R.color.chooser_frame));
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fit-centre: a 2000 x 1500 picture in a 1000 x 1500 view gets scale 0.5, shows at
            // 1000 x 750 and sits 375 pixels down.
            scale = Math.min((float) w / picture.getWidth(), (float) h / picture.getHeight());
            float left = (w - picture.getWidth() * scale) / 2;
            float top = (h - picture.getHeight() * scale) / 2;
            shown.set(left, top, left + picture.getWidth() * scale, top + picture.getHeight() * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(picture, null, shown, null);
            float l = shown.left + frame.left * scale, t = shown.top + frame.top * scale;
            float r = shown.left + frame.right * scale, b = shown.top + frame.bottom * scale;
            // Four strips shade around the frame: full-width bands above and below it, then the
            // two sides between its top and bottom, so no area is shaded twice.
            canvas.drawRect(shown.left, shown.top, shown.right, t, shade);
            canvas.drawRect(shown.left, b, shown.right, shown.bottom, shade);
            canvas.drawRect(shown.left, t, l, b, shade);
            canvas.drawRect(r, t, shown.right, b, shade);
            canvas.drawRect(l, t, r, b, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only moves shift the frame. Every event, a down included, records the finger so that
            // the next move is measured from it.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int dx = Math.round((event.getX() - lastX) / scale);
                int dy = Math.round((event.getY() - lastY) / scale);
                // The frame stays inside the picture.
                dx = Math.max(-frame.left, Math.min(dx, picture.getWidth() - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, picture.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
