/*
 * Drives Robolectric screens the way a user would. launcher() resets shared test state and builds
 * the launcher activity. openSection searches that launcher's views for a text, clicks it, and
 * hands the recorded intent to next, which builds the started activity from it. findText is the
 * depth-first view search behind openSection. touch builds multi-pointer MotionEvents for gesture
 * tests. Every openSection call starts from a fresh launcher, so the synchronous AsyncTask
 * executor and the cleared FileProvider cache are in place before any screen it opens runs.
 */
package com.cyrilia.nameon.cake;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: walks the app as a user does, from the launcher, through the screens it starts. */
public final class Screens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Screens() {
    }

    /**
     * Starts the launcher; from here on, AsyncTasks run their background work at once. FileProvider
     * keeps its roots in a static cache, which would still point at an earlier test's storage.
     */
    public static LauncherActivity launcher() {
        // Runnable::run executes each AsyncTask's background work on the calling thread, so its
        // result is already posted when the caller next idles the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // The private static field is reached by reflection; if it cannot be found or read,
            // the AssertionError below fails the test instead of letting it run on stale roots.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup() takes the activity through create, start, resume and visible, so its window
        // holds the views findText searches.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Taps the launcher entry with that text and returns the screen it opens. */
    public static Activity openSection(String title) {
        LauncherActivity launcher = launcher();
        // Searching from the decor view covers the whole window, not only the content layout.
        View entry = findText(launcher.getWindow().getDecorView(), title);
        assertNotNull("launcher entry " + title, entry);
        // performClick runs the click listener synchronously; the launcher's startActivity call is
        // recorded by its shadow rather than launching anything.
        entry.performClick();
        return next(launcher);
    }

    /** Starts, as the system would, the activity that the given screen started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Returns null when the screen recorded no started activity, which the assertion turns
        // into a failure naming that screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        try {
            // Needs an explicit intent, because the class to build is loaded by the name in the
            // intent's component.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent lets the new activity's getIntent() return the same extras the
            // previous screen sent.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling runs the work that create and resume posted, so callers see the screen after
            // that work.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view under root whose text is the given one. */
    public static View findText(View root, String text) {
        // contentEquals compares characters, so a match is found whether getText() returns a
        // String or a styled CharSequence.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are searched in index order and a match's subtree is not searched further, so
        // the first match in pre-order wins.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no view under root shows exactly that text.
        return null;
    }

    /** A touch event with one pointer per (x, y) pair, the pointers numbered from 0. */
    public static MotionEvent touch(int action, float... xy) {
        // A trailing unpaired value is ignored: five values give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids run from 0 to count-1 and match the array indices, so pointer index and pointer
            // id coincide.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time are 0, meta and button state are 0, both precisions are 1, and
        // device, edge flags, source and flags are 0; for a pointer-down or pointer-up action the
        // caller encodes the pointer index into action.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
