/*
 * Registers BriralioLuxDialogPlugin and calls show with a title, a message, button texts and four
 * callback ids, then finds the LuxDialog among the activity's fragments and clicks views in its
 * window. heard records each callback the plugin sends by id alone, so the tests check which
 * callbacks came and in what order, and that the dialog is gone after a click.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.R;
import com.velvatra.lux.widget.dialog.LuxDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;

/** The lux dialog plugin: the script's dialog over its page, each tap answered to the script's callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxDialogPluginTest {
    private AppCompatActivity activity;
    private DoricContext context;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioLuxDialogPlugin.class);
        context = new DoricContext(activity, registry);
        // Only the id is recorded; callback values are ignored.
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id));
    }

    private View show(String imageUrl) throws Exception {
        // imageUrl is the only key that varies between tests, and an empty value and a URL lead to
        // different expected callbacks.
        context.callNative("luxDialog", "show", JSValue.from(new JSONObject("{\"title\":\"提示\",\"message\":\"确定关注吗\","
                + "\"confirmText\":\"确定\",\"cancelText\":\"取消\",\"imageUrl\":\"" + imageUrl + "\",\"imageName\":\"\","
                + "\"customHeight\":0,\"showCloseButton\":false,\"confirm\":\"onConfirm\",\"cancel\":\"onCancel\","
                + "\"imageClick\":\"onImage\",\"dismissed\":\"onDismissed\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        LuxDialog dialog = shownDialog();
        // Views are looked up in the dialog window's decor view, because a dialog fragment's
        // content lives in its own window.
        return dialog.getDialog().getWindow().getDecorView();
    }

    private LuxDialog shownDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LuxDialog) {
                return (LuxDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void confirmingAnswersTheScriptAndClosesTheDialog() throws Exception {
        View root = show("");
        assertEquals("确定关注吗", ((TextView) root.findViewById(R.id.I0)).getText().toString());

        // After this click, onConfirm and then onDismissed are expected, in that order, and the
        // dialog must be gone.
        root.findViewById(R.id.n).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onConfirm, onDismissed]", heard.toString());
        assertNull(shownDialog());
    }

    @Test
    public void aTapOnTheImageAnswersTheImageCallback() throws Exception {
        View root = show("https://img/banner.png");

        // With an image URL set, this click is expected to yield onImage alone, with no
        // onDismissed, even though the dialog still closes.
        root.findViewById(R.id.G).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onImage]", heard.toString());
        assertNull(shownDialog());
    }
}
