/*
 * Bridges a script-declared indicator to a native LuxIndicator view. build makes the view through
 * createIndicator, and each property pushed from script reaches blend, which forwards it to
 * setIndicatorProperty. That method matches the key, checks that the value is a number, converts
 * it to an int and calls the matching setter. Keys it does not know fall through to the base
 * ViewNode handling, so generic view keys still work on the indicator.
 */
package com.velvatra.briralio_lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.component.indicator.LuxIndicator;
import com.velvatra.lux.utils.LuxScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxIndicator")
public class BriralioLuxIndicatorNode extends ViewNode {

    public BriralioLuxIndicatorNode(DoricContext context) {
        super(context);

    }

    /**
     * Called once per property key with the view that build returned, which is why the cast to
     * LuxIndicator holds for views this node created.
     */
    @Override
    public void blend(View view, String s, JSValue jsValue) {
        AppMethodBeat.i(21290);
        setIndicatorProperty((LuxIndicator) view, s, jsValue);
        AppMethodBeat.o(21290);
    }

    @Override
    public View build() {
        AppMethodBeat.i(21291);
        LuxIndicator indicator = createIndicator();
        AppMethodBeat.o(21291);
        return indicator;
    }

    /**
     * Every branch tests isNumber first, so a value of any other type is ignored without error and
     * the indicator keeps its previous setting for that key.
     */
    public void setIndicatorProperty(LuxIndicator indicator, String k, JSValue jsValue) {
        AppMethodBeat.i(21289);
        switch (k) {
            case "normalBorderColor":
                if (jsValue.isNumber()) {
                    indicator.setNormalBorderColor(jsValue.asNumber().toInt());
                }
                break;
            case "selectedColor":
                if (jsValue.isNumber()) {
                    indicator.setSelectedColor(jsValue.asNumber().toInt());
                }
                break;
            case "selectedBorderColor":
                if (jsValue.isNumber()) {
                    indicator.setSelectedBorderColor(jsValue.asNumber().toInt());
                }
                break;
            case "normalColor":
                if (jsValue.isNumber()) {
                    indicator.setNormalColor(jsValue.asNumber().toInt());
                }
                break;
            case "count":
                if (jsValue.isNumber()) {
                    indicator.setCount(jsValue.asNumber().toInt());
                }
                break;
            // Sizes, spacing and border width go through LuxScreenUtil.dp2px first. Colors, count,
            // position and shape are passed on as received.
            case "normalSize":
                if (jsValue.isNumber()) {
                    indicator.setNormalSize(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "selectedSize":
                if (jsValue.isNumber()) {
                    indicator.setSelectedSize(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "space":
                if (jsValue.isNumber()) {
                    indicator.setSpace(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "currentPosition":
                if (jsValue.isNumber()) {
                    indicator.setCurrentPosition(jsValue.asNumber().toInt());
                }
                break;
            // Both key names set the same single border width, so whichever arrives last wins; no
            // separate width for the selected state is kept here.
            case "normalBorderWidth":
            case "selectedBorderSize":
                if (jsValue.isNumber()) {
                    indicator.setBorderWidth(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "indicatorShape":
                if (jsValue.isNumber()) {
                    indicator.setIndicatorShape(jsValue.asNumber().toInt());
                }
                break;
            // Unknown keys go to ViewNode.blend with the indicator as the view, so the base class
            // still applies the keys common to all views.
            default:
                super.blend(indicator, k, jsValue);
                break;
        }
        AppMethodBeat.o(21289);
    }

    /**
     * Creates a bare indicator with the node's context; every visual setting arrives later through
     * setIndicatorProperty.
     */
    public LuxIndicator createIndicator() {
        AppMethodBeat.i(21288);
        LuxIndicator indicator = new LuxIndicator(getContext());
        AppMethodBeat.o(21288);
        return indicator;
    }


}
