/*
 * Builds a BXVerticalScrollView node through a DoricRegistry and DoricContext, blends its props,
 * calls its setData method as a script would, then taps a page. Script callbacks are captured as
 * id:value strings, so the last assertion checks both the callback name from onPageClick and the
 * index sent back.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.BXVerticalScrollViewNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The vertical notice board: the script's lines become pages, a tapped page answers its index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BXVerticalScrollViewNodeTest {

    @Test
    public void linesBecomePagesAndATapAnswersThePageIndex() throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BXVerticalScrollViewNode.class);
        DoricContext context = new DoricContext(RuntimeEnvironment.getApplication(), registry);
        List<String> callbacks = new ArrayList<>();
        // Each callback is stored as id:value; the index comes back as a number, which is why the
        // tapped page prints as 1.0.
        context.setScriptCallbacks((id, resolved, value) -> callbacks.add(id + ":" + value.toJavaObject()));

        ViewNode<?> node = context.createViewNode("BXVerticalScrollView");
        node.blend(JSValue.from(new JSONObject("{\"duration\":3,\"onPageClick\":\"onPage\"}")).asObject());
        ViewFlipper flipper = (ViewFlipper) node.getView();
        // A duration of 3 gives a flip interval of 3000 milliseconds, so the prop is read as
        // seconds.
        assertEquals(3000, flipper.getFlipInterval());

        // hasResult must be true straight after the call, so setData answers synchronously.
        assertTrue(DoricContext.invokeMethod(node, "setData",
                JSValue.from(new JSONObject("{\"data\":[\"first news\",\"second news\"]}"))).hasResult());
        assertEquals(2, flipper.getChildCount());
        // Pages follow the array order, so index 1 holds the second line.
        assertEquals("second news", ((TextView) flipper.getChildAt(1)).getText().toString());

        flipper.getChildAt(1).performClick();
        assertEquals("[onPage:1.0]", callbacks.toString());
    }
}
