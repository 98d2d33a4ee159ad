/*
 * Shows the launcher layout; openSection takes the clicked entry and opens the screen it names.
 */
package com.cyrilia.nameon.cake;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.alltype.R;

/** The start screen: one entry per section; each entry's tag names the screen it opens. */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }

    public void openSection(View entry) {
        // The tag must be a String holding a full activity class name; a tag of another type fails
        // the cast, and an unknown class makes startActivity throw ActivityNotFoundException.
        startActivity(new android.content.Intent().setClassName(this, (String) entry.getTag()));
    }
}
