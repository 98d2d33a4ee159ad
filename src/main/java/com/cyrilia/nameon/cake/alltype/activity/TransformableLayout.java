/*
 * Implements the drag, rotate, scale and delete gestures for one item and draws a selection frame
 * with three handle circles. On ACTION_DOWN, onTouchEvent picks a mode from the handle the finger
 * hit. It also records the start place, size, rotation and the item's centre on screen. Each later
 * move is applied against those recorded values, not against the previous event. Every step goes
 * to the TouchListener, which is called without a null check, so setTouchListener must run before
 * the first touch. Subclasses convert between the content box and the margin-padded view box
 * through place and the placeX/Y/Width/Height getters, and react to double taps in onDoubleTapped.
 */
package com.cyrilia.nameon.cake.alltype.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;

/**
 * An item on the design (a text or a sticker) that the user drags, rotates (top-right handle),
 * scales (bottom-right handle) and deletes (top-left handle). The border and the handles show
 * only while the item is selected. Its place is the view's x and y in the parent, its size the
 * layout width and height, its turn the view's rotation. The content sits inside a margin that
 * holds the handles.
 */
public abstract class TransformableLayout extends RelativeLayout {

    /** What both kinds of item report to the screen that holds them. */
    public interface TouchListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onDelete();

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onCenterX(View view);

        void onCenterY(View view);

        void onCenterXY(View view);

