/*
 * Backs a JS switch view. The constructor resolves default colors, applyProperty handles
 * tintColor, onSwitch and state, and blend(JSObject) rebuilds the thumb and track tint lists after
 * each property batch so a new tintColor takes effect. The updatingFromJs flag, set around
 * setChecked, keeps a state pushed from JS from echoing back through the onSwitch callback, while
 * user toggles still reach JS. getState reads the checked state of the built view.
 */
package com.velvatra.briralio_lux;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.button.LuxSwitch;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

/**
 * Briralio view node "LuxSwitch". It reports user toggles to JS and tints the thumb and track from
 * tintColor.
 */
@DoricPlugin(name = "LuxSwitch")
public class BriralioLuxSwitchNode extends ViewNode {

    /**
     * True only during a JS-driven setChecked. The change listener checks it to skip the callback.
     */
    public boolean updatingFromJs = false;

    public int tintColor;
    public int uncheckedThumbColor;
    public int uncheckedTrackColor;

    public BriralioLuxSwitchNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(21381);
        // Falls back through two theme attributes and then a color resource, and a result of 0
        // moves on to the next source.
        tintColor = LuxResourcesKt.getAttrColor(R.attr.attrFirst, getContext());
        if (tintColor == 0) {
            tintColor = LuxResourcesKt.getAttrColor(R.attr.attrSecond, getContext());
        }
        if (tintColor == 0) {
            tintColor = getContext().getResources().getColor(R.color.colorSecond);
        }
        uncheckedThumbColor = getContext().getResources().getColor(R.color.colorFirst);
        // An alpha of 77 out of 255 is about 30% opacity.
        uncheckedTrackColor = withAlpha(getContext().getResources().getColor(R.color.colorThird), 77);
        AppMethodBeat.o(21381);
    }

    /**
     * Keeps the RGB channels and replaces alpha. For example, withAlpha(0xFF2196F3, 77) gives
     * 0x4D2196F3.
     */
    public static int withAlpha(int color, int alpha) {
        AppMethodBeat.i(21384);
        int newColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        AppMethodBeat.o(21384);
        return newColor;
    }

    @Override
    public void blend(View v, String s, JSValue jsValue) {
        AppMethodBeat.i(21390);
        applyProperty((LuxSwitch) v, s, jsValue);
        AppMethodBeat.o(21390);
    }

    @Override
    public View build() {
        AppMethodBeat.i(21391);
        LuxSwitch luxSwitch = createSwitch();
        AppMethodBeat.o(21391);
        return luxSwitch;
    }

    public void applyProperty(LuxSwitch luxSwitch, String key, JSValue value) {
        AppMethodBeat.i(21387);
        switch (key) {
            case "tintColor":
                // A non-number is ignored. The stored color is only applied later, in
                // blend(JSObject).
                if (!value.isNumber()) {
                    AppMethodBeat.o(21387);
                    return;
                }
                tintColor = value.asNumber().toInt();
                break;
            case "onSwitch":
                if (!value.isString()) {
                    AppMethodBeat.o(21387);
                    return;
                }
                // The id is captured in the listener, and each new onSwitch value replaces the
                // listener.
                final String callbackId = value.asString().value();
                luxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @TrackerDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppMethodBeat.i(21379);
                        // Skips the JS callback for changes made by the state property, while the
                        // tracker call runs in both branches.
                        if (updatingFromJs) {
                            AutoTrackerHelper.onViewLongClick(buttonView);
                            AppMethodBeat.o(21379);
                            return;
                        }
                        callJSResponse(callbackId, isChecked);
                        AutoTrackerHelper.onViewLongClick(buttonView);
                        AppMethodBeat.o(21379);
                    }
                });
                break;
            case "state":
                if (!value.isBoolean()) {
                    AppMethodBeat.o(21387);
                    return;
                }
                // CompoundButton calls the listener inside setChecked when the state changes, so
                // the flag must be true for exactly that call.
                updatingFromJs = true;
                luxSwitch.setChecked(value.asBoolean().value());
                updatingFromJs = false;
                break;
            default:
                // Unhandled keys go to ViewNode's own blend.
                super.blend(luxSwitch, key, value);
        }
        AppMethodBeat.o(21387);
    }

    public LuxSwitch createSwitch() {
        AppMethodBeat.i(21385);
        LuxSwitch luxSwitch = new LuxSwitch(getContext());
        AppMethodBeat.o(21385);
        return luxSwitch;
    }

    @DoricMethod
    public boolean getState() {
        AppMethodBeat.i(21388);
        boolean state = ((LuxSwitch) mView).isChecked();
        AppMethodBeat.o(21388);
        return state;
    }

    @Override
    public void blend(JSObject obj) {
        AppMethodBeat.i(21389);
        // Properties are applied first, so the tint lists use any tintColor from this batch.
        super.blend(obj);
        // The empty state set matches any state not matched before it, so the checked entry must
        // come first.
        ColorStateList thumbStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // unchecked
                },
                new int[]{
                        tintColor, // thumb when checked
                        uncheckedThumbColor // thumb when unchecked
                }
        );
        // The checked track uses the tint at the same 77 alpha as the unchecked track color.
        ColorStateList trackStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // unchecked
                },
                new int[]{
                        withAlpha(tintColor, 77), // track when checked
                        uncheckedTrackColor // track when unchecked
                }
        );
        ((LuxSwitch) mView).setThumbTintList(thumbStateList);
        ((LuxSwitch) mView).setTrackTintList(trackStateList);
        AppMethodBeat.o(21389);
    }
}
