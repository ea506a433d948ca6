/*
 * Loads YPPCommonLibrary into a new DoricRegistry and builds a DoricContext on a plain activity,
 * then checks the library only through that context: a plugin call, a node type it can create, and
 * its ScaleSlider node. For the slider, renderPages answers each script call the node makes,
 * logging the callback id and the requested range in asked, so a test can see which pages were
 * requested and in what batches. setUp must run Doric.init and load the library before the context
 * exists.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.common.YPPCommonLibrary;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import pub.doric.Doric;
import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

/**
 * The common library, loaded as the apps' Doric init loads it: its plugins answer a script, and
 * its scale slider shows the pages the script renders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YPPCommonLibraryTest {
    /**
     * Holds entries as callbackId:start+count in the order asked; it is cleared partway through a
     * test so that later blends can be checked on their own.
     */
    private final List<String> asked = new ArrayList<>();
    private DoricContext context;
    private AppCompatActivity page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Doric.init(app);
        DoricRegistry registry = new DoricRegistry();
        // Fills the registry as the app's Doric init would, before the context is created from it.
        new YPPCommonLibrary().load(registry);
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        context = new DoricContext(page, registry);
    }

    @Test
    public void theLibrarysPluginsAnswerAScript() throws Exception {
        // Only checks that appId answers with a JS string; the value itself goes into the failure
        // message.
        JSValue appId = (JSValue) context.callNative("environment", "appId", null).getResult();
        assertTrue(String.valueOf(appId), appId != null && appId.isString());
        assertNotNull(context.createViewNode("SVGAImage"));
    }

    /** Pages [start, start + count) as the script renders them: a QR code image each. */
    private JSValue renderPages(String callbackId, JSValue args) {
        // args is a JS array of [start, count]; for [0, 2] this returns two QRCodeImage models
        // with ids page0 and page1 and qrString code 0 and code 1.
        JSValue[] range = ((JSArray) args).toArray();
        int start = range[0].asNumber().toInt();
        int count = range[1].asNumber().toInt();
        asked.add(callbackId + ":" + start + "+" + count);
        JSONArray pages = new JSONArray();
        try {
            for (int i = start; i < start + count; i++) {
                pages.put(new JSONObject().put("id", "page" + i).put("type", "QRCodeImage")
                        .put("props", new JSONObject().put("qrString", "code " + i)));
            }
        } catch (org.json.JSONException e) {
            // JSONObject.put throws the checked JSONException, which is rethrown unchecked so this
            // method needs no throws clause.
            throw new IllegalStateException(e);
        }
        return JSValue.from(pages);
    }

    @Test
    public void theScaleSliderShowsThePagesTheScriptRendersInBatches() throws Exception {
        context.setScriptAnswers(this::renderPages);
        ViewNode<?> node = context.createViewNode("ScaleSlider");
        // With itemCount 5 and batchCount 2, pages are requested two at a time, first as
        // render:0+2; renderPage is the callback id that the node calls.
        node.blend(JSValue.from(new JSONObject().put("itemCount", 5).put("batchCount", 2)
                .put("renderPage", "render")).asObject());
        ViewPager2 pager = (ViewPager2) node.getView();
        FrameLayout root = new FrameLayout(page);
        page.setContentView(root);
        // The pager gets a real 400 by 300 size inside an attached layout so that its RecyclerView
        // lays out the first page.
        root.addView(pager, new ViewGroup.LayoutParams(400, 300));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(5, pager.getAdapter().getItemCount());
        // ViewPager2 keeps its pages in a RecyclerView as its first child; the page at position 0
        // wraps the rendered image, which must be the same view as the node's sub node page0.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View first = ((ViewGroup) pages.getLayoutManager().findViewByPosition(0)).getChildAt(0);
        assertTrue(first instanceof ImageView);
        assertEquals("render:0+2", asked.get(0));
        assertEquals(first, ((SuperNode<?>) node).getSubNodeById("page0").getNodeView());

        pager.setCurrentItem(2, false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Jumping straight to item 2 should request the next batch, render:2+2; contains is used
        // because other ranges may be requested as well.
        assertTrue(asked.toString(), asked.contains("render:2+2"));

        // the same render function keeps the rendered pages; another one renders them anew
        asked.clear();
        node.blend(JSValue.from(new JSONObject().put("renderPage", "render")).asObject());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("[]", asked.toString());
        node.blend(JSValue.from(new JSONObject().put("renderPage", "render2")).asObject());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A new render function starts again from the first batch.
        assertEquals("render2:0+2", asked.get(0));
    }
}
