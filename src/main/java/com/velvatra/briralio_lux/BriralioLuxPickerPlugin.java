/*
 * Shows a picker of one to three wheels to JS and reports back through two stored callback ids.
 * show builds a fresh picker from the titles arrays, applies default indexes and attaches an
 * InnerListener to each used wheel. Each wheel scroll updates selectedIndexes and resolves the
 * select callback, and confirming resolves the finish callback through onOptionsSelect. reload
 * needs an earlier show, since it reuses that picker and replays the rows held in selectedIndexes
 * onto new titles. selectedIndexes is replaced on every show, while the callback ids keep their
 * old values when the new params lack them.
 */
package com.velvatra.briralio_lux;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.lux.component.picker.pickerview.builder.LuxOptionsPickerBuilder;
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener;
import com.velvatra.lux.component.picker.pickerview.view.LuxOptionsPickerView;
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener;
import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

/**
 * Exposes an options picker with up to three wheels to Briralio as "luxPicker". Each show call builds
 * a new picker and drops the reference to the previous one.
 */
@DoricPlugin(name = "luxPicker")
public class BriralioLuxPickerPlugin extends DoricJavaPlugin implements LuxPickerOptionsSelectListener {

    /**
     * Built anew by each show and null until the first one, which makes reload return without
     * doing anything.
     */
    public LuxOptionsPickerView<String> picker;

    /**
     * Resolved with the final choice. It is kept from an earlier show when the new onFinished is
     * not a string.
     */
    public String finishCallbackId;

    /**
     * Resolved on every wheel scroll through InnerListener.
     */
    public String selectCallbackId;

    // Current row of each wheel, keyed by the column index
    public JSONObject selectedIndexes;

