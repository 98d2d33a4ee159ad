/*
 * Tests the editor's item views under Robolectric. AutofitTextRel items sit in a 1000x1000
 * RelativeLayout named design, while ResizableStickerView, LineColorPicker and RepeatListener are
 * driven on their own. touch measures and lays out design, then dispatches the event through it,
 * so the platform routes each finger to the child under it. A dynamic proxy implementing both
 * items' listener interfaces appends every callback name to calls, and tests assert on that
 * sequence. JUnit builds a fresh instance per test, so design and calls start empty each time.
 */
package com.cyrilia.nameon.cake.alltype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.colorpicker.LineColorPicker;
import com.cyrilia.nameon.cake.alltype.main.RepeatListener;
import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the editor's texts, stickers, colour rows and nudge buttons rest on. */
@RunWith(RobolectricTestRunner.class)
public class DesignViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RelativeLayout design = new RelativeLayout(context);
    private final List<String> calls = new ArrayList<>();
    /** Stands where the editor does: records the callbacks the items send. */
    private final Object screen = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{AutofitTextRel.TouchEventListener.class, ResizableStickerView.TouchEventListener.class},
            (proxy, method, args) -> {
                calls.add(method.getName());
                return null;
            });

    /**
     * The text is added to design before setTextInfo runs, so it already has a parent there.
     * setMainLayoutWH uses the same 1000x1000 that touch lays design out at.
     */
    private AutofitTextRel addText(float x, float y, int size) {
        AutofitTextRel text = new AutofitTextRel(context);
        design.addView(text);
        TextInfo info = new TextInfo();
        info.setPOS_X(x);
        info.setPOS_Y(y);
        info.setWIDTH(size);
        info.setHEIGHT(size);
        info.setTEXT("Anna");
        info.setFONT_NAME("defaultfont.ttf");
        info.setBG_DRAWABLE("0");
        text.setTextInfo(info, true);
        text.setOnTouchCallbackListener((AutofitTextRel.TouchEventListener) screen);
        text.setMainLayoutWH(1000, 1000);
        return text;
    }

    /** A finger on the design at (x, y), routed to the item under it as the platform does. */
    private void touch(int action, float x, float y) {
        // Measuring and laying out again before every event places each child at its current
        // position after earlier moves.
        design.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        design.layout(0, 0, 1000, 1000);
        design.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragMovesByTheFingersOffsetAndRotateHandleTurns() {
        // A 200x200 box at (300, 300), so its centre is (400, 400).
        AutofitTextRel text = addText(300, 300, 200);
        touch(MotionEvent.ACTION_DOWN, 350, 360);
        touch(MotionEvent.ACTION_MOVE, 380, 380);
        // Down at (350, 360) and a move to (380, 380) shift the box by (+30, +20), from 300, 300
        // to 330, 320: the box keeps the finger's offset instead of jumping to it.
        assertEquals(330, text.getTextInfo(true).getPOS_X(), 0.01);
        assertEquals(320, text.getTextInfo(true).getPOS_Y(), 0.01);
        assertEquals("onOtherXY", calls.get(calls.size() - 1));
        touch(MotionEvent.ACTION_MOVE, 450, 460);
        touch(MotionEvent.ACTION_UP, 450, 460);
        // The second move totals (450 - 350) = +100 from the down point, so POS_X becomes 400
        // (POS_Y likewise 400).
        assertEquals(400, text.getTextInfo(true).getPOS_X(), 0.01);
        assertTrue(calls.toString(), calls.contains("onCenterXY"));
        assertTrue(text.getBorderVisibility());
        assertEquals("onTouchUp", calls.get(calls.size() - 1));

        // The rotate handle sits on the box's top-right corner, 45 degrees above the centre.
        touch(MotionEvent.ACTION_DOWN, 600, 400);
        touch(MotionEvent.ACTION_MOVE, 641, 500);
        touch(MotionEvent.ACTION_UP, 641, 500);
        assertEquals(45, text.getRotation(), 0.5);
        // Rotation turns the view without changing its stored position.
        assertEquals(400, text.getTextInfo(true).getPOS_X(), 0.01);
        assertTrue(calls.contains("onRotateUp"));
    }

    @Test
    public void scaleHandleGrowsAboutTheCentreAndDeleteHandleRemoves() {
        AutofitTextRel text = addText(300, 300, 200);
        text.setBorderVisibility(true);
        // The layout width exceeds the info width by margin on each side, the room around the
        // text.
        int margin = (text.getLayoutParams().width - 200) / 2;
        // The scale handle (bottom-right) is dragged twice as far from the centre (400, 400).
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        touch(MotionEvent.ACTION_MOVE, 600, 600);
        touch(MotionEvent.ACTION_UP, 600, 600);
        TextInfo info = text.getTextInfo(true);
        // The handle's distance from the centre doubles, so the outer width 200 + 2 * margin
        // doubles; the stored width is that minus both margins.
        assertEquals(2 * (200 + 2 * margin) - 2 * margin, info.getWIDTH());
        // The centre stays at 400, because the box grows equally on every side.
        assertEquals(400, info.getPOS_X() + info.getWIDTH() / 2f, 0.5);
        assertTrue(calls.contains("onScaleMove"));

        float left = info.getPOS_X();
        // Growth about (400, 400) keeps POS_X equal to POS_Y, so (left, left) is the top-left
        // corner, where the delete handle is.
        touch(MotionEvent.ACTION_DOWN, left, left);
        touch(MotionEvent.ACTION_UP, left, left);
        assertEquals(0, design.getChildCount());
        assertEquals("onDelete", calls.get(calls.size() - 1));
    }

    @Test
    public void textStyleReadsBackFromItsView() throws Exception {
        AutofitTextRel text = addText(10, 20, 150);
        // The editor's underline button adds the underline only to these plain flags.
        assertEquals(1281, text.getPaintFlags());
        text.setTextColor(Color.RED);
        text.setTextAlpha(60);
        text.setTextShadowColor(Color.BLUE);
        text.setTextShadowProg(6);
        text.setBgDrawable("bgtxt3");
        text.setBgAlpha(120);
        text.setTextGravity("R");
        text.setTypeFace(3);
        text.setPaintFlag(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        text.setAllCaps(true);
        text.setLetterSpacing(20);
        text.setLineSpacing(30);
        text.setRotation(15);
        // getTextInfo(true) reads the style back from the view's current state.
        TextInfo info = text.getTextInfo(true);
        assertEquals("bgtxt3", info.getBG_DRAWABLE());
        assertEquals(10, info.getPOS_X(), 0.01);
        assertEquals(150, info.getWIDTH());

        AutofitTextRel copy = new AutofitTextRel(context);
        design.addView(copy);
        copy.setTextInfo(info, true);
        // assertSameInfo compares every getter by name, so any field that setTextInfo fails to
        // restore fails naming that getter.
        assertSameInfo(info, copy.getTextInfo(true));
        assertEquals(Color.RED, copy.getTextColor());
        assertEquals(1281 | Paint.UNDERLINE_TEXT_FLAG, copy.getPaintFlags());

        // A colour replaces the texture.
        copy.setBgColor(Color.GREEN);
        assertEquals("0", copy.getBgDrawable());
    }

    @Test
    public void stickerInfoRoundTripsAndAnOversizedStickerFitsTheScreen() throws Exception {
        // A 40x20 picture, the same 2:1 shape as the 2000x1000 info.
        File picture = File.createTempFile("sticker", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComponentInfo info = new ComponentInfo();
        info.setPOS_X(12);
        info.setPOS_Y(34);
        info.setWIDTH(2000);
        info.setHEIGHT(1000);
        info.setROTATION(30);
        info.setRES_ID("");
        info.setSTKR_PATH(picture.getPath());
        info.setSTKR_URL("u");
        info.setFIELD_TWO("0,0");
        info.setTYPE("STICKER");
        info.setCOLORTYPE("white");
        info.setSTC_COLOR(Color.MAGENTA);
        info.setSTC_OPACITY(70);
        info.setSTC_HUE(90);
        ResizableStickerView sticker = new ResizableStickerView(context);
        sticker.setOnTouchCallbackListener((ResizableStickerView.TouchEventListener) screen);
        // optimizeScreen comes before setComponentInfo; a 2000x1000 sticker on a 1000x1500 screen
        // is halved to 1000x500, keeping 2:1.
        sticker.optimizeScreen(1000, 1500);
        sticker.setComponentInfo(info, true);
        assertNotNull(((ImageView) sticker.getChildAt(0)).getDrawable());
        ComponentInfo read = sticker.getComponentInfo(true);
        assertEquals(1000, read.getWIDTH());
        assertEquals(500, read.getHEIGHT());

        ResizableStickerView copy = new ResizableStickerView(context);
        // No optimizeScreen on the copy: the size read back already fits.
        copy.setComponentInfo(read, true);
        assertSameInfo(read, copy.getComponentInfo(true));
        assertEquals(Color.MAGENTA, copy.getColor());
    }

    @Test
    public void colourRowTapPicksTheSwatchUnderTheFinger() {
        LineColorPicker picker = new LineColorPicker(context);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK};
        picker.setColors(colors);
        picker.setSelectedColor(Color.RED);
        // Four swatches across 400 px are 100 px each; x = 250 falls in the third, 200 to 300,
        // which is BLUE.
        picker.layout(0, 0, 400, 40);
        int[] told = new int[1];
        // told keeps the last colour the listener reported.
        picker.setOnColorChangedListener(color -> told[0] = color);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 20, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 20, 0));
        assertEquals(Color.BLUE, picker.getColor());
        assertEquals(Color.BLUE, told[0]);
    }

    @Test
    public void nudgeButtonRepeatsWhileHeld() {
        View button = new View(context);
        View guide = new View(context);
        guide.setVisibility(View.GONE);
        int[] clicks = new int[1];
        // Timing traced by the test: a click on down, the first repeat 200 ms later, then one
        // every 25 ms. At 199 ms there is still 1 click; one more ms plus 75 ms gives repeats at
        // 200, 225, 250 and 275 ms, so 5 clicks.
        button.setOnTouchListener(new RepeatListener(200, 25, guide, v -> clicks[0]++));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, clicks[0]);
        assertEquals(View.VISIBLE, guide.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1 + 25 * 3));
        assertEquals(5, clicks[0]);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // After up no further click arrives even 500 ms later, and the guide view is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(5, clicks[0]);
        assertEquals(View.GONE, guide.getVisibility());
    }

    /** Every getter of the two infos gives the same value. */
    private static void assertSameInfo(Object expected, Object actual) throws Exception {
        // getMethods includes inherited public getters; getClass is excluded because Object
        // declares it. Values are compared with equals.
        for (Method getter : expected.getClass().getMethods()) {
            if (getter.getName().startsWith("get") && getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class) {
                assertEquals(getter.getName(), getter.invoke(expected), getter.invoke(actual));
            }
        }
    }
}
