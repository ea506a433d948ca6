/*
 * Creates one BxAvatarView node and blends props into it one step at a time, reading the resulting
 * size and online state straight off the BxAvatarView fields.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.bx.bxui.widget.BxAvatarView;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.BriralioBxAvatarViewNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The BX avatar node: listed sizes apply, others fall back to 44; a numeric status shows the online point only for 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioBxAvatarViewNodeTest {

    private static void blend(ViewNode<?> node, String json) throws Exception {
        node.blend(JSValue.from(new JSONObject(json)).asObject());
    }

    @Test
    public void sizesAndOnlineStatus() throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioBxAvatarViewNode.class);
        ViewNode<?> node = new DoricContext(RuntimeEnvironment.getApplication(), registry)
                .createViewNode("BxAvatarView");
        blend(node, "{\"size\":60}");
        BxAvatarView view = (BxAvatarView) node.getView();
        // 60 is kept as given.
        assertEquals(60, view.sizeDp);
        blend(node, "{\"size\":45}");
        // 45 becomes 44 on the same view.
        assertEquals(44, view.sizeDp);

        blend(node, "{\"iconAndStatus\":1}");
        // Status 1 shows the online point.
        assertEquals(View.VISIBLE, view.onlinePoint.getVisibility());
        blend(node, "{\"iconAndStatus\":5}");
        // Status 5 is expected to become onlineStatus 2, with the point hidden.
        assertEquals(2, view.onlineStatus);
        assertEquals(View.GONE, view.onlinePoint.getVisibility());
    }
}
