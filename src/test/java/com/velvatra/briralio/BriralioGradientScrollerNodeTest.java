/*
 * Blends start and end colours and anchors into the "GradientScroller" node, then lays out its
 * HVScrollView by hand so that scrollTo has room to move. A bare View set on the context as its
 * nav bar receives the colour as a ColorDrawable background. The test reads that colour at a
 * quarter of the way to the end anchor and again past it.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.common.BriralioGradientScrollerNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.navbar.IDoricNavBar;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;
import pub.doric.widget.HVScrollView;

/** The gradient scroller colours the host's navigation bar between its anchors as the page scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioGradientScrollerNodeTest {

    /** The host's navigation bar. */
    static class NavBar extends View implements IDoricNavBar {
        NavBar(Context context) {
            super(context);
        }
    }

    @Test
    public void navBarColourFollowsTheScrollBetweenTheAnchors() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioGradientScrollerNode.class);
        DoricContext context = new DoricContext(activity, registry);
        NavBar navBar = new NavBar(activity);
        // The node colours this view, so it must be set on the context before the node is blended
        // or scrolled.
        context.setBriralioNavBar(navBar);

        ViewNode<?> node = context.createViewNode("GradientScroller");
        // The colour runs from fully transparent black (0x00000000) to opaque blue (0xFF0000FF)
        // between 0 and 100 dp of scroll.
        node.blend(JSValue.from(new JSONObject("{\"startColor\":" + 0x00000000 + ",\"endColor\":" + 0xFF0000FF
                + ",\"startAnchor\":0,\"endAnchor\":100}")).asObject());
        HVScrollView scroller = (HVScrollView) node.getView();
        View content = new View(activity);
        content.setMinimumHeight(5000);
        // 5000 px of content in a 400 px viewport leaves up to 4600 px to scroll, well past both
        // anchors.
        scroller.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        activity.setContentView(scroller, new FrameLayout.LayoutParams(400, 400));
        // Measuring and laying out by hand gives the scroller its size at once, without waiting
        // for a layout pass.
        scroller.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 400, 400);

        // The end anchor in pixels at the test's density; the scroll offsets below are taken from
        // it.
        int end = DoricUtils.dp2px(100);
        scroller.scrollTo(0, end / 4);
        // At a quarter of the way, alpha and blue are 255 × 0.25 = 63.75, which the test expects
        // as 63. Red and green stay at 0.
        assertEquals(Color.argb(63, 0, 0, 63), ((ColorDrawable) navBar.getBackground()).getColor());
        scroller.scrollTo(0, end * 2);
        // At twice the end anchor, the colour stays at the end colour instead of going beyond it.
        assertEquals(0xFF0000FF, ((ColorDrawable) navBar.getBackground()).getColor());
    }
}
