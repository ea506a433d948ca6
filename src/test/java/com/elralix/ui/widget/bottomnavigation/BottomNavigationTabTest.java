package com.elralix.ui.widget.bottomnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.velvatra.lib.reddot.view.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.zip.DeflaterOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BottomNavigationTabTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aSelectedTabShowsItsTitleColourAndItsRedDot() {
        FixedBottomNavigationTab tab = new FixedBottomNavigationTab(activity);
        tab.defaultText = "Home";
        tab.normalText = "Home";
        tab.selectedTextColor = Color.RED;
        tab.unselectedTextColor = Color.GRAY;
        BadgeView dot = new BadgeView(activity);
        dot.setText("3");
        dot.hide();
        tab.badgeContainer.addView(dot);
        RedDotBadgeItem badge = new RedDotBadgeItem();
        badge.text = "3";
        badge.viewRef = new WeakReference<>(dot);
        tab.badgeItem = badge;
        activity.setContentView(tab);

        tab.setSelectedState(true, 100);
        idle(200);
        assertEquals("Home", tab.titleView.getText().toString());
        assertEquals(Color.RED, tab.titleView.getCurrentTextColor());
        assertTrue(tab.iconView.isSelected());
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(dot.isSelected());

        tab.setUnselectedState(true, 100);
        idle(200);
        assertEquals(Color.GRAY, tab.titleView.getCurrentTextColor());
        assertFalse(tab.iconView.isSelected());
        assertFalse(dot.isSelected());
        assertEquals(1f, tab.titleView.getScaleX() / tab.unselectedScale, 0.001f);
    }

    @Test
    public void anEnabledShapeBadgeHidesOnSelectAndComesBackOnDeselect() {
        ShiftingBottomNavigationTab tab = new ShiftingBottomNavigationTab(activity);
        FrameLayout shape = new FrameLayout(activity);
        tab.badgeContainer.addView(shape, new FrameLayout.LayoutParams(10, 10));
        ShapeBadgeItem badge = new ShapeBadgeItem();
        badge.viewRef = new WeakReference<>(shape);
        tab.badgeItem = badge;
        activity.setContentView(tab);

        tab.setSelectedState(true, 0);
        idle(500);
        assertEquals(View.VISIBLE, shape.getVisibility());

        badge.enabled = true;
        tab.setSelectedState(true, 0);
        idle(500);
        assertEquals(View.GONE, shape.getVisibility());

        tab.setUnselectedState(true, 0);
        idle(500);
        assertEquals(View.VISIBLE, shape.getVisibility());
        assertEquals(1f, shape.getScaleX(), 0.001f);
    }

    /** An SVGA file whose movie is 100 x 100 at 20 fps, 10 frames. */
    private static File svgaFile() throws Exception {
        ByteBuffer params = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        params.put((byte) 0x0D).putFloat(100f).put((byte) 0x15).putFloat(100f)
                .put((byte) 0x18).put((byte) 20).put((byte) 0x20).put((byte) 10);
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        movie.write(0x12);
        movie.write(params.capacity());
        movie.write(params.array());
        File file = File.createTempFile("tab", ".svga");
        try (DeflaterOutputStream out = new DeflaterOutputStream(new FileOutputStream(file))) {
            out.write(movie.toByteArray());
        }
        return file;
    }

    private static SVGADrawable awaitIcon(BottomNavigationTab tab) throws InterruptedException {
        for (int i = 0; i < 200 && !(tab.iconView.getDrawable() instanceof SVGADrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (SVGADrawable) tab.iconView.getDrawable();
    }

    @Test
    public void anSvgaTabPlaysItsFileWhenSelectedAndRestsOnTheFirstFrameWhenNot() throws Exception {
        SvgaBottomNavigationTab tab = new SvgaBottomNavigationTab(activity);
        tab.svgaParser = new SVGAParser(activity);
        tab.selectedSvgaFile = svgaFile();
        activity.setContentView(tab);

        tab.setSelectedState(true, 0);
        SVGADrawable icon = awaitIcon(tab);
        assertTrue(icon.getCurrentFrame() > 0);

        tab.setUnselectedState(true, 0);
        assertEquals(icon, tab.iconView.getDrawable());
        assertEquals(0, icon.getCurrentFrame());
    }
}
