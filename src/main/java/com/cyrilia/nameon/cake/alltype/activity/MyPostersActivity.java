/*
 * Shows the saved-posters gallery as the whole content of the screen.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilia.nameon.cake.alltype.fragment.GalleryFragment;

/** My Posters: hosts GalleryFragment, which lists the posters saved in DCIM/Poster Design. */
public class MyPostersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gallery is added only on first creation; after a rotation, the fragment manager
        // brings back the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, GalleryFragment.newInstance(false)).commit();
    }
}
