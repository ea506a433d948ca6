package com.bx.bxui.common.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.bx.bxui.R;
import com.velvatra.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's refresh header in a refresh layout: it animates while the list refreshes and goes
 * back to its last frame, at its smallest, when the refresh ends; while pulled, its frame and size
 * follow the pull.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BxRefreshHeaderTest {

    @Test
    public void theHeaderAnimatesWhileRefreshingAndRestsWhenDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        BxRefreshHeader header = new BxRefreshHeader(activity);
        layout.setRefreshHeader(header);

        assertTrue(layout.autoRefresh());
        assertSame(header.animationDrawable, header.imageView.getDrawable());
        assertTrue(((AnimationDrawable) header.imageView.getDrawable()).isRunning());

        layout.finishRefresh();
        assertFalse(header.animationDrawable.isRunning());
        assertEquals(R.drawable.refresh_header_frame_13,
                shadowOf(header.imageView.getDrawable()).getCreatedFromResId());
        assertEquals(header.minScale, header.imageView.getScaleX(), 0f);
    }

    @Test
    public void aPullPicksTheFrameAndScaleAndAReleaseKeepsAtLeastTheSmallest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BxRefreshHeader header = new BxRefreshHeader(activity);

        header.onMoving(true, 0.5f, 60, 120, 240);
        assertEquals(R.drawable.refresh_header_frame_04,
                shadowOf(header.imageView.getDrawable()).getCreatedFromResId());
        assertEquals(0.5f, header.imageView.getScaleX(), 0f);

        // Pulled past the header's height: the last frame at full size.
        header.onMoving(true, 1.5f, 180, 120, 240);
        assertEquals(R.drawable.refresh_header_frame_13,
                shadowOf(header.imageView.getDrawable()).getCreatedFromResId());
        assertEquals(1f, header.imageView.getScaleX(), 0f);

        // Released and sliding back: a larger size stays, one under the smallest is raised to it.
        header.onMoving(false, 0.5f, 60, 120, 240);
        assertEquals(1f, header.imageView.getScaleX(), 0f);
        header.onMoving(false, 0.1f, 12, 120, 240);
        assertEquals(header.minScale, header.imageView.getScaleX(), 0f);
    }
}
