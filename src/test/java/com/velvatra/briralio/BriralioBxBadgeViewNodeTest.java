/*
 * Blends badge props into one BXBadgeView node one at a time and reads the BadgeView it produces.
 * Icon sizes are given in dp and compared in pixels through the display density. The text is set
 * in the same blend as a hiding type and checked after a later blend that changes only the type.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.BriralioBxBadgeViewNode;
import com.velvatra.lib.reddot.view.BadgeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The badge node: the icon size applies once both sides are known; a type change shows the kept text again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioBxBadgeViewNodeTest {

    private static void blend(ViewNode<?> node, String json) throws Exception {
        node.blend(JSValue.from(new JSONObject(json)).asObject());
    }

    @Test
    public void sizesOnceBothSidesAreSetAndShowsTextAgainAfterTypeChange() throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioBxBadgeViewNode.class);
        ViewNode<?> node = new DoricContext(RuntimeEnvironment.getApplication(), registry)
                .createViewNode("BXBadgeView");
        blend(node, "{\"iconWidth\":20}");
        BadgeView view = (BadgeView) node.getView();
        // Turns the dp props into the pixel minimums the view reports: at density 1.0, 20 dp is 20
        // px; at 2.0 it is 40 px.
        float density = view.getResources().getDisplayMetrics().density;
        // Width alone changes nothing yet: the minimum width stays 0 until the height arrives.
        assertEquals(0, view.getMinWidth());
        blend(node, "{\"iconHeight\":12}");
        // Math.round matches the rounding to whole pixels the view reports.
        assertEquals(Math.round(20 * density), view.getMinWidth());
        assertEquals(Math.round(12 * density), view.getMinHeight());

        blend(node, "{\"badgeContentText\":\"3\",\"badgeViewType\":0}");
        // Type 0 hides the badge even though text came in the same blend.
        assertEquals(View.GONE, view.getVisibility());
        blend(node, "{\"badgeViewType\":1}");
        assertEquals(View.VISIBLE, view.getVisibility());
        // The text from the earlier blend is still there after only the type changed.
        assertEquals("3", view.getText().toString());
    }
}
