/*
 * Loads the whole lux library into a fresh registry, checks that loading records the application,
 * then has the script show the picker through callNative and confirms it by clicking a view in the
 * dialog. The callback prints the callback id with the selectedArray property as ints, so one
 * assertion checks both which callback fired and the rows it got. Doric.init runs before the
 * library loads, and Lux.application is cleared first so the assertSame proves that this load set
 * it.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.Lux;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.doric.Doric;
import pub.doric.DoricContext;
import pub.doric.DoricRegistry;

/** The lux library and its picker: the script's columns shown at its rows, the confirmed rows at its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxPickerPluginTest {

    @Test
    public void theConfirmedRowsReachTheScript() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Doric.init(app);
        DoricRegistry registry = new DoricRegistry();
        Lux.application = null; // an earlier test class may have left its application there
        new BriralioLuxLibrary().load(registry);
        assertSame(app, Lux.getApplication());
        DoricContext context = new DoricContext(activity, registry);
        List<String> heard = new ArrayList<>();
        // value is read as an object holding an int array under selectedArray; any other shape
        // would throw inside the callback.
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":"
                + Arrays.toString(value.asObject().getProperty("selectedArray").asArray().toIntArray())));

        // No wheel is turned before confirming, so the heard rows begin with the defaults 2 and 1.
        context.callNative("luxPicker", "show", JSValue.from(new JSONObject("{\"titles\":[[\"红\",\"绿\",\"蓝\"],[\"大\",\"小\"]],"
                + "\"defaultSelectedIndexes\":[2,1],\"onFinished\":\"onDone\"}")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker's own layout is the first child of the dialog's content frame; its first
        // child is the view clicked to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();

        assertEquals("[onDone:[2, 1, 0]]", heard.toString());
        // Confirming both reports and dismisses, so no further step is needed to close the dialog.
        assertFalse(dialog.isShowing());
    }
}
