/*
 * Registers the lux main and sub button nodes, blends color models into them, and reads back the
 * LuxButton's text, background color and text color. backgroundColor reads the background's
 * current drawable, which follows the button's state, so a change to selected or enabled appears
 * as a different GradientDrawable color. The getters called through DoricContext.invokeMethod must
 * agree with the state the blend set.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.button.LuxButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The lux button nodes: a script's button drawn with the colors of its state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxButtonNodeTest {
    /**
     * Opaque ARGB colors; the models embed them by string concatenation, so they appear in the
     * JSON as decimal ints.
     */
    private static final int GREEN = 0xFF00FF00;
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    private DoricContext context;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers them
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxMainButtonNode.class);
        registry.registerViewNode(BriralioLuxSubButtonNode.class);
        context = new DoricContext(activity, registry);
    }

    private static JSObject props(String json) throws Exception {
        // Turns JSON text into the JSObject that blend takes.
        return JSValue.from(new JSONObject(json)).asObject();
    }

    private static int backgroundColor(LuxButton button) {
        // getCurrent picks the drawable for the button's present state, so this reads the color
        // shown right now rather than the normal one; it fails with a cast error if that drawable
        // is not a GradientDrawable.
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void aSelectedButtonShowsItsSelectedColors() throws Exception {
        ViewNode<?> node = context.createViewNode("LuxSubButton");
        // normalColors and selectedColors are arrays, each holding one color here, and textColor
        // pairs a normal color with a selected one.
        node.blend(props("{\"text\":\"关注\",\"normalColors\":[" + GREEN + "],\"selectedColors\":[" + RED + "],"
                + "\"textColor\":{\"normal\":" + BLUE + ",\"selected\":" + GREEN + "},\"cornerRadius\":4}"));
        LuxButton button = (LuxButton) node.getNodeView();
        assertEquals("关注", button.getText().toString());
        assertEquals(GREEN, backgroundColor(button));
        assertEquals(BLUE, button.getCurrentTextColor());

        // A blend of selected alone switches the background to RED and the text to GREEN.
        node.blend(props("{\"selected\":true}"));

        assertEquals(RED, backgroundColor(button));
        assertEquals(GREEN, button.getCurrentTextColor());
        assertEquals(true, ((JSValue) DoricContext.invokeMethod(node, "getSelected", null).getResult()).asBoolean().value());
    }

    @Test
    public void aDisabledButtonWithoutDisabledColorsKeepsItsNormalOnes() throws Exception {
        ViewNode<?> node = context.createViewNode("LuxMainButton");
        // There is no disabledColors key, so the disabled button is expected to keep its normal
        // BLUE background.
        node.blend(props("{\"normalColors\":[" + BLUE + "],\"pressedColors\":[" + RED + "],\"disable\":true}"));
        LuxButton button = (LuxButton) node.getNodeView();

        assertFalse(button.isEnabled());
        assertEquals(BLUE, backgroundColor(button));
        assertTrue(((JSValue) DoricContext.invokeMethod(node, "getDisabled", null).getResult()).asBoolean().value());
    }
}
