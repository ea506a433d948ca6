/*
 * Creates the LuxInputView node, attaches its LuxTextFiled as the activity's content, and drives
 * the EditText inside it. Callbacks go to heard as id:value: setting text, the done key and each
 * focus call produce one entry apiece, in the order asserted. A later blend that clears
 * onDoneClick checks that the done key then sends nothing.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.LuxTextFiled;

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

/** The lux input node: the script's field, its text, done key and focus at the script's callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxInputViewNodeTest {

    @Test
    public void theScriptHearsTheTextTheDoneKeyAndTheFocus() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerViewNode(BriralioLuxInputViewNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":" + value.value()));

        ViewNode<?> node = context.createViewNode("LuxInputView");
        node.blend(JSValue.from(new JSONObject("{\"onTextChange\":\"onText\","
                + "\"onDoneClick\":\"onDone\",\"onFocusChange\":\"onFocus\"}")).asObject());
        LuxTextFiled field = (LuxTextFiled) node.getNodeView();
        // The field is attached so that it can take and lose focus.
        activity.setContentView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText edit = field.getEditText();

        // Text set by the script is reported through onTextChange, and the cursor moves to its
        // end: for abc, position 3.
        node.blend(JSValue.from(new JSONObject("{\"text\":\"abc\"}")).asObject());
        assertEquals("abc", ((JSValue) DoricContext.invokeMethod(node, "getText", null).getResult()).asString().value());
        assertEquals(3, edit.getSelectionStart());
        // The done key reports the current text, abc, through onDone.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        DoricContext.invokeMethod(node, "requestFocus", null);
        DoricContext.invokeMethod(node, "releaseFocus", null);
        // (the window then hands the focus back to its only field)
        assertEquals("[onText:abc, onDone:abc, onFocus:true, onFocus:false]", heard.subList(0, 4).toString());
        // Further focus events may follow, so the count is taken here, and only growth after this
        // point is checked.
        int heardBefore = heard.size();

        // without a done callback the editor keeps the action
        node.blend(JSValue.from(new JSONObject("{\"onDoneClick\":null}")).asObject());
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An onDone entry would have raised the count, so an unchanged size shows the done key
        // sent nothing.
        assertEquals(heardBefore, heard.size());
    }
}
