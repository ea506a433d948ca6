/*
 * Creates the LuxAvatarView node in a registry that holds only it, blends a model into it, and
 * inspects the resulting LuxAvatarView. Callbacks the node sends are recorded in heard as
 * id:value, so a registered play listener can be checked by firing the view's animationCallback
 * directly. A second, partial blend then checks that later values replace earlier ones.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.LuxAvatarView;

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

/** The lux avatar node: the script's shape, border and scale, and its image's play events at the script's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxAvatarViewNodeTest {

    @Test
    public void theAvatarTakesTheScriptsShapeAndTellsItsPlayEvents() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxAvatarViewNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":" + value.asString().value()));

        ViewNode<?> node = context.createViewNode("LuxAvatarView");
        // Doric builds a node's view before it blends the model
        node.init(new ViewGroup.LayoutParams(100, 100));
        // placeHolder names a drawable that does not exist, and the other keys must still apply;
        // scaleType 1 is expected as FIT_CENTER, and further down 0 is expected as FIT_XY.
        node.blend(JSValue.from(new JSONObject("{\"placeHolder\":\"no_such_art\",\"isCircle\":true,"
                + "\"border\":{\"width\":2,\"color\":-65536},\"scaleType\":1}")).asObject());
        LuxAvatarView view = (LuxAvatarView) node.getNodeView();
        assertTrue(view.isCircle());
        assertTrue(view.hasBorder());
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());

        // registerPlayListener takes the callback id from its argument, and each start and end of
        // the image's animation is then expected to call it with start or end, in that order.
        DoricContext.invokeMethod(node, "registerPlayListener", JSValue.from(new JSONObject("{\"callbackId\":\"onPlay\"}")));
        view.animationCallback.onAnimationStart(null);
        view.animationCallback.onAnimationEnd(null);
        assertEquals("[onPlay:start, onPlay:end]", heard.toString());

        // A blend carrying only some keys updates just those keys, so isCircle false switches the
        // circle off on the same view.
        node.blend(JSValue.from(new JSONObject("{\"isCircle\":false,\"scaleType\":0}")).asObject());
        assertFalse(view.isCircle());
        assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());
    }
}
