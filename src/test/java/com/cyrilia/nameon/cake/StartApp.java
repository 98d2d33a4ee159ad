/*
 * Builds either the launcher or the screen behind one of its entries through Screens, picked by
 * the section system property. It draws that screen's decor view into an ARGB bitmap using native
 * graphics at a fixed 360x640dp xhdpi configuration, then saves the bitmap as a PNG named after
 * the section.
 */
package com.cyrilia.nameon.cake;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric, and writes a screenshot (real pixels)
 * to target/screenshots/. With -Dsection="Birthday Messages" (a launcher entry's text) it opens
 * that entry and shoots the screen it opens. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The default empty property selects the launcher itself, and the screenshot file is then
     * named launcher.
     */
    @Test
    public void start() throws Exception {
        String section = System.getProperty("section", "");
        Activity screen = section.isEmpty() ? Screens.launcher() : Screens.openSection(section);
        System.out.println("Screenshot written to " + screenshot(screen, section.isEmpty() ? "launcher" : section));
    }

    /** Draws the screen's window into a PNG under target/screenshots and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        // Idling first completes pending layout and posted work, so the decor view has its final
        // size; a zero width or height would make createBitmap throw.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Each run of non-word characters becomes one underscore: "Birthday Messages" gives
        // Birthday_Messages.png.
        File file = new File("target/screenshots", name.replaceAll("\\W+", "_") + ".png");
        // The relative path resolves against the working directory, and mkdirs is a no-op when the
        // folder exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the pixels written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
