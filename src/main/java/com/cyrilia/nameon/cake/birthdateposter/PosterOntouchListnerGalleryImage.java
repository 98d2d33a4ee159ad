/*
 * Turns touch events on the poster's photo into a transform matrix kept in BirthdatePoster. One
 * finger drags; a second finger switches to pinch mode, which applies scale and rotation. Each
 * MOVE rebuilds matrix from startMatrix, so the transform is measured from where the current phase
 * began rather than added up per event. touchMode is the shared flag: 0 idle, 1 drag, 2 pinch.
 * Every event also sets the MATRIX scale type, calls poster.onPhotoTouched and returns the
 * GestureDetector's answer.
 */
package com.cyrilia.nameon.cake.birthdateposter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user drag, pinch-zoom and two-finger-rotate the poster's photo. State lives in
 * BirthdatePoster fields: startMatrix is the matrix at the start of a gesture, and matrix is
 * the one shown.
 */
class PosterOntouchListnerGalleryImage implements View.OnTouchListener {
    public final BirthdatePoster poster;

    public PosterOntouchListnerGalleryImage(BirthdatePoster poster) {
        this.poster = poster;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here makes the detector report ACTION_DOWN as consumed, so the view
            // keeps receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.poster.photoimage.setScaleType(ImageView.ScaleType.MATRIX);
        poster.onPhotoTouched();
        // A new detector is made for each event, so it keeps no state between events and only its
        // answer for this one event is used.
        GestureDetector gesturedetector = new GestureDetector(poster, new GestureListener());
        ImageView imageView = (ImageView) view;
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // This snapshot lets MOVE reapply the drag offset to the matrix as it was at
                // touch-down.
                poster.startMatrix.set(poster.matrix);
                poster.dragStart.set(motionEvent.getX(), motionEvent.getY());
                poster.touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
                poster.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (poster.touchMode == 1) {
                    poster.matrix.set(poster.startMatrix);
                    // The offset is from the first touch point. For example, down at (100,200) and
                    // now at (130,180) shifts the image by (30, −20).
                    poster.matrix.postTranslate(motionEvent.getX() - poster.dragStart.x, motionEvent.getY() - poster.dragStart.y);
                } else if (poster.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                    // Runs only with exactly two pointers. After one of two fingers lifts,
                    // touchMode stays 2 and moves change nothing until the next ACTION_DOWN.
                    float newDist = poster.getTouchSpacing(motionEvent);
                    poster.matrix.set(poster.startMatrix);
                    // A spacing of 10 or less applies no scale. Otherwise the scale is the ratio
                    // to the spacing at pinch start, about pinchMid; for example, 300 over 200
                    // gives 1.5.
                    if (newDist > 10.0f) {
                        float scale = newDist / poster.startSpacing;
                        poster.matrix.postScale(scale, scale, poster.pinchMid.x, poster.pinchMid.y);
                    }
                    // A non-null lastEvent marks that a pinch started. startAngle holds the
                    // angle getTouchAngle returned at that point, and the difference turns the
                    // image about the view's centre.
                    if (poster.lastEvent != null) {
                        poster.newAngle = poster.getTouchAngle(motionEvent);
                        poster.matrix.postRotate(poster.newAngle - poster.startAngle, (float) (view.getMeasuredWidth() / 2), (float) (view.getMeasuredHeight() / 2));
                    }
                }
                imageView.setImageMatrix(poster.matrix);
                return gesturedetector.onTouchEvent(motionEvent);
            default:
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                    // The second finger has landed: spacing, midpoint, matrix and angle are
                    // recorded as the references for every later MOVE in this pinch.
                    poster.startSpacing = poster.getTouchSpacing(motionEvent);
                    poster.startMatrix.set(poster.matrix);
                    poster.midPoint(poster.pinchMid, motionEvent);
                    poster.touchMode = 2;
                    // The stored coordinates are not read here; only whether lastEvent is null
                    // matters.
                    poster.lastEvent = new float[4];
                    poster.lastEvent[0] = motionEvent.getX(0);
                    poster.lastEvent[1] = motionEvent.getX(1);
                    poster.lastEvent[2] = motionEvent.getY(0);
                    poster.lastEvent[3] = motionEvent.getY(1);
                    poster.startAngle = poster.getTouchAngle(motionEvent);
                }
                // the rotation reference points stay set until the gesture ends
                imageView.setImageMatrix(poster.matrix);
                return gesturedetector.onTouchEvent(motionEvent);
        }
        // Reached only from ACTION_DOWN and ACTION_UP, since the other cases return early. So
        // lastEvent is cleared at the start and end of each gesture, but not on ACTION_POINTER_UP.
        poster.lastEvent = null;
        imageView.setImageMatrix(poster.matrix);
        return gesturedetector.onTouchEvent(motionEvent);
    }
}
