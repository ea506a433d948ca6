/*
 * Builds the LuxBanner node from three image URLs, places it full width and 400 high in the
 * activity, and checks its pages, a tap and the auto-scroll. Callbacks reach heard as id:index
 * through setScriptCallbacks, so the model's onBannerClick and onPageSelected show up under the
 * ids onClick and onPage.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.component.banner.LuxBanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The lux banner node: the script's items paged, a tapped page and each page turned to reach the script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxBannerViewNodeTest {

    @Test
    public void theBannerPagesItsItemsAndTellsTheScript() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxBannerViewNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":" + value.asNumber().toInt()));

        ViewNode<?> node = context.createViewNode("LuxBanner");
        node.blend(JSValue.from(new JSONObject("{\"data\":[\"https://img/1.png\",\"https://img/2.png\",\"https://img/3.png\"],"
                + "\"onPageSelected\":\"onPage\",\"onBannerClick\":\"onClick\",\"autoScrollTimeInterval\":2}")).asObject());
        LuxBanner banner = (LuxBanner) node.getNodeView();
        // The banner must be attached and laid out before its ViewPager has page views that can be
        // clicked.
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // The banner's first child is its ViewPager, with one page for each URL.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());

        // A tap on page 0 should send onClick with index 0.
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onClick:0]", heard.toString());

        // started, the page turns after the interval while the page is resumed
        DoricContext.invokeMethod(node, "start", JSValue.from(new JSONObject("{}")));
        // With autoScrollTimeInterval 2, the page must turn between 1900 and 2100 ms after start,
        // which fits two seconds; the turn also sends onPage with the new index, 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[onClick:0, onPage:1]", heard.toString());
    }
}
