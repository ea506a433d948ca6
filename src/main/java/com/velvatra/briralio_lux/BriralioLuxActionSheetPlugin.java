/*
 * Doric plugin, registered as "luxActionSheet", that turns a JS options object into a
 * LuxActionSheet and reports the user's choice through a promise. show runs on the UI thread and
 * reads the items and styling through three helpers that fall back to defaults when a field is
 * missing or has the wrong type. It then attaches a listener and shows the sheet on the host
 * activity's fragment manager. A click resolves the promise with the item position, a cancel
 * rejects it, and an exception during setup rejects it with the exception message. The sheets map
 * links the two phases: show stores the sheet under its key, and the listener removes it by that
 * same key.
 */
package com.velvatra.briralio_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

/**
 * lux ui 底部弹窗
 */
@DoricPlugin(name = "luxActionSheet")
public class BriralioLuxActionSheetPlugin extends DoricJavaPlugin {
    // 以弹出时间为 key 保存正在显示的弹窗
    public Map<Long, LuxActionSheet> sheets;

    /**
     * The sheets map starts empty for each plugin instance and is filled only by show.
     */
    public BriralioLuxActionSheetPlugin(DoricContext briralioContext) {
        super(briralioContext);
        AppMethodBeat.i(21178);
        sheets = new HashMap<>();
        AppMethodBeat.o(21178);
    }

    /**
     * If the property is an object, its "_value" property is read instead, so both {titleSize: 16}
     * and {titleSize: {_value: 16}} give 16 for Integer.class. A value that is not a number, or a
     * type other than Double, Integer, Float or Long, returns defaultValue boxed as an Integer
     * whatever type was asked for. Every caller here asks for Integer.
     */
    public Object getNumberValue(JSObject object, String field, Class type, int defaultValue) {
        AppMethodBeat.i(21186);
        JSValue jsValue = object.getProperty(field);
        if (jsValue.isObject()) {
            jsValue = jsValue.asObject().getProperty("_value");
        }
        if (jsValue.isNumber()) {
            if (type == Double.class) {
                Double value = jsValue.asNumber().toDouble();
                AppMethodBeat.o(21186);
                return value;
            } else if (type == Integer.class) {
                Integer value = jsValue.asNumber().toInt();
                AppMethodBeat.o(21186);
                return value;
            } else if (type == Float.class) {
                Float value = jsValue.asNumber().toFloat();
                AppMethodBeat.o(21186);
                return value;
            } else if (type == Long.class) {
                Long value = jsValue.asNumber().toLong();
                AppMethodBeat.o(21186);
                return value;
            }
        }
        Integer value = defaultValue;
        AppMethodBeat.o(21186);
        return value;
    }

    /**
     * Passes null as the default, so a missing or mismatched field gives null. A missing "title",
     * for example, reaches the model or builder as null.
     */
    public Object getValue(JSObject object, String field, JSValue.JSType type) {
        AppMethodBeat.i(21184);
        Object value = getValueOrDefault(object, field, type, null);
        AppMethodBeat.o(21184);
        return value;
    }

