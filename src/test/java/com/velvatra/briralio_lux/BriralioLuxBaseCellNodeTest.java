/*
 * Creates the LuxBaseCell node, blends its model in two steps, and then checks the row's title,
 * icon text and switch. The second blend turns the switch on from the script, and heard must still
 * be empty afterwards; only performClick on the switch, a user's toggle, is expected to send
 * didSwitch with the new state.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.R;
import com.velvatra.lux.widget.cell.LuxBaseCell;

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

/** The lux base cell node: the script's row, its switch set by the script unheard, a user's toggle heard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxBaseCellNodeTest {

    @Test
    public void onlyTheUsersToggleReachesTheScript() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxBaseCellNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":" + value.asBoolean().value()));

        ViewNode<?> node = context.createViewNode("LuxBaseCell");
        // didSwitch is already registered when the next blend sets isSwitchOn, so an empty heard
        // shows that a change made by the script is not echoed back; the icon text 0x41 is
        // expected to show as A.
        node.blend(JSValue.from(new JSONObject("{\"title\":\"消息提醒\",\"iconFontText\":\"0x41\","
                + "\"didSwitch\":\"onSwitch\",\"showSwitch\":true}")).asObject());
        node.blend(JSValue.from(new JSONObject("{\"isSwitchOn\":true}")).asObject());
        LuxBaseCell cell = (LuxBaseCell) node.getNodeView();
        SwitchCompat toggle = cell.findViewById(R.id.lux_cell_switch);
        assertEquals("消息提醒", ((TextView) cell.findViewById(R.id.lux_cell_title)).getText().toString());
        assertEquals("A", ((TextView) cell.findViewById(R.id.lux_cell_arrow)).getText().toString());
        assertTrue(toggle.isChecked());
        assertEquals("[]", heard.toString());

        // Toggling the checked switch off by click sends onSwitch:false.
        toggle.performClick();

        assertEquals("[onSwitch:false]", heard.toString());
    }
}
