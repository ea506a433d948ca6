/*
 * Blends timing props into the "BXGiftCircleScrollView" node and reads them back from its
 * LoopScrollView, including a follow-up blend whose non-numeric duration must leave the earlier
 * value in place.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bx.bxui.loopscroll.LoopScrollView;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.BriralioGiftLoopScrollViewNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The gift loop node: timing props reach the view; a missing duration keeps the one before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioGiftLoopScrollViewNodeTest {

    /**
     * Parses the JSON text and blends it into the node as its props.
     */
    private static void blend(ViewNode<?> node, String json) throws Exception {
        node.blend(JSValue.from(new JSONObject(json)).asObject());
    }

    @Test
    public void timingPropsReachTheView() throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioGiftLoopScrollViewNode.class);
        ViewNode<?> node = new DoricContext(RuntimeEnvironment.getApplication(), registry)
                .createViewNode("BXGiftCircleScrollView");
        // A duration of 0.5 reaches the view as 0.5 seconds, and a timerInterval of 0 is kept as 0
        // rather than being ignored.
        blend(node, "{\"duration\":0.5,\"timerInterval\":0}");
        LoopScrollView view = (LoopScrollView) node.getView();
        assertEquals(0.5f, view.getDurationSeconds(), 0f);
        assertEquals(0f, view.getTimerIntervalSeconds(), 0f);
        // The non-numeric duration "x" is ignored, so the view keeps 0.5 from the blend before.
        blend(node, "{\"duration\":\"x\"}");
        assertEquals(0.5f, view.getDurationSeconds(), 0f);
    }
}
