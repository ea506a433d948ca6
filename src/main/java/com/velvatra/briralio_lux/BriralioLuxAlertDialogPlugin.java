/*
 * Doric plugin, registered as "luxAlertDialog", whose show method builds a LuxAlertDialog on the
 * UI thread from string fields and links its buttons to a promise. Confirm resolves the promise
 * and cancel rejects it, and each click is also passed to AutoTrackerHelper. An exception while
 * building or showing rejects the promise with its message.
 */
package com.velvatra.briralio_lux;

import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

/**
 * lux ui 提示弹窗
 */
@DoricPlugin(name = "luxAlertDialog")
public class BriralioLuxAlertDialogPlugin extends DoricJavaPlugin {

    public BriralioLuxAlertDialogPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(final JSObject jsObject, final DoricPromise briralioPromise) {
        AppMethodBeat.i(21196);
        try {
            LuxAlertDialog.Builder builder = new LuxAlertDialog.Builder(this.getBriralioContext().getContext());
            JSValue titleV = jsObject.getProperty("title");
            JSValue contentV = jsObject.getProperty("content");
            JSValue cancelTextV = jsObject.getProperty("cancelText");
            JSValue confirmTextV = jsObject.getProperty("confirmText");
            // The JS "title" is passed to setMessage and "content" to setTitle. Fields that are
            // not strings are skipped.
            if (titleV.isString()) {
                builder.setMessage(titleV.asString().value());
            }
            if (contentV.isString()) {
                builder.setTitle(contentV.asString().value());
            }
            // A negative button exists only when "cancelText" is a string. Without it, the confirm
            // button is the only button wired to the promise.
            if (cancelTextV.isString()) {
                builder.setNegativeButton(cancelTextV.asString().value(), new DialogInterface.OnClickListener() {
                    @Override
                    @TrackerDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        AppMethodBeat.i(21190);
                        // The promise is rejected with no value, unlike the error path below,
                        // which passes a message.
                        briralioPromise.reject();
                        AutoTrackerHelper.onDialogClick(dialog, which);
                        AppMethodBeat.o(21190);
                    }
                });
            }
            // The positive button is always added, with an empty label when "confirmText" is not a
            // string.
            builder.setPositiveButton(confirmTextV.isString() ? confirmTextV.asString().value() : "", new DialogInterface.OnClickListener() {
                @Override
                @TrackerDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(21193);
                    briralioPromise.resolve();
                    AutoTrackerHelper.onDialogClick(dialog, which);
                    AppMethodBeat.o(21193);
                }
            });
            builder.show();
        } catch (Exception e) {
            // Unlike the action sheet plugin, the exception is not logged. It only rejects the
            // promise.
            briralioPromise.reject(new JavaValue(e.getLocalizedMessage()));

        }
        AppMethodBeat.o(21196);
    }

}
