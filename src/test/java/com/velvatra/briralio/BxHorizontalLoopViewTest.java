/*
 * Creates a BXHorizontalLoopView node and blends itemSize and lineSpace into it, then checks that
 * they reach the AutoPollAdapter and the list's item decorations. It then passes one item to
 * setData and checks the promise is answered before setData returns.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RelativeLayout;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.looperview.AutoPollAdapter;
import com.velvatra.briralio.bixincommon.viewnode.looperview.AutoPollRecyclerView;
import com.velvatra.briralio.bixincommon.viewnode.looperview.BxHorizontalLoopView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;

/** The loop view: item size and spacing reach its list; data given by the script fills it and answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxHorizontalLoopViewTest {

    @Test
    public void sizesItemsAndTakesData() throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BxHorizontalLoopView.class);
        BxHorizontalLoopView node = (BxHorizontalLoopView) new DoricContext(
                RuntimeEnvironment.getApplication(), registry).createViewNode("BXHorizontalLoopView");
        node.blend(JSValue.from(new JSONObject("{\"itemSize\":{\"width\":50},\"lineSpace\":4}")).asObject());
        // The node's view is a RelativeLayout whose first child is the scrolling list.
        AutoPollRecyclerView list = (AutoPollRecyclerView) ((RelativeLayout) node.getView()).getChildAt(0);
        AutoPollAdapter adapter = (AutoPollAdapter) list.getAdapter();
        // Only a width of 50 is given; the height of 70 asserted next comes from the node, not
        // from the script.
        assertEquals(50, adapter.getItemWidth());
        assertEquals(70, adapter.getItemHeight());
        // lineSpace 4 gives the list exactly one item decoration.
        assertEquals(1, list.getItemDecorationCount());

        AsyncResult<JSValue> result = new AsyncResult<>();
        // The image URLs point at a local address; the test checks only that setData answers, not
        // that the images load.
        node.setData(JSValue.from(new JSONObject(
                "{\"data\":[{\"itemImg\":\"http://127.0.0.1:9/a.png\",\"itemLogo\":\"http://127.0.0.1:9/b.png\"}]}"))
                .asObject(), new DoricPromise(result));
        // setData answers before returning, with no looper draining needed.
        assertTrue(result.hasResult());
        // Stops the list's automatic scrolling before the test ends.
        list.stop();
    }
}
