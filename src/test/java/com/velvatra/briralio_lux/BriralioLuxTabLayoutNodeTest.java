/*
 * Builds a tab layout whose subviews are button nodes used as pages and whose items pair each tab
 * title with a page id, then taps a tab and checks the pager, the script callback and the selected
 * page the node reports. The root is a LinearLayout with the tab strip as its first child and the
 * ViewPager as its second. findText finds a tab by its visible text.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.button.LuxButton;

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

/** The lux tab layout node: the script's tabs over its pages, a tapped tab turns to its page and tells the script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxTabLayoutNodeTest {

    /**
     * Depth-first search of a view tree for the first TextView whose text equals text exactly,
     * checking each view before its children; returns null when none matches, so a missing tab
     * fails with a NullPointerException at the click.
     */
    private static TextView findText(View view, String text) {
        // contentEquals compares characters, so styled text still matches, while a shorter title
        // does not match a longer text that starts with it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTappedTabTurnsToItsPageAndTellsTheScript() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers them
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxTabLayoutNode.class);
        registry.registerViewNode(BriralioLuxMainButtonNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        // The callback assumes a number value and records it as an int after the id.
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":" + value.asNumber().toInt()));

        ViewNode<?> node = context.createViewNode("LuxTabLayout");
        // Each item's page names a subview id, so the second tab is tied to the fans button at
        // index 1.
        node.blend(JSValue.from(new JSONObject("{\"subviews\":["
                + "{\"id\":\"follows\",\"type\":\"LuxMainButton\",\"props\":{\"text\":\"关注的人\"}},"
                + "{\"id\":\"fans\",\"type\":\"LuxMainButton\",\"props\":{\"text\":\"我的粉丝\"}}],"
                + "\"items\":[{\"title\":\"关注\",\"page\":\"follows\"},{\"title\":\"粉丝\",\"page\":\"fans\"}],"
                + "\"onPageSelected\":\"onPage\"}")).asObject());
        LinearLayout root = (LinearLayout) node.getNodeView();
        // Attaching the root and idling the main looper lets the pager measure and add its page
        // views; without that, getChildAt(0) below finds no page.
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) root.getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 is the first subview, so its button shows the first subview's text.
        assertEquals("关注的人", ((LuxButton) pager.getChildAt(0)).getText().toString());

        // Only the tab strip is searched, so the text on the fans page button cannot be hit
        // instead.
        findText(root.getChildAt(0), "粉丝").performClick();
        // Runs any main-looper work the tap queued before the pager and the callback are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals("[onPage:1]", heard.toString());
        // getSelectedPage agrees with the pager after the tap: 1 for the second tab.
        assertEquals(1, ((JSValue) DoricContext.invokeMethod(node, "getSelectedPage", null).getResult()).asNumber().toInt());
    }
}
