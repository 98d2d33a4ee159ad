/*
 * Turns holding a view into repeated clicks on the main thread. One self-reposting Runnable fires
 * the listener; touch down starts it, and lift or cancel removes it. With intervals of 400 and
 * 100, clicks come at 0, 400, 500, 600 ms and so on.
 */
package com.cyrilia.nameon.cake.alltype.main;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on touch down, then again after initialInterval ms and every normalInterval ms
 * until the finger lifts. The guide view shows while the button is held.
 */
public class RepeatListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View guideView;
    private final View.OnClickListener clickListener;
    /**
     * The touched view, passed to each repeated click; it is null between presses.
     */
    private View downView;

    private final Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            // Schedules the next tick before clicking, so the pace does not depend on how long the
            // click takes.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View guideView, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.guideView = guideView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pending tick first, so two loops never run at once.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                downView = view;
                view.setPressed(true);
                guideView.setVisibility(View.VISIBLE);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                view.setPressed(false);
                guideView.setVisibility(View.GONE);
                downView = null;
                return true;
        }
        // Other actions, moves included, are not consumed here.
        return false;
    }
}
