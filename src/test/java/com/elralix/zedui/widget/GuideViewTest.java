/*
 * Builds a 100x100 FrameLayout holding a 40x30 target and a full-size GuideView, then measures and
 * lays the tree out by hand. It fires the overlay's layout callback itself and draws the whole
 * tree into an offscreen bitmap, after which the mask bitmap must exist.
 */
package com.elralix.zedui.widget;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The guide overlay: laid out over a target and drawn, it draws its mask with the target's hole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideViewTest {

    @Test
    public void theGuideDrawsItsMaskWithoutABackground() {
        Application context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        View target = new View(context);
        root.addView(target, new FrameLayout.LayoutParams(40, 30));
        GuideView guide = new GuideView(context, 1);
        guide.maskColor = 0x99000000;
        guide.targetViews[0] = target;
        guide.itemViews[0] = new View(context);
        root.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 100, 100);
        // Called directly because global-layout callbacks are dispatched only for a tree attached
        // to a window, and this root never is.
        guide.onGlobalLayout();

        // A software canvas over a 100x100 ARGB_8888 bitmap, the same size as the layout, so the
        // overlay's drawing runs without any window.
        root.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        assertNotNull(guide.maskBitmap);
    }
}
