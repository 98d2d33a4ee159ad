/*
 * Shows a two-column grid of saved pictures, or videos when forVideos is set, from the "Photo On
 * Cake" folder on external storage, newest first. onCreate builds the screen and starts
 * GetFilesAsync. Its doInBackground scans the folder off the UI thread, groups file URIs by
 * modification time and returns their paths in descending time order. onPostExecute then either
 * fills the grid with a ViewPhotoAdaper, whose taps open ViewImageActivity, or shows an
 * empty-folder message. forVideos is the one flag shared by the scan, the adapter and the viewer
 * intent.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilia.nameon.cake.AdRequestHandler;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.adapter.ViewPhotoAdaper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyWorkActivity extends AppCompatActivity {
    public TextView no_item;
    public RecyclerView recycler_gallery;

    /**
     * Chooses between the video and picture filters in the scan and is handed to the adapter and
     * the viewer. It starts false, so the picture branch runs unless the flag changes before
     * GetFilesAsync executes.
     */
    public boolean forVideos = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        setContentView(R.layout.activity_gallery);

        ad_Handler.LoadBannerAll(this);
        View need_offset = findViewById(R.id.gallery_viewpager);
        ad_Handler.LoadBannerAll(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, need_offset);

        no_item = this.findViewById(R.id.no_item);

        recycler_gallery = this.findViewById(R.id.recycler_gallery);
        recycler_gallery.setLayoutManager(new NpaGridLayoutManager(this.getApplicationContext(), 2));
        // The scan starts only after recycler_gallery has its layout manager, because
        // onPostExecute sets only the adapter.
        new GetFilesAsync().execute();



        LottieAnimationView adsclick = findViewById(R.id.adsClick);
        adsclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequestHandler.rateUs(getApplicationContext());
            }
        });

        ImageView btn_bckprass = findViewById(R.id.btn_bckprass);
        btn_bckprass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The String varargs passed to execute are never read; the folder path is fixed inside
     * doInBackground.
     */
    public class GetFilesAsync extends AsyncTask<String, Void, List<String>> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public List<String> doInBackground(String... url) {
            ArrayList<String> list = new ArrayList<>();
            // If the folder does not exist, the empty list is returned, and onPostExecute turns
            // that into the no-item message.
            File f = new File(Environment.getExternalStorageDirectory() + "/Photo On Cake");
            if (f.exists()) {
                File[] files = f.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read, which
                // is treated the same as an empty folder.
                if (files == null)
                    return list;
                // Keyed by modification time; files with the same lastModified value share a key.
                HashMap<Long, List<Uri>> mapFiles = new HashMap<>();
                for (File file : files) {
                    // Videos must match a name suffix and also pass checkforValidFiles, which
                    // opens each candidate. Pictures are accepted on a case-sensitive .png or .jpg
                    // suffix alone.
                    if (forVideos) {
                        if (file.getName().endsWith("mp4") || file.getName().endsWith("m4v") ||
                                file.getName().endsWith("mov")) {
                            if (checkforValidFiles(Uri.parse("file://" + file.getAbsolutePath()).getPath())) {
                                add(mapFiles, file.lastModified(), Uri.parse("file://" + file.getAbsolutePath()));
                            }
                        }
                    } else {
                        if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")) {
                            add(mapFiles, file.lastModified(), Uri.parse("file://" + file.getAbsolutePath()));
                        }
                    }
                }
                // newest files first
                ArrayList<Long> tempList = new ArrayList<>(mapFiles.keySet());
                // Sorting ascending and reading from the end gives newest first. For example, keys
                // 100, 300 and 200 sort to 100, 200, 300 and are read as 300, 200, 100. Files that
                // share one time keep their listFiles order.
                Collections.sort(tempList);
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    for (Uri uri : mapFiles.get(tempList.get(i)))
                        list.add(uri.getPath());
                }
                return list;
            }

            return list;
        }

        /**
         * Adds the file under its modification time, after any file of the same time.
         */
        private void add(HashMap<Long, List<Uri>> mapFiles, long time, Uri uri) {
            if (!mapFiles.containsKey(time))
                mapFiles.put(time, new ArrayList<Uri>());
            mapFiles.get(time).add(uri);
        }

        /**
         * Returns true only when the retriever reports the has-video key as "yes". Any Error or
         * Exception while opening or reading the file counts as not valid. The finally block
         * releases the retriever on every path, and a failure while releasing is only logged.
         */
        private boolean checkforValidFiles(String filePath) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String markTag = null;
            try {
                retriever.setDataSource(filePath);
                markTag = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                if (markTag != null && markTag.equals("yes"))
                    return true;
                else
                    return false;
            } catch (Error | Exception ex) {
                return false;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(List<String> result) {
            // doInBackground never returns null, so this guard only matters if the task is run
            // some other way.
            if (result == null)
                return;
            try {
                if (result.size() > 0) {
                    no_item.setVisibility(View.GONE);
                    ViewPhotoAdaper adapter = new ViewPhotoAdaper(getApplicationContext(), result, forVideos);
                    adapter.setOnItemClickListener(new ViewPhotoAdaper.RecyclerItemClickListener() {
                        @Override
                        public void onItemClick(String path, int position) {
                            Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
                            intent.putExtra("uri", path);
                            intent.putExtra("fromEditor", false);
                            // forImages is the inverse of forVideos, so the viewer is told which
                            // kind of media the path points to.
                            intent.putExtra("forImages", !forVideos);
                            startActivity(intent);
                        }

                        @Override
                        public void onItemLongClick(final String path, int position) {
                        }
                    });
                    recycler_gallery.setAdapter(adapter);
                } else {
                    // An empty result shows no_item, with the text chosen by forVideos, and leaves
                    // the grid without an adapter.
                    no_item.setVisibility(View.VISIBLE);
                    if (forVideos)
                        no_item.setText(getResources().getString(R.string.no_saved_videos));
                    else
                        no_item.setText(getResources().getString(R.string.no_saved_pics));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
