/*
 * Blends a title, a shadow flag and a right item with text, color, badge and click callback into
 * the toolbar node, then checks the views and that tapping the item reaches the script. A second
 * blend into the same node swaps the callback for a number and the text for another. The item
 * reference fetched before that blend is checked again, so the node must update that item in
 * place.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import org.json.JSONObject;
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

/** The lux toolbar node: the script's title and right item, whose tap reaches the script while its event is a string. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxToolbarNodeTest {

    @Test
    public void theRightItemsTapReachesTheScript() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxToolbarNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        // Only the id is recorded, so the assertions check which events fired.
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id));

        ViewNode<?> node = context.createViewNode("LuxToolbar");
        node.blend(JSValue.from(new JSONObject("{\"title\":\"设置\",\"showShadow\":true,\"rightViewClick\":\"onRight\","
                + "\"rightView\":{\"props\":{\"text\":\"保存\",\"textColor\":-65536,\"badgeView\":{\"badgeId\":\"save\",\"badgeText\":\"3\"}}}}")).asObject());
        LuxToolbar toolbar = (LuxToolbar) node.getNodeView();
        // The toolbar is attached as content before its items are read and clicked.
        activity.setContentView(toolbar);
        ToolbarItem item = toolbar.getRightItem(0);
        assertEquals("设置", toolbar.getTitleView().getText().toString());
        // showShadow true gives a positive elevation; the exact amount is not pinned.
        assertTrue(toolbar.getElevation() > 0);
        assertEquals("保存", item.getText().toString());
        // textColor passes through unchanged as the item's text color int.
        assertEquals(-65536, ((TextView) item.getView()).getCurrentTextColor());

        // The click reported to the script is made on the item's inner view.
        item.getView().performClick();
        assertEquals("[onRight]", heard.toString());

        // an event that is no string leaves the item's tap unheard
        node.blend(JSValue.from(new JSONObject("{\"rightViewClick\":0,\"rightView\":{\"props\":{\"text\":\"完成\"}}}")).asObject());
        item.getView().performClick();
        // This is the item fetched before the blend, so the new text proves an in-place update.
        assertEquals("完成", item.getText().toString());
        assertEquals("[onRight]", heard.toString());
    }
}
