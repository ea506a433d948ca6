/*
 * Registers only the search bar node, blends a hint and three string callbacks into it, then
 * drives the inner EditText directly to check what the script hears. The bar's first child holds
 * the field, whose first child is the EditText and whose second child is the view clicked to
 * clear. The callback adds a colon and the value when the value is a string, so events that carry
 * text show it and the others show only their id.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.LuxSearchBar;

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

/** The lux search bar node: typing, searching and clearing reach the script while their callbacks are strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxSearchBarNodeTest {

    @Test
    public void theScriptHearsTheTextItsSearchAndTheClear() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxSearchBarNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + (value.isString() ? ":" + value.asString().value() : "")));

        ViewNode<?> node = context.createViewNode("LuxSearchBar");
        node.blend(JSValue.from(new JSONObject("{\"hintText\":\"搜索\",\"onTextChange\":\"onText\","
                + "\"onSearch\":\"onSearch\",\"onClear\":\"onClear\"}")).asObject());
        LuxSearchBar bar = (LuxSearchBar) node.getNodeView();
        ViewGroup field = (ViewGroup) bar.getChildAt(0);
        EditText edit = (EditText) field.getChildAt(0);
        assertEquals("搜索", edit.getHint().toString());

        // setText fires a text change at once, giving the first entry, onText with the typed text.
        edit.setText("猫");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getText reads the field back through invokeMethod with no argument; its result is a
        // JSValue string.
        assertEquals("猫", ((JSValue) DoricContext.invokeMethod(node, "getText", null).getResult()).asString().value());
        field.getChildAt(1).performClick();
        // Clearing empties the text first, so an onText with an empty value comes before onClear,
        // four entries in all.
        assertEquals("[onText:猫, onSearch:猫, onText:, onClear]", heard.toString());

        // a callback that is no string turns its event off
        node.blend(JSValue.from(new JSONObject("{\"onSearch\":false}")).asObject());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Still four: the search made after the false blend adds nothing.
        assertEquals(4, heard.size());
    }
}
