package com.cyrilia.nameon.cake;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: walks the app as a user does, from the launcher, through the screens it starts. */
public final class Screens {

    private Screens() {
    }

    /** Starts the launcher; from here on, AsyncTasks run their background work at once. */
    public static LauncherActivity launcher() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Taps the launcher entry with that text and returns the screen it opens. */
    public static Activity openSection(String title) {
        LauncherActivity launcher = launcher();
        View entry = findText(launcher.getWindow().getDecorView(), title);
        assertNotNull("launcher entry " + title, entry);
        entry.performClick();
        return next(launcher);
    }

    /** Starts, as the system would, the activity that the given screen started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view under root whose text is the given one. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