        void onOtherXY(View view);
    }

    /**
     * Gesture modes chosen on touch down; 0 means no gesture is in progress and is the value set
     * when one ends.
     */
    private static final int MOVE = 1, ROTATE = 2, SCALE = 3, DELETE = 4;

    /** Half a handle: the content is inset by it on every side. */
    protected final int margin;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by all three handles; drawHandle sets its colour before each circle.
     */
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White, centred, bold labels with a text size of one margin, drawn over each handle circle.
     */
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only double taps are used; onTouchEvent feeds every event to it first.
     */
    private final GestureDetector gestureDetector;
    private TouchListener touchListener;
    /**
     * Also decides whether a touch can hit a handle: with the border hidden, every touch down
     * moves the item.
     */
    private boolean borderVisible;
    private int mode;
    /**
     * Captured on touch down. Each move computes the new state from these and the current raw
     * point, so errors do not add up across events.
     */
    private float downRawX, downRawY, startX, startY, startRotation, startAngle, startDistance;
    /**
     * The item's centre in screen coordinates, fixed for the whole gesture; angle and distance are
     * measured from it.
     */
    private float centerX, centerY;
    private int startWidth, startHeight;
    /**
     * Design size from setMainLayoutWH; zero until that is called, and centring is then judged
     * against the point (0, 0).
     */
    private int mainWidth, mainHeight;

    public TransformableLayout(Context context) {
        super(context);
        // A margin of 12 dp makes each handle a 24 dp circle centred on a corner of the content
        // box.
        margin = (int) ImageUtils.dpToPx(context, 12);
        // RelativeLayout skips drawing by default; this lets the frame drawn in dispatchDraw
        // appear.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ImageUtils.dpToPx(context, 1.5f));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.item_border));
        labelPaint.setColor(ContextCompat.getColor(context, R.color.white));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(margin);
        labelPaint.setFakeBoldText(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapped();
                return true;
            }
        });
    }

    protected abstract void onDoubleTapped();

    protected void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** The content box, made larger by the margin when withMargin is set. */
    protected void place(float x, float y, int width, int height, float rotation, boolean withMargin) {
        int extra = withMargin ? margin : 0;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Before the view is attached it may have no params; the new ones are applied by
            // setLayoutParams below.
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        params.width = width + 2 * extra;
        params.height = height + 2 * extra;
        setLayoutParams(params);
        // With withMargin and a margin of 30, a content box at (100, 50) sized 200 by 80 becomes a
        // view at (70, 20) sized 260 by 140, so the content keeps its place while the handles fit
        // around it.
        setX(x - extra);
        setY(y - extra);
        // Rotation pivots about the view's centre by default, which is also the content box's
        // centre because the margin is equal on all sides.
        setRotation(rotation);
    }

    protected float placeX(boolean withMargin) {
        return getX() + (withMargin ? margin : 0);
    }

    protected float placeY(boolean withMargin) {
        return getY() + (withMargin ? margin : 0);
    }

    protected int placeWidth(boolean withMargin) {
        // Reads the layout params, not getWidth, so the value holds before the next layout pass;
        // the params must already exist.
        return getLayoutParams().width - (withMargin ? 2 * margin : 0);
    }

    protected int placeHeight(boolean withMargin) {
        return getLayoutParams().height - (withMargin ? 2 * margin : 0);
    }

    /** The size of the design, against which the item tells whether it is centred. */
    public void setMainLayoutWH(int width, int height) {
        mainWidth = width;
        mainHeight = height;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        // Redraws so dispatchDraw adds or drops the frame and handles.
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public void incrX() {
        // A one-pixel nudge; the layout params and the listener are left untouched.
        setX(getX() + 1);
    }

    public void decX() {
        setX(getX() - 1);
    }

    public void incrY() {
        setY(getY() + 1);
    }

    public void decY() {
        setY(getY() - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the frame and handles lie over the content.
        super.dispatchDraw(canvas);
        if (!borderVisible) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The frame follows the content box, inset by the margin, so handle circles centred on its
        // corners stay inside the view.
        canvas.drawRect(margin, margin, w - margin, h - margin, borderPaint);
        drawHandle(canvas, margin, margin, R.color.handle_delete, R.string.item_delete);
        drawHandle(canvas, w - margin, margin, R.color.handle_rotate, R.string.item_rotate);
        drawHandle(canvas, w - margin, h - margin, R.color.handle_scale, R.string.item_scale);
    }

    private void drawHandle(Canvas canvas, float x, float y, int colorId, int labelId) {
        handlePaint.setColor(ContextCompat.getColor(getContext(), colorId));
        canvas.drawCircle(x, y, margin, handlePaint);
        // Moving the baseline down by a third of the text size sets the label near the circle's
        // vertical middle.
        canvas.drawText(getContext().getString(labelId), x, y + margin / 3f, labelPaint);
    }

    private boolean onHandle(MotionEvent event, float x, float y) {
        // A square hit area 2 * margin wide around the handle centre, in the view's local
        // coordinates as given by getX and getY.
        return Math.abs(event.getX() - x) <= margin && Math.abs(event.getY() - y) <= margin;
    }

    private float angle(float rawX, float rawY) {
        // Degrees from -180 to 180 of the line from the centre to the raw point, with y pointing
        // down as on screen.
        return (float) Math.toDegrees(Math.atan2(rawY - centerY, rawX - centerX));
    }

    private float distance(float rawX, float rawY) {
        return (float) Math.hypot(rawX - centerX, rawY - centerY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, so a double tap is found whatever the mode.
        gestureDetector.onTouchEvent(event);
        // Raw screen coordinates are used for the deltas because the view moves and turns under
        // the finger, which would shift its local coordinates.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int w = getLayoutParams().width;
                int h = getLayoutParams().height;
                // Handles are tested only while the item is selected. Where handles overlap,
                // delete wins, then rotate, then scale; any other touch, including one on the
                // content, moves the item.
                mode = !borderVisible ? MOVE
                        : onHandle(event, margin, margin) ? DELETE
                        : onHandle(event, w - margin, margin) ? ROTATE
                        : onHandle(event, w - margin, h - margin) ? SCALE : MOVE;
                downRawX = rawX;
                downRawY = rawY;
                startX = getX();
                startY = getY();
                startWidth = w;
                startHeight = h;
                startRotation = getRotation();
                // The centre in screen coordinates: the parent's place on screen plus the centre
                // in the parent. Rotation turns the item about this point.
                int[] parentOnScreen = new int[2];
                ((View) getParent()).getLocationOnScreen(parentOnScreen);
                // Example: a parent at screen (0, 200) and an item at (50, 100) sized 120 by 80
                // give a centre of (110, 340).
                centerX = parentOnScreen[0] + startX + w / 2f;
                centerY = parentOnScreen[1] + startY + h / 2f;
                // The finger's starting angle and distance, against which later moves are
                // measured.
                startAngle = angle(rawX, rawY);
                startDistance = distance(rawX, rawY);
                if (mode == MOVE) {
                    // Raised above sibling items so it draws on top while dragged.
                    bringToFront();
                    touchListener.onTouchDown(this);
                    // The screen clears every border on touch down, so the border is set after.
                    setBorderVisibility(true);
                } else if (mode == ROTATE) {
                    touchListener.onRotateDown(this);
                } else if (mode == SCALE) {
                    touchListener.onScaleDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The view follows the finger's total travel since touch down, added to its
                    // start place.
                    setX(startX + rawX - downRawX);
                    setY(startY + rawY - downRawY);
                    touchListener.onTouchMove(this);
                    reportCenter();
                } else if (mode == ROTATE) {
                    // Adds the change in the finger's angle about the centre since touch down; a
                    // move from 0 to 90 degrees turns the item a quarter turn clockwise.
                    setRotation(startRotation + angle(rawX, rawY) - startAngle);
                    touchListener.onRotateMove(this);
                } else if (mode == SCALE) {
                    // Example: a finger first 100 px from the centre and now 150 px away gives
                    // 1.5, so a 200 by 100 view becomes 300 by 150.
                    float factor = distance(rawX, rawY) / startDistance;
                    // No side goes below 4 * margin, so adjacent handle circles can at most touch
                    // and never overlap.
                    int width = Math.max((int) (startWidth * factor), 4 * margin);
                    int height = Math.max((int) (startHeight * factor), 4 * margin);
                    getLayoutParams().width = width;
                    getLayoutParams().height = height;
                    // The params were changed in place, so a layout must be requested for the new
                    // size to take effect.
                    requestLayout();
                    // Shifts by half the size change to keep the centre still: a width going from
                    // 200 to 300 moves x back by 50.
                    setX(startX + (startWidth - width) / 2f);
                    setY(startY + (startHeight - height) / 2f);
                    touchListener.onScaleMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared first: removing the view sends it a cancel, which must find no gesture.
                int ended = mode;
                mode = 0;
                // Delete also needs the lift to land on the delete handle, so sliding off it
                // abandons the delete; the view is removed before onDelete is called.
                if (ended == DELETE && onHandle(event, margin, margin)) {
                    ((ViewGroup) getParent()).removeView(this);
                    touchListener.onDelete();
                } else if (ended == MOVE) {
                    // Only modes set by a down are reported; a cancel after mode was cleared
                    // reports nothing.
                    touchListener.onTouchUp(this);
                } else if (ended == ROTATE) {
                    touchListener.onRotateUp(this);
                } else if (ended == SCALE) {
                    touchListener.onScaleUp(this);
                }
                break;
        }
        // Consumes every event so the rest of the gesture comes to this view.
        return true;
    }

    /** Centred means the item's centre lies within one pixel of the design's centre. */
    private void reportCenter() {
        // Uses the full view box; because the margin is equal on all sides, this is also the
        // content's centre.
        float itemCenterX = getX() + getLayoutParams().width / 2f;
        float itemCenterY = getY() + getLayoutParams().height / 2f;
        // Example: a design 1080 wide with an item at x 440 and width 200 gives a centre of 540,
        // exactly half, so inX holds.
        boolean inX = Math.abs(itemCenterX - mainWidth / 2f) < 1;
        boolean inY = Math.abs(itemCenterY - mainHeight / 2f) < 1;
        if (inX && inY) {
            // Exactly one of the four callbacks is sent on each move.
            touchListener.onCenterXY(this);
        } else if (inX) {
            touchListener.onCenterX(this);
        } else if (inY) {
            touchListener.onCenterY(this);
        } else {
            touchListener.onOtherXY(this);
        }
    }
}
