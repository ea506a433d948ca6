/*
 * Creates a BXVipView node for each vipInfo JSON through a fresh registry and context, blends it,
 * and checks whether the ImageView shows and which drawable resource it was given.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.bx.bxui.R;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.BriralioBXVipViewNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The script's VIP view: the mark of the user's level, grayed when the membership has lapsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioBXVipViewNodeTest {

    /**
     * A new registry, context and node per call, so nothing carries over between the three cases.
     */
    private static ImageView shown(String vipInfo) throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioBXVipViewNode.class);
        ViewNode<?> node = new DoricContext(RuntimeEnvironment.getApplication(), registry)
                .createViewNode("BXVipView");
        node.blend(JSValue.from(new JSONObject("{\"vipInfo\":" + vipInfo + "}")).asObject());
        return (ImageView) node.getView();
    }

    @Test
    public void showsTheMarkOfTheLevelAndStatus() throws Exception {
        // Level as a string and status as a number; the next case swaps both types, so the node
        // has to accept either form.
        ImageView active = shown("{\"vipLevel\":\"3\",\"vipStatus\":1}");
        assertEquals(View.VISIBLE, active.getVisibility());
        assertEquals(R.drawable.bxui_vip_icon, shadowOf(active.getDrawable()).getCreatedFromResId());

        ImageView lapsed = shown("{\"vipLevel\":3,\"vipStatus\":\"0\"}");
        // Status "0" selects the gray icon for the same level.
        assertEquals(R.drawable.bxui_vip_icon_gray, shadowOf(lapsed.getDrawable()).getCreatedFromResId());

        // An empty level hides the view altogether.
        assertEquals(View.GONE, shown("{\"vipLevel\":\"\",\"vipStatus\":1}").getVisibility());
    }
}
