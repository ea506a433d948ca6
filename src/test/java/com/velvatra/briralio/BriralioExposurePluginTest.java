/*
 * Checks the "bxExposure" plugin with a small list node registered alongside it. The node builds a
 * RecyclerView of three fixed-height rows. First, exposure is requested for a view id that has no
 * node yet, and the call is refused. The node is then created under that id, the call is repeated
 * and the list is laid out in an activity. The script callbacks, recorded as "id:value", must then
 * hold one entry per shown row.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.plugin.BriralioBxExposurePlugin;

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
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

/** Exposure of a script's list: each item shown reaches the script's callback once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioExposurePluginTest {

    /** The script's list, as a node over a RecyclerView of three rows. */
    @DoricPlugin(name = "ThreeRows")
    public static class ThreeRowsNode extends ViewNode<RecyclerView> {
        public ThreeRowsNode(DoricContext context) {
            super(context);
        }

        /**
         * Builds a vertical list with three empty rows that bind no data. The rows exist only so
         * that the list has items to lay out and report.
         */
        @Override
        public RecyclerView build() {
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View row = new View(parent.getContext());
                    // Each row is 100 px tall and as wide as the list, so all three fit on screen
                    // together and each counts as shown.
                    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    return new RecyclerView.ViewHolder(row) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 3;
                }
            });
            return list;
        }
    }

    @Test
    public void shownRowsReachTheCallbackAndAMissingListIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioBxExposurePlugin.class);
        registry.registerViewNode(ThreeRowsNode.class);
        DoricContext context = new DoricContext(activity, registry);
        List<String> callbacks = new ArrayList<>();
        context.setScriptCallbacks((id, resolved, value) -> callbacks.add(id + ":" + value.toJavaObject()));

        // No node named "list" exists yet, so the call is refused with the message asserted below.
        AsyncResult<JSValue> missing = context.callNative("bxExposure", "exposure", JSValue.from(
                new JSONObject("{\"viewList\":[\"list\"],\"callbackId\":\"onExpose\"}")));
        assertEquals("Not Found ListView", ((DoricPromise.Rejection) missing.getResult()).reason.toJavaObject());

        // The node is created under the view id "list", the same id that viewList names.
        ViewNode<?> list = context.createViewNode("ThreeRows", "list");
        // An empty blend is enough to build the RecyclerView the plugin looks for.
        list.blend(new com.github.pengfeizhou.jscore.JSObject());
        AsyncResult<JSValue> bound = context.callNative("bxExposure", "exposure", JSValue.from(
                new JSONObject("{\"viewList\":[\"list\"],\"callbackId\":\"onExpose\"}")));
        // Once the list exists, the call resolves straight away; exposures arrive later through
        // the callback.
        assertTrue(bound.hasResult());
        activity.setContentView(list.getView());
        // Idling lays out the list in the activity. Each of the three rows is then reported once,
        // in order, with its position as a script number (0.0, 1.0, 2.0).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onExpose:0.0, onExpose:1.0, onExpose:2.0]", callbacks.toString());
    }
}
