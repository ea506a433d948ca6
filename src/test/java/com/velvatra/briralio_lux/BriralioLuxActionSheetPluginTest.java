/*
 * Registers only BriralioLuxActionSheetPlugin and calls its show method through the DoricContext
 * with a title and two items, then finds the LuxActionSheet among the activity's fragments to act
 * on its views. The AsyncResult from callNative stays empty until the user acts: tapping a row
 * resolves it with that row's index, while the cancel button rejects it. Either way, the sheet is
 * expected to be gone afterwards.
 */
package com.velvatra.briralio_lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.dialog.LuxActionSheet;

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

/** The lux action sheet plugin: a script's choices in a sheet over its page, answered with the one chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioLuxActionSheetPluginTest {

    private AppCompatActivity activity;
    private DoricContext context;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as BriralioLuxLibrary registers it
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioLuxActionSheetPlugin.class);
        context = new DoricContext(activity, registry);
    }

    private AsyncResult<JSValue> show() throws Exception {
        // Idles after the call because the sheet is shown through the fragment manager, and
        // shownSheet sees it only once that work has run.
        AsyncResult<JSValue> result = context.callNative("luxActionSheet", "show", JSValue.from(new JSONObject(
                "{\"title\":\"分享到\",\"data\":[{\"title\":\"朋友圈\",\"enable\":true},{\"title\":\"好友\",\"enable\":true}]}")));
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private LuxActionSheet shownSheet() {
        // Returns the first LuxActionSheet attached to the activity, or null after it has been
        // dismissed, which is how the tests check that it closed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LuxActionSheet) {
                return (LuxActionSheet) fragment;
            }
        }
        return null;
    }

    @Test
    public void theChosenItemAnswersTheScriptAndClosesTheSheet() throws Exception {
        AsyncResult<JSValue> chosen = show();

        LuxActionSheet sheet = shownSheet();
        View root = sheet.getView();
        assertEquals("分享到", ((TextView) root.findViewById(com.velvatra.lux.R.id.lux_action_sheet_title)).getText().toString());
        // The cancel label is not among the call's arguments, so the sheet supplies it itself.
        assertEquals("取消", ((TextView) root.findViewById(com.velvatra.lux.R.id.lux_action_sheet_cancel)).getText().toString());
        RecyclerView list = root.findViewById(com.velvatra.lux.R.id.lux_action_sheet_list);
        // A RecyclerView creates row views only during layout, so the list is measured 1080 wide
        // and up to 1920 tall and then laid out by hand; without this, getChildCount would report
        // 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());
        // The call stays unresolved while no row has been tapped.
        assertFalse(chosen.hasResult());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the second row resolves the call with its index, 1, and dismisses the sheet.
        assertEquals(1, ((JSValue) chosen.getResult()).asNumber().toInt());
        assertNull(shownSheet());
    }

    @Test
    public void cancellingRefusesTheCall() throws Exception {
        AsyncResult<JSValue> chosen = show();

        shownSheet().getView().findViewById(com.velvatra.lux.R.id.lux_action_sheet_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel rejects the promise with a DoricPromise.Rejection instead of resolving it with a
        // value.
        assertTrue(chosen.getResult() instanceof DoricPromise.Rejection);
        assertNull(shownSheet());
    }

    @Test
    public void anItemWithoutAnEnableFlagCanBeChosen() throws Exception {
        // The only item has no enable key, and its row is expected to be enabled, so a missing
        // flag counts as enabled.
        context.callNative("luxActionSheet", "show", JSValue.from(new JSONObject("{\"title\":\"分享到\",\"data\":[{\"title\":\"朋友圈\"}]}")));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = shownSheet().getView().findViewById(com.velvatra.lux.R.id.lux_action_sheet_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertTrue(list.getChildAt(0).isEnabled());
    }
}
