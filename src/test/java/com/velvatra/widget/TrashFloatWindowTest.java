/*
 * Wires a BaseFloatWindowController, a TrashFloatWindow and a TrashTouchListener together by
 * setting their fields directly, then plays one drag: start, two moves, release. The listener
 * measures each move against startY, so offsets of a quarter and three quarters of the trash
 * window's height fall on either side of the arming point. The controller reports state changes
 * through stateChangeListener, which this test records in a list.
 */
package com.velvatra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.velvatra.animation.apng.APNGDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The trash bar of a float window: it slides in on a drag, arms past half its height, and a drop there closes the window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrashFloatWindowTest {

    @Test
    public void aDropOnTheArmedTrashClosesTheWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty anonymous subclass, so only the base controller's behaviour runs.
        BaseFloatWindowController controller = new BaseFloatWindowController(app) { };
        TrashFloatWindow trash = new TrashFloatWindow(app);
        controller.trashWindow = trash;
        List<Integer> states = new ArrayList<>();
        controller.stateChangeListener = states::add;
        TrashTouchListener drag = new TrashTouchListener();
        drag.controller = controller;
        // The drag offsets below are measured from this y of 1000.
        drag.startY = 1000;

        drag.onDragStart();
        // Drains the looper so the slide-in has run and the window has a height to measure offsets
        // against.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, trash.getVisibility());
        assertTrue(trash.getWindowHeight() > 0);

        // With a height of 200 this is y 1050, a quarter down and below the half point, so the
        // drag-here hint shows.
        drag.onDrag(0, 1000 + trash.getWindowHeight() / 4f);
        assertEquals("拖到这里关闭", trash.hintText.getText().toString());
        // With a height of 200 this is y 1150, past half, so the trash is armed: release hint and
        // the animated APNG icon.
        drag.onDrag(0, 1000 + trash.getWindowHeight() * 0.75f);
        assertEquals("松手即可关闭", trash.hintText.getText().toString());
        assertTrue(trash.iconView.getDrawable() instanceof APNGDrawable);

        drag.onDragEnd();
        // Release while armed reports state 4 once and clears the controller's reference to the
        // trash window.
        assertEquals(List.of(4), states);
        assertNull(controller.trashWindow);
    }
}
