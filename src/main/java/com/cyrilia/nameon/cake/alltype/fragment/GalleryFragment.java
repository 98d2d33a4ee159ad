/*
 * Lists the images or videos saved in DCIM/Poster Design as a two-column grid, newest first, and
 * lets the user open or delete them. newInstance stores the mode in the arguments, and onCreate
 * copies it into forVideos. onViewCreated binds the views and starts GetFilesAsync, which scans
 * the folder off the main thread. Its onPostExecute either builds a ViewPhotoAdaper over the paths
 * or shows the empty message for the mode. A long press opens an options dialog, and its delete
 * action goes through onDeleteConfirmed, which removes the file and then its grid row.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.activity.NpaGridLayoutManager;
import com.cyrilia.nameon.cake.alltype.activity.ViewImageActivity;
import com.cyrilia.nameon.cake.alltype.adapter.ViewPhotoAdaper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GalleryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GalleryFragment extends Fragment {
    /**
     * The argument key under which newInstance stores the video/image mode.
     */
    private static final String ARG_FOR_VIDEOS = "param1";

    public boolean forVideos = false;

    /**
     * The fragment framework needs a no-argument constructor to recreate the fragment; the mode
     * survives in the arguments bundle.
     */
    public GalleryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param forVideos whether the gallery lists videos instead of images.
     * @return A new instance of fragment GalleryFragment.
     */
    public static GalleryFragment newInstance(boolean forVideos) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FOR_VIDEOS, forVideos);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to false (images) when the key is absent.
            forVideos = getArguments().getBoolean(ARG_FOR_VIDEOS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    public RecyclerView recycler_gallery;
    public TextView no_item;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recycler_gallery = view.findViewById(R.id.recycler_gallery);
        recycler_gallery.setLayoutManager(new NpaGridLayoutManager(getActivity(), 2));
        no_item = view.findViewById(R.id.no_item);

        // A new scan starts each time the view is created; the task is not kept and is never
        // cancelled.
        new GetFilesAsync().execute();


    }

    public class GetFilesAsync extends AsyncTask<String, Void, List<String>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<String> doInBackground(String... params) {

            List<String> list = new ArrayList<>();

            // The folder is resolved under the shared public DCIM directory, not under app-private
            // storage.
            String dirPath = String.valueOf(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            File directory = new File(dirPath + "/Poster Design");
            // Files are keyed by modification time; files with the same timestamp share a key.
            Map<Long, List<Uri>> sortedLinks = new HashMap<>();
            if (directory.exists()) {
                File[] files = directory.listFiles();
                // listFiles returns null when the path is not a directory or an I/O error occurs;
                // the empty list then shows the no-items message.
                if (files == null) {
                    return list;
                }
                for (File f : files) {
                    if (forVideos) {
                        // The video suffixes have no leading dot and every match is
                        // case-sensitive, so "x.MP4" is skipped while a name ending in "demp4" is
                        // accepted; each match is also opened by checkforValidFiles.
                        if (f.getName().endsWith("mp4") || f.getName().endsWith("m4v") || f.getName().endsWith("mov")) {
                            if (checkforValidFiles(Uri.parse("file://" + f.getAbsolutePath()).getPath()))
                                add(sortedLinks, f.lastModified(), Uri.parse("file://" + f.getAbsolutePath()));
                        }
                    } else {
                        // Images need a lowercase ".png" or ".jpg" suffix; ".jpeg" or ".JPG" files
                        // are not listed.
                        if (f.getName().endsWith(".png") || f.getName().endsWith(".jpg"))
                            add(sortedLinks, f.lastModified(), Uri.parse("file://" + f.getAbsolutePath()));
                    }
                }

                // Keys are sorted ascending and read from the end, so times 100, 300, 200 come out
                // as 300, 200, 100; files sharing a time keep the order listFiles gave them.
                ArrayList<Long> sortedKeys =
                        new ArrayList<>(sortedLinks.keySet());

                // newest first
                Collections.sort(sortedKeys);
                for (int i = sortedKeys.size() - 1; i >= 0; i--) {
                    for (Uri uri : sortedLinks.get(sortedKeys.get(i)))
                        list.add(uri.getPath());
                }

            }

            return list;
        }

        /**
         * Adds the file under its modification time, after any file of the same time.
         */
        private void add(Map<Long, List<Uri>> links, long time, Uri uri) {
            // The first file seen at a given time creates that time's bucket.
            if (!links.containsKey(time))
                links.put(time, new ArrayList<Uri>());
            links.get(time).add(uri);
        }

        /**
         * A file is valid only when the retriever reports a video track as "yes"; any Exception or
         * Error while reading gives false, and the retriever is released either way.
         */
        private boolean checkforValidFiles(String filePath) {
            boolean isValid = false;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                String hasVideo = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);

                isValid = hasVideo != null && hasVideo.equals("yes");

            } catch (Error | Exception e) {
                isValid = false;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return isValid;
        }

        @SuppressLint("WrongConstant")
        protected void onPostExecute(final List<String> paths) {

            try {
                // A non-empty list shows the grid; an empty one hides the grid content and shows
                // the message for the current mode.
                if (paths != null) {
                    if (paths.size() > 0) {
                        no_item.setVisibility(View.GONE);

                        ViewPhotoAdaper adapter = new ViewPhotoAdaper(getActivity(), paths, GalleryFragment.this.forVideos);
                        adapter.setOnItemClickListener(new ViewPhotoAdaper.RecyclerItemClickListener() {
                            @Override
                            public void onItemClick(String uri, int pos) {
                                Intent i = new Intent(getActivity(), ViewImageActivity.class);
                                i.putExtra("uri", uri);
                                i.putExtra("fromEditor", false);
                                // forImages is the inverse of the fragment's mode, telling the
                                // viewer which kind of file the uri holds.
                                i.putExtra("forImages", !GalleryFragment.this.forVideos);
                                startActivity(i);
                            }

                            @Override
                            public void onItemLongClick(String uri, int pos) {

                                showOptionsDialog(uri, pos);

                            }
                        });
                        recycler_gallery.setAdapter(adapter);
                    } else {
                        no_item.setVisibility(View.VISIBLE);
                        if (forVideos)
                            no_item.setText(getResources().getString(R.string.no_saved_videos));
                        else
                            no_item.setText(getResources().getString(R.string.no_saved_pics));
                    }
                }
            } catch (Exception e) {
                // Exceptions here are only printed, for example the IllegalStateException
                // getResources throws if the fragment has been detached.
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("WrongConstant")
    public void showOptionsDialog(String uri, int pos) {


        Dialog manipDialog = new Dialog(getActivity());
        // The title feature must be requested before setContentView.
        manipDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        manipDialog.setContentView(R.layout.options_dialog);
        // The upload option and its divider are hidden, leaving open, delete and cancel.
        manipDialog.findViewById(R.id.upload).setVisibility(View.GONE);
        manipDialog.findViewById(R.id.div_upload).setVisibility(View.GONE);

        manipDialog.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manipDialog.dismiss();
                Intent i = new Intent(getActivity(), ViewImageActivity.class);
                i.putExtra("uri", uri);
                i.putExtra("fromEditor", false);
                i.putExtra("forImages", !forVideos);
                startActivity(i);
            }
        });

        manipDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The stored string is a plain file path, so it is wrapped with Uri.fromFile to
                // match what deleteFile expects.
                onDeleteConfirmed(Uri.fromFile(new File(uri)), pos, manipDialog, view);


            }
        });

        manipDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manipDialog.dismiss();

            }
        });
        // The animation style is set on the window before show so it applies to this dialog.
        manipDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        manipDialog.show();

    }


    @SuppressLint("WrongConstant")
    public void onDeleteConfirmed(Uri uri, int pos, Dialog manipDialog, View view) {


        // The row is removed only when the file was actually deleted; the dialog is dismissed
        // whatever the outcome.
        if (deleteFile(uri)) {
            ((ViewPhotoAdaper) recycler_gallery.getAdapter()).removeItem(pos);
            // When the last item is removed, the same empty message as after an empty scan is
            // shown.
            if (recycler_gallery.getAdapter().getItemCount() == 0) {
                no_item.setVisibility(View.VISIBLE);

                if (forVideos)
                    no_item.setText(getResources().getString(R.string.no_saved_videos));
                else
                    no_item.setText(getResources().getString(R.string.no_saved_pics));
            }
        }
        manipDialog.dismiss();


    }

    public boolean deleteFile(Uri uri) {

        // File.delete reports failure by returning false rather than throwing, and that result
        // decides whether the row is removed.
        return new File(uri.getPath()).delete();
    }

}