    public BriralioLuxPickerPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    /**
     * The picker calls this because the plugin was passed to the builder as its listener. The
     * result always holds three entries in wheel order, as {"selectedArray":[o1,o2,o3]}, even when
     * fewer wheels were set up.
     */
    @Override
    public void onOptionsSelect(int option1, int option2, int option3, View v) {
        AppMethodBeat.i(21349);
        // With no finish id there is nothing to notify, so the choice is dropped.
        if (TextUtils.isEmpty(finishCallbackId)) {
            AppMethodBeat.o(21349);
            return;
        }
        JSONArray array = new JSONArray();
        array.put(option1);
        array.put(option2);
        array.put(option3);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("selectedArray", array);
            // A new promise is built from the stored id, not taken from the promise that was
            // passed to show.
            DoricPromise promise = new DoricPromise(getBriralioContext(), finishCallbackId);
            promise.resolve(new JavaValue(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(21349);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void reload(JSObject object, DoricPromise promise) {
        AppMethodBeat.i(21347);
        // Without an earlier show there is no picker to update.
        if (picker == null) {
            AppMethodBeat.o(21347);
            return;
        }
        JSValue titles = object.getProperty("titles");
        if (titles.isArray()) {
            int index0 = 0;
            int index1 = 0;
            int index2 = 0;
            // Restores the rows tracked by InnerListener so the new titles keep the current
            // selection. A missing key makes get throw, so the later indexes stay 0. For example,
            // with one wheel, index0 is read, key "1" throws, and index1 and index2 remain 0.
            try {
                index0 = (int) selectedIndexes.get(String.valueOf(0));
                index1 = (int) selectedIndexes.get(String.valueOf(1));
                index2 = (int) selectedIndexes.get(String.valueOf(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSArray array = titles.asArray();
            JSValue[] values = array.toArray();
            // The number of inner arrays sets the wheel count. Any other count, such as 0 or 4,
            // leaves the picker unchanged.
            if (values.length == 3) {
                picker.setPicker(Arrays.asList(values[0].asArray().toStringArray()), Arrays.asList(values[1].asArray().toStringArray()), Arrays.asList(values[2].asArray().toStringArray()));
                picker.setSelectOptions(index0, index1, index2);
            } else if (values.length == 2) {
                picker.setPicker(Arrays.asList(values[0].asArray().toStringArray()), Arrays.asList(values[1].asArray().toStringArray()), null);
                picker.setSelectOptions(index0, index1);
            } else if (values.length == 1) {
                picker.setPicker(Arrays.asList(values[0].asArray().toStringArray()));
                picker.setSelectOptions(index0);
            }
        }
        AppMethodBeat.o(21347);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(21346);
        // Must be reset before the listeners are created, because each InnerListener constructor
        // seeds its column with 0.
        selectedIndexes = new JSONObject();
        // This plugin is the select listener, so confirmation arrives in onOptionsSelect.
        picker = new LuxOptionsPickerBuilder(getBriralioContext().getContext(), this)
                .build();
        JSValue titles = params.getProperty("titles");
        if (titles.isArray()) {
            JSArray array = titles.asArray();
            JSValue[] values = array.toArray();
            if (values.length == 3) {
                picker.setPicker(Arrays.asList(values[0].asArray().toStringArray()), Arrays.asList(values[1].asArray().toStringArray()), Arrays.asList(values[2].asArray().toStringArray()));
            } else if (values.length == 2) {
                picker.setPicker(Arrays.asList(values[0].asArray().toStringArray()), Arrays.asList(values[1].asArray().toStringArray()), null);
            } else if (values.length == 1) {
                picker.setPicker(Arrays.asList(values[0].asArray().toStringArray()));
            }
            // Listeners go only on wheels that have titles and are found in the view. Because of
            // this, one title array yields only key "0" in selectedIndexes.
            LuxPickerWheelView pickerWheelView0 = (LuxPickerWheelView) picker.findViewById(R.id.idFirst);
            if (pickerWheelView0 != null) {
                pickerWheelView0.setOnItemSelectedListener(new InnerListener(0));
            }
            if (values.length > 1) {
                LuxPickerWheelView pickerWheelView1 = (LuxPickerWheelView) picker.findViewById(R.id.idSecond);
                if (pickerWheelView1 != null) {
                    pickerWheelView1.setOnItemSelectedListener(new InnerListener(1));
                }
            }
            if (values.length > 2) {
                LuxPickerWheelView pickerWheelView2 = (LuxPickerWheelView) picker.findViewById(R.id.idThird);
                if (pickerWheelView2 != null) {
                    pickerWheelView2.setOnItemSelectedListener(new InnerListener(2));
                }
            }
        }
        // Applied after the titles so the indexes refer to loaded rows. An array whose length is
        // not 1, 2 or 3 is ignored.
        JSValue defaultIndexes = params.getProperty("defaultSelectedIndexes");
        if (defaultIndexes.isArray()) {
            int[] indexes = defaultIndexes.asArray().toIntArray();
            if (indexes.length == 3) {
                picker.setSelectOptions(indexes[0], indexes[1], indexes[2]);
            } else if (indexes.length == 2) {
                picker.setSelectOptions(indexes[0], indexes[1]);
            } else if (indexes.length == 1) {
                picker.setSelectOptions(indexes[0]);
            }
        }
        // The ids change only when a string is passed. Otherwise the previous show's id stays in
        // use.
        JSValue onFinished = params.getProperty("onFinished");
        if (onFinished.isString()) {
            finishCallbackId = onFinished.asString().toString();
        }

        JSValue selected = params.getProperty("selected");
        if (selected.isString()) {
            selectCallbackId = selected.asString().toString();
        }
        picker.show();
        AppMethodBeat.o(21346);
    }

    /**
     * Tracks one wheel's row in the shared selectedIndexes and forwards each scroll to JS.
     */
    public class InnerListener implements LuxPickerItemSelectedListener {
        public int component;

        /**
         * Seeds the column with 0 so reload finds a value even if this wheel never scrolls.
         * Nothing is stored while selectedIndexes is null.
         */
        public InnerListener(int i) {
            AppMethodBeat.i(21343);
            this.component = i;
            if (selectedIndexes != null) {
                try {
                    selectedIndexes.put(String.valueOf(component), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(21343);
        }

        @Override
        public void onItemSelected(int index) {
            AppMethodBeat.i(21344);
            // The row is stored before the callback check, so reload sees it even when no select
            // id is set.
            if (selectedIndexes != null) {
                try {
                    selectedIndexes.put(String.valueOf(component), index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(selectCallbackId)) {
                AppMethodBeat.o(21344);
                return;
            }
            JSONObject object = new JSONObject();
            try {
                // For example, scrolling the second wheel to row 4 resolves
                // {"component":1,"row":4}.
                object.put("component", component);
                object.put("row", index);

                DoricPromise promise = new DoricPromise(getBriralioContext(), selectCallbackId);
                promise.resolve(new JavaValue(object));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(21344);
        }
    }
}