    /**
     * A value is returned only when its JS type equals the requested type and it is an array (as
     * JSValue[]), a string or a boolean. A matching number or object still falls through to
     * defValue. For example, enable: "yes" asked for as Boolean with default true gives true.
     */
    public Object getValueOrDefault(JSObject object, String field, JSValue.JSType type, Object defValue) {
        AppMethodBeat.i(21185);
        JSValue jsValue = object.getProperty(field);
        if (jsValue.getJSType() == type) {
            if (jsValue.isArray()) {
                JSValue[] values = jsValue.asArray().toArray();
                AppMethodBeat.o(21185);
                return values;
            } else if (jsValue.isString()) {
                String value = jsValue.asString().value();
                AppMethodBeat.o(21185);
                return value;
            } else if (jsValue.isBoolean()) {
                Boolean value = jsValue.asBoolean().value();
                AppMethodBeat.o(21185);
                return value;
            }
        }
        AppMethodBeat.o(21185);
        return defValue;
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(final JSObject jsObject, final DoricPromise briralioPromise) {
        AppMethodBeat.i(21181);
        try {
            // The show time in milliseconds is the key the listener uses to find this sheet. Two
            // shows in the same millisecond share a key, and the later put replaces the earlier
            // entry.
            final long key=System.currentTimeMillis();
            LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
            //set sheet's data
            JSValue jsonItems = jsObject.getProperty("data");
            List<ActionSheetModel> itemList = new ArrayList<>();
            // setItems is called only when "data" is an array. Elements that are not objects are
            // skipped and leave no slot, so later items move down one index in itemList.
            if (jsonItems.isArray()) {
                JSValue[] array = jsonItems.asArray().toArray();
                for (int i = 0; i < array.length; i++) {
                    JSValue activeJsonValue = array[i];
                    if (activeJsonValue.isObject()) {
                        JSObject jsObj = activeJsonValue.asObject();
                        ActionSheetModel model = new ActionSheetModel((String) getValue(jsObj,
                                "title", JSValue.JSType.String));
                        // An item without a boolean "enable" is added with enable set to true.
                        model.enable = (Boolean) getValueOrDefault(jsObj, "enable", JSValue.JSType.Boolean, true);
                        // Each numeric styling field falls back to 0 when it is absent or not a
                        // number.
                        model.titleColor = (Integer) getNumberValue(jsObj, "titleColor", Integer.class, 0);
                        model.titleSize = (Integer) getNumberValue(jsObj, "titleSize", Integer.class, 0);
                        model.titleTips = (String) getValueOrDefault(jsObj, "titleTips", JSValue.JSType.String, "");
                        model.tipsSize = (Integer) getNumberValue(jsObj, "tipsSize", Integer.class, 0);
                        model.tipsColor = (Integer) getNumberValue(jsObj, "tipsColor", Integer.class, 0);
                        itemList.add(model);
                    }
                }
                builder.setItems(itemList);
            }
            // The dim amount and cancelable flag are fixed here and cannot be set from JS.
            builder.setDimAmount(0.5f);
            builder.setCancelable(true);
            builder.setTitle((String) getValue(jsObject, "title", JSValue.JSType.String));
            builder.setTitleColor((Integer) getNumberValue(jsObject, "titleColor", Integer.class, 0));
            // 为 0 时保留默认字号
            int titleSizeForDefault = (Integer) getNumberValue(jsObject, "titleSize", Integer.class, 0);
            if (titleSizeForDefault != 0) {
                builder.setTitleSize(titleSizeForDefault);
            }
            builder.setTitleBold((Boolean) getValueOrDefault(jsObject, "isTitleBold", JSValue.JSType.Boolean, false));
            // "cancelTextColor" becomes the text colour of the cancel button. It is 0 when absent.
            builder.setButtonTextColor((Integer) getNumberValue(jsObject, "cancelTextColor", Integer.class, 0));
            JSValue cancelbackgroundcolors = jsObject.getProperty("cancelBackgroundColors");
            // Unlike the helpers, these entries are not type-checked. Any exception raised while
            // reading them is caught below and rejects the promise.
            if (cancelbackgroundcolors.isArray()) {
                int[] cancelBackgroundColors = new int[cancelbackgroundcolors.asArray().size()];
                JSArray jsArray = cancelbackgroundcolors.asArray();
                for (int i = 0; i < jsArray.size(); i++) {
                    // Each entry is read as an object's numeric "_value" and stored at the same
                    // index in the int array.
                    cancelBackgroundColors[i] = jsArray.get(i).asObject()
                            .getProperty("_value")
                            .asNumber()
                            .toInt();
                }
                builder.setButtonColors(cancelBackgroundColors);
            }
            // The cancel button label always comes from the app's cancel string resource, never
            // from JS.
            builder.setButtonText(LuxResourcesKt.getString(R.string.cancel));

            // The listener captures key and briralioPromise, so each shown sheet settles only its
            // own promise.
            builder.setListener(new ActionSheetListener() {
                @Override
                public void onItemClick(int position) {
                    AppMethodBeat.i(21171);
                    briralioPromise.resolve(new JavaValue(position));
                    // remove returns null once the entry is gone, which is why dismiss is guarded.
                    LuxActionSheet actionSheet= sheets.remove(key);
                    if (actionSheet!=null) {
                        actionSheet.dismiss();
                    }
                    AppMethodBeat.o(21171);
                }

                @Override
                public void onCancel() {
                    // The cancel path only drops the map entry and does not call dismiss.
                    AppMethodBeat.i(21174);
                    briralioPromise.reject(new JavaValue());
                    sheets.remove(key);
                    AppMethodBeat.o(21174);
                }
            });
            // The sheet is shown through the support fragment manager of the activity that
            // BriralioLuxUtil resolves from the Doric context.
            LuxActionSheet sheet = builder.show(BriralioLuxUtil.getFragmentActivity(this.getBriralioContext().getContext()).getSupportFragmentManager());
            // The entry is stored only after show returns. The listener callbacks then find it by
            // key.
            sheets.put(key, sheet);
        } catch (Exception e) {
            e.printStackTrace();
            briralioPromise.reject(new JavaValue(e.getLocalizedMessage()));

        }
        AppMethodBeat.o(21181);
    }

}
