/*
 * Reads every picture path from MediaStore once in onCreate into images, which backs the grid with
 * one cell per entry. The picks are kept in selected. Taps go to onPicture, which changes selected
 * and redraws the grid, and returnSelected sends selected back and closes the screen. Back closes
 * with no result.
 */
package com.cyrilia.nameon.cake.alltype.ImagePick.ImagePickerActivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.alltype.ImagePick.modelForImagePicker.Image;
import com.cyrilia.nameon.cake.alltype.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The picture picker: a grid of the device's pictures (MediaStore), newest first. A tap picks or
 * unpicks a picture; with "mode" 1 the first tap returns it, otherwise up to "limit" pictures are
 * picked and Done returns them, in the order picked, as "selectedImages" (ArrayList of Image).
 * The pictures in the "selectedImages" extra start picked.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; adapter position N shows images.get(N).
     */
    private final ArrayList<Image> images = new ArrayList<>();
    /**
     * Pictures are matched by path, not by object, so a picture passed in the extra counts as
     * picked when its path matches a grid entry.
     */
    private ArrayList<Image> selected;
    /**
     * Any value other than 1, including the default 2, means several pictures can be picked.
     */
    private int mode;
    /**
     * The default of Integer.MAX_VALUE means in effect there is no limit.
     */
    private int limit;
    private RecyclerView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 2);
        limit = intent.getIntExtra("limit", Integer.MAX_VALUE);
        selected = intent.getParcelableArrayListExtra("selectedImages");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.chooser_title)).setText(intent.getStringExtra("imageTitle"));
        // Finishes without setResult, so the caller gets RESULT_CANCELED.
        findViewById(R.id.chooser_back).setOnClickListener(v -> finish());
        View done = findViewById(R.id.chooser_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(v -> returnSelected());

        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query can return null, and the grid then stays empty.
            while (cursor != null && cursor.moveToNext()) {
                // Rows whose file no longer exists on disk are left out.
                if (new File(cursor.getString(2)).exists()) {
                    images.add(new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
                }
            }
        }

        grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PictureAdapter());
        ((FrameLayout) findViewById(R.id.chooser_content)).addView(grid);
    }

    private int indexOfSelected(Image image) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(image.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void onPicture(Image image) {
        int at = indexOfSelected(image);
        if (at >= 0) {
            // A picture that is already picked is unpicked even in mode 1, so tapping a
            // preselected picture there does not return it.
            selected.remove(at);
        } else if (mode == 1) {
            selected.clear();
            selected.add(image);
            returnSelected();
            return;
        } else if (selected.size() < limit) {
            selected.add(image);
        } else {
            // At the limit the tap changes nothing and only shows a message naming the limit.
            Toast.makeText(this, getString(R.string.chooser_limit, limit), Toast.LENGTH_SHORT).show();
        }
        // Redraws every cell, since the tapped one changes its frame.
        grid.getAdapter().notifyDataSetChanged();
    }

    private void returnSelected() {
        // With nothing picked no result is set, so Done acts like back and the caller sees
        // RESULT_CANCELED.
        if (!selected.isEmpty()) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", selected));
        }
        finish();
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView cell = new ImageView(GalleryActivity.this);
            // Cells are square, a third of the screen width on each side: a 1080-pixel screen
            // gives 360 by 360.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView cell = (ImageView) holder.itemView;
            Image image = images.get(position);
            // A picked picture shows inside a thick frame of the "selected" colour.
            boolean picked = indexOfSelected(image) >= 0;
            // A picked cell's frame is a twelfth of its width, so 360 / 12 = 30 pixels; an
            // unpicked cell gets 2 pixels on a transparent background.
            int frame = picked ? cell.getLayoutParams().width / 12 : 2;
            cell.setPadding(frame, frame, frame, frame);
            cell.setBackgroundColor(picked ? getResources().getColor(R.color.chooser_selected) : 0);
            // Glide loads the picture off the main thread, and on a recycled cell the new request
            // replaces the old one.
            Glide.with(GalleryActivity.this).load(new File(image.getPath())).centerCrop().into(cell);
            cell.setOnClickListener(v -> onPicture(image));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
