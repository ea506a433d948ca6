/*
 * Builds the notice cell and online point nodes from a Doric registry in a Robolectric activity,
 * blends script props into them, and checks the views, the script callbacks they fire and the
 * state methods the script can call. setUp gives every test a fresh context whose script callbacks
 * only append the callback id to heard, so each test asserts on ids in call order. The notice test
 * blends the same node twice to check what the second blend keeps.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.R;
import com.velvatra.lux.widget.LuxOnlinePoint;
import com.velvatra.lux.widget.cell.LuxNoticeCell;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The lux notice cell and online point nodes: the script's notice with its end view, clicks and state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxNoticeCellNodeTest {
    private DoricContext context;
    /**
     * Collects callback ids in the order the views fire them; JUnit makes a new instance per test,
     * so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers them
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxNoticeCellNode.class);
        registry.registerViewNode(BriralioLuxOnlinePoint.class);
        context = new DoricContext(activity, registry);
        // The callback ignores resolved and value, so only which callbacks fire, and in what
        // order, is checked.
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id));
    }

    /**
     * Wraps a JSON text as a JSValue; callers take asObject for blend props or pass the value
     * whole as a method argument.
     */
    private static JSValue json(String json) throws Exception {
        return JSValue.from(new JSONObject(json));
    }

    @Test
    public void theNoticeShowsItsEndViewAndReportsClicksWhileItsCallbacksAreStrings() throws Exception {
        ViewNode<?> node = context.createViewNode("LuxNoticeCell");
        // The endView entry is a nested node description whose type must be registered, which is
        // why setUp registers the online point too.
        node.blend(json("{\"text\":\"公告\",\"closeClick\":\"onClose\",\"endViewClick\":\"onEnd\","
                + "\"endView\":{\"id\":\"dot\",\"type\":\"LuxOnlinePoint\",\"props\":{}}}").asObject());
        LuxNoticeCell cell = (LuxNoticeCell) node.getNodeView();
        assertEquals("公告", ((TextView) cell.findViewById(R.id.v)).getText().toString());
        FrameLayout end = cell.findViewById(R.id.s);
        assertTrue(end.getChildAt(0) instanceof LuxOnlinePoint);

        // The two clicks must be heard in the order made, which the expected list below pins.
        cell.findViewById(R.id.q).performClick();
        end.getChildAt(0).performClick();
        assertEquals("[onClose, onEnd]", heard.toString());

        // a callback that is no string is dropped; the end view stays the first one
        node.blend(json("{\"closeClick\":0,\"endView\":{\"id\":\"other\",\"type\":\"LuxOnlinePoint\",\"props\":{}}}").asObject());
        cell.findViewById(R.id.q).performClick();
        assertEquals("[onClose, onEnd]", heard.toString());
        // endViewNode is read straight from the node, as the test shares its package; the same
        // view instance must still sit in the end frame after the second blend.
        assertSame(((BriralioLuxNoticeCellNode) node).endViewNode.getNodeView(), end.getChildAt(0));
    }

    @Test
    public void theOnlinePointTakesOnlyABooleanState() throws Exception {
        ViewNode<?> node = context.createViewNode("LuxOnlinePoint");
        node.blend(json("{}").asObject());
        LuxOnlinePoint point = (LuxOnlinePoint) node.getNodeView();

        // invokeMethod calls a node method by name with a JSValue argument, the same route the
        // script takes.
        DoricContext.invokeMethod(node, "setIsOnline", json("{\"online\":true}"));
        assertTrue(point.isOnline());
        // A string for online is ignored, so the point keeps true rather than turning off.
        DoricContext.invokeMethod(node, "setIsOnline", json("{\"online\":\"no\"}"));
        assertTrue(point.isOnline());
        // setOnlineStatus with status 0 turns the point offline, so here a number is taken where
        // setIsOnline needs a boolean.
        DoricContext.invokeMethod(node, "setOnlineStatus", json("{\"status\":0}"));
        assertEquals(false, point.isOnline());
    }
}
