/*
 * Registers the BXAlertView plugin and the name input node on an AppCompatActivity, then calls
 * show and dismiss as a script would. The dialog is found among the activity's support fragments.
 * Each call drains the main looper so the fragment transactions are done before any assertion. The
 * tests cover four cases: a custom view built from its type and props, reachable by its id while
 * shown and gone after dismiss; an empty show giving an empty dialog; and a custom view whose id
 * is not a string, which rejects without showing anything.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.viewnode.BriralioNameInputNode;
import com.velvatra.briralio.bixincommon.viewnode.BxAlertDialog;
import com.velvatra.briralio.bixincommon.viewnode.BxAlertViewPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;

/** The BXAlertView plugin: a script's view node shown in a dialog over its page, until dismissed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxAlertViewPluginTest {

    private AppCompatActivity activity;
    private DoricContext context;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BxAlertViewPlugin.class);
        registry.registerViewNode(BriralioNameInputNode.class);
        context = new DoricContext(activity, registry);
    }

    /**
     * Wraps the JSON as the script's argument, calls the named method, and idles the main looper
     * so the dialog fragment is attached or removed before the result is checked.
     */
    private AsyncResult<JSValue> call(String method, String json) throws Exception {
        AsyncResult<JSValue> result = context.callNative("BXAlertView", method, JSValue.from(new JSONObject(json)));
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Returns the first BxAlertDialog attached to the activity, or null when there is none, which
     * is how a dismissal is confirmed.
     */
    private BxAlertDialog shownDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BxAlertDialog) {
                return (BxAlertDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void theScriptsViewShowsInADialogUntilDismissed() throws Exception {
        // clickMaskDismiss true is expected to make the dialog cancel on a touch outside it.
        AsyncResult<JSValue> shown = call("show", "{\"customView\":{\"id\":\"name1\",\"type\":\"BXNameInputView\","
                + "\"props\":{\"text\":\"Ann\"}},\"clickMaskDismiss\":true,\"direction\":1}");

        assertTrue(shown.hasResult());
        assertFalse(shown.getResult() instanceof Throwable);
        BxAlertDialog dialog = shownDialog();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.isCanceledOnTouchOutside());
        // The custom view is expected as the first child of the dialog's root view.
        EditText input = (EditText) ((ViewGroup) dialog.getView()).getChildAt(0);
        assertEquals("Ann", input.getText().toString());
        // While shown, the context resolves the script's id "name1" to the node behind that same
        // EditText.
        assertEquals(input, context.targetViewNode("name1").getView());

        call("dismiss", "{}");
        assertNull(shownDialog());
        // After dismiss, the id no longer resolves, so the node is released along with the dialog.
        assertNull(context.targetViewNode("name1"));
    }

    @Test
    public void aDialogWithoutACustomViewShowsEmpty() throws Exception {
        AsyncResult<JSValue> shown = call("show", "{}");

        assertFalse(shown.getResult() instanceof Throwable);
        BxAlertDialog dialog = shownDialog();
        assertTrue(dialog.getDialog().isShowing());
        // With no customView, the dialog root has no children.
        assertEquals(0, ((ViewGroup) dialog.getView()).getChildCount());
        // Dismissed so the dialog does not outlive the test.
        call("dismiss", "{}");
    }

    @Test
    public void aViewWithoutAStringIdIsRefusedAndNothingShows() throws Exception {
        AsyncResult<JSValue> shown = call("show", "{\"customView\":{\"id\":1,\"type\":\"BXNameInputView\",\"props\":{}}}");

        // An id given as the number 1 rejects before any dialog fragment is added.
        assertTrue(shown.getResult() instanceof DoricPromise.Rejection);
        assertNull(shownDialog());
    }
}
