/*
 * Creates an AdminLabelView in a live activity and calls setViewResource with a width, a height, a
 * right margin and a drawable. It then checks that the view holds a single YppImageView whose
 * FrameLayout params are those numbers converted from dp through ScreenUtil.dp2px.
 */
package com.ixrovio.live.liveroom.common.view.labelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.util.base.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The admin badge of a member row: its image is sized in dp from the numbers the row passes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdminLabelViewTest {

    @Test
    public void adminBadgeIsSizedInDp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdminLabelView label = new AdminLabelView(activity);
        // Width and height are both 12 and the margin is 3f; because the expected values also go
        // through dp2px, the test holds at any screen density.
        label.setViewResource(12, 12, 3f, new ColorDrawable(0xFF3366FF));

        assertEquals(1, label.getChildCount());
        assertTrue(label.getChildAt(0) instanceof YppImageView);
        // The cast is itself part of the check: params of any other type would throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) label.getChildAt(0).getLayoutParams();
        assertEquals(ScreenUtil.dp2px(12f), params.width);
        assertEquals(ScreenUtil.dp2px(12f), params.height);
        assertEquals(ScreenUtil.dp2px(3f), params.rightMargin);
    }
}
