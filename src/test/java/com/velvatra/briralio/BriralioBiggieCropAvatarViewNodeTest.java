/*
 * Blends props into a BiggieCropAvatarView node and tells whether it started an image load by
 * looking for a Glide request tag on its view. blended builds a fresh node per call and applies
 * each JSON in turn, so the test can give the mask and the image in separate steps or together.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.communitydoric.briralio.viewnode.BriralioBiggieCropAvatarViewNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The crop avatar: it loads once both the image and a known mask are given, in either order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioBiggieCropAvatarViewNodeTest {

    private static ViewNode<?> blended(String... props) throws Exception {
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioBiggieCropAvatarViewNode.class);
        ViewNode<?> node = new DoricContext(RuntimeEnvironment.getApplication(), registry)
                .createViewNode("BiggieCropAvatarView");
        for (String json : props) {
            node.blend(JSValue.from(new JSONObject(json)).asObject());
        }
        return node;
    }

    private static Object glideRequest(View view) {
        // Glide keeps its request under this tag on a custom view target; null means no load was
        // started.
        return view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    @Test
    public void loadsWhenImageAndAKnownMaskAreBothSet() throws Exception {
        ViewNode<?> node = blended("{\"maskRes\":\"Avatar_Mask\"}");
        assertNull(glideRequest(node.getView()));
        // Only the start of a request is checked, not whether the image arrives.
        node.blend(JSValue.from(new JSONObject("{\"imageUrl\":\"http://127.0.0.1:9/a.png\"}")).asObject());
        assertNotNull(glideRequest(node.getView()));

        // Image and mask given together, but a mask name the node does not know leaves the load
        // unstarted.
        ViewNode<?> unknownMask = blended("{\"imageUrl\":\"http://127.0.0.1:9/a.png\",\"maskRes\":\"no_such_mask\"}");
        assertNull(glideRequest(unknownMask.getView()));
    }
}
