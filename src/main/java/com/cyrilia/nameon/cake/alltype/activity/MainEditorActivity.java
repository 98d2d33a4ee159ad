package com.cyrilia.nameon.cake.alltype.activity;

import com.cyrilia.nameon.cake.nameoncake.BirthdateCackeActivity;

/**
 * The editor as the template grids and the background grid start it: a template id under
 * "resourceName" (loadUserFrame false) opens that design, a background (loadUserFrame true) is
 * drawn as a chosen one is.
 */
public class MainEditorActivity extends BirthdateCackeActivity {
}
