/*
 * Displays an image file whose path comes from the launching intent and lets the user share it
 * through a chooser; the File set in onCreate is kept for the share button.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.StatusBarUtil;
import com.cyrilia.nameon.cake.alltype.R;

import java.io.File;

/** Shows one saved picture (the path in the "uri" extra) and shares it. */
public class ViewImageActivity extends AppCompatActivity {

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
        // The extra holds a file path, which the File constructor needs to be non-null.
        file = new File(getIntent().getStringExtra("uri"));
        // Glide loads the image off the main thread and shows img_error if the file cannot be
        // decoded.
        Glide.with(this).load(file).error(R.drawable.img_error).into((ImageView) findViewById(R.id.image));
        findViewById(R.id.btn_bckprass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.Share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A content URI from the app's FileProvider, whose authority is the package name
                // plus .provider; the receiving app gets read access through the grant flag.
                Uri uri = FileProvider.getUriForFile(ViewImageActivity.this, getPackageName() + ".provider", file);
                Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
