/*
 * Gives script toast and loading-dialog calls, each run on the UI thread. The success and fail
 * toasts fall back to a default when "message" is not a string. Every loading dialog shown stays
 * in dialogs until dismiss closes them together.
 */
package com.velvatra.briralio_lux;

import android.app.Dialog;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSString;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

/**
 * Briralio plugin named "luxToast"; every method runs on the UI thread. Loading dialogs are kept in
 * dialogs so that dismiss() can close all of those shown since the previous dismiss.
 */
@DoricPlugin(name = "luxToast")
public class BriralioLuxToastPlugin extends DoricJavaPlugin {
    public BriralioLuxToastPlugin(DoricContext context) {
        super(context);
    }

    /**
     * Loading dialogs opened by showLoading since the last dismiss, in the order they were shown.
     */
    public List<Dialog> dialogs = new ArrayList<>();

    @DoricMethod(thread = ThreadMode.UI)
    public void showSuccess(JSObject jsObject) {
        JSValue msg = jsObject.getProperty("message");
        // Only a script string counts as a message; a missing or numeric value shows the resource
        // default through showLong.
        if (msg instanceof JSString) {
            LuxToast.showPlainShort(msg.asString().value());
        } else {
            LuxToast.showLong(LuxResourcesKt.getResString(R.string.lux_toast_default_message));
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showFail(JSObject jsObject) {
        JSValue msg = jsObject.getProperty("message");
        if (msg instanceof JSString) {
            LuxToast.showShort(msg.asString().value());
        }else {
            // With no string message, the no-argument showShort is used.
            LuxToast.showShort();
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject jsObject) {
        // Unlike the other toasts, this reads message as a string with no type check.
        String msg = jsObject.getProperty("message").asString().value();
        LuxToast.showShortWithoutIcon(msg);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showLoading(JSObject jsObject) {
        JSValue msg = jsObject.getProperty("message");
        if (msg instanceof JSString) {
            dialogs.add(LuxToast.showLoadingWithMessage(getBriralioContext().getContext(),msg.asString().value()));
        }else {
            dialogs.add(LuxToast.showLoading(getBriralioContext().getContext()));
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void dismiss() {
        // Each stored dialog is dismissed and then the list is emptied, so a second dismiss does
        // nothing.
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
