/*
 * Lets the user drag, pinch-scale and rotate the photo on the PhotoOncake screen by rewriting that
 * activity's image matrix on each touch event. All gesture state lives in public fields of
 * PhotoOncake, which the activity and this listener share. touchMode 1 means a one-finger drag, 2
 * means two-finger scale and rotate, and 0 means idle. Each move starts again from savedMatrix,
 * the snapshot taken when the gesture or the second finger began, so transforms do not pile up
 * across events.
 */
package com.cyrilia.nameon.cake.photooncake;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class OntouchListnerGalleryImage implements View.OnTouchListener {
    public final PhotoOncake photoOncake;

    public OntouchListnerGalleryImage(PhotoOncake photoOncake) {
        this.photoOncake=photoOncake;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The image matrix set below takes effect only while the scale type is MATRIX.
        photoOncake.photoimage.setScaleType(ImageView.ScaleType.MATRIX);
        photoOncake.onPhotoTouched();
        // On ACTION_DOWN the detector calls onDown, which returns true here. Returning true for
        // the down event keeps later move events coming to this listener.
        GestureDetector gestureDetector = new GestureDetector(photoOncake, new TapConsumeListener());
        ImageView imageView = (ImageView) view;
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                photoOncake.savedMatrix.set(photoOncake.matrix);
                photoOncake.startPoint.set(motionEvent.getX(), motionEvent.getY());
                photoOncake.touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
                photoOncake.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (photoOncake.touchMode == 1) {
                    photoOncake.matrix.set(photoOncake.savedMatrix);
                    // Offset from the first finger's start point. Example: down at (100,200) and
                    // now at (130,180) gives a translate of (30,-20) applied to the snapshot.
                    photoOncake.matrix.postTranslate(motionEvent.getX() - photoOncake.startPoint.x, motionEvent.getY() - photoOncake.startPoint.y);
                } else if (photoOncake.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                    float newDist = photoOncake.calculateSpacing(motionEvent);
                    photoOncake.matrix.set(photoOncake.savedMatrix);
                    // A spacing of 10 or less is ignored for scaling. Example: fingers 100 apart
                    // at pointer-down and 150 apart now give a scale of 1.5 about the midpoint.
                    if (newDist > 10.0f) {
                        float scale = newDist / photoOncake.oldDistance;
                        photoOncake.matrix.postScale(scale, scale, photoOncake.midPoint.x, photoOncake.midPoint.y);
                    }
                    if (photoOncake.lastEvent != null) {
                        photoOncake.newRotation = photoOncake.calculateRotation(motionEvent);
                        // Rotates by the angle change since the second finger went down, about the
                        // view centre. The halves use integer division, so a view 1081 wide pivots
                        // at 540.
                        photoOncake.matrix.postRotate(photoOncake.newRotation - photoOncake.startRotation, (float) (view.getMeasuredWidth() / 2), (float) (view.getMeasuredHeight() / 2));
                    }
                }
                imageView.setImageMatrix(photoOncake.matrix);
                return gestureDetector.onTouchEvent(motionEvent);
            case MotionEvent.ACTION_POINTER_DOWN:
                photoOncake.oldDistance = photoOncake.calculateSpacing(motionEvent);
                photoOncake.savedMatrix.set(photoOncake.matrix);
                photoOncake.calculateMidPoint(photoOncake.midPoint, motionEvent);
                photoOncake.touchMode = 2;
                // Also marks that a rotation baseline exists; moves check lastEvent for null
                // before they rotate.
                photoOncake.lastEvent = new float[4];
                photoOncake.lastEvent[0] = motionEvent.getX(0);
                photoOncake.lastEvent[1] = motionEvent.getX(1);
                photoOncake.lastEvent[2] = motionEvent.getY(0);
                photoOncake.lastEvent[3] = motionEvent.getY(1);
                photoOncake.startRotation = photoOncake.calculateRotation(motionEvent);
                imageView.setImageMatrix(photoOncake.matrix);
                return gestureDetector.onTouchEvent(motionEvent);
            default:
                imageView.setImageMatrix(photoOncake.matrix);
                return gestureDetector.onTouchEvent(motionEvent);
        }
        // Reached only by ACTION_DOWN and ACTION_UP, which break out of the switch. Clearing
        // lastEvent stops rotation until a second finger goes down again.
        photoOncake.lastEvent = null;
        imageView.setImageMatrix(photoOncake.matrix);
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Consumes down and double-tap, so the detector reports those events as handled.
     */
    class TapConsumeListener extends GestureDetector.SimpleOnGestureListener {
        TapConsumeListener() {
        }

        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
}
