/*
 * Maps JS props onto a LuxBaseCell, a settings-style row with title, subtitle, arrow icon, switch
 * and bottom line. build creates a bare cell, and blend sends every prop through applyProp, which
 * checks the JS type, converts sizes and margins from dp to px and passes colors as int values.
 * didSwitch installs a listener that calls the named JS function with the new switch state.
 * isSwitchOn raises suppressSwitchCallback around its own setSwitchChecked call, so a state pushed
 * from JS is not echoed back to JS.
 */
package com.velvatra.briralio_lux;

import android.annotation.SuppressLint;
import android.view.View;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.cell.LuxBaseCell;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

/**
 * Briralio view node named "LuxBaseCell" that maps JS props onto a LuxBaseCell.
 */
@DoricPlugin(name = "LuxBaseCell")
public class BriralioLuxBaseCellNode extends ViewNode {
    /**
     * True only while isSwitchOn is being applied. This holds only if setSwitchChecked notifies
     * the listener synchronously, before the flag is cleared again.
     */
    public boolean suppressSwitchCallback = false;

    public BriralioLuxBaseCellNode(DoricContext context) {
        super(context);
    }

    @Override
    @SuppressLint("CheckResult")
    public void blend(View view, String prop, JSValue jsValue) {
        applyProp((LuxBaseCell) view, prop, jsValue);
    }

    @Override
    @SuppressLint("CheckResult")
    public View build() {
        return createCell();
    }

    @SuppressLint("CheckResult")
    public void applyProp(LuxBaseCell baseCell, String prop, JSValue jsValue) {
        switch (prop) {
            case "title":
                if (jsValue.isString()) {
                    baseCell.setTitle(jsValue.asString().value());
                }
                break;
            case "titleSize":
                if (jsValue.isNumber()) {
                    // Font sizes arrive in dp, so a value of 14 becomes 42 px on a screen with
                    // density 3.
                    baseCell.setTitleSize(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "titleColor":
                if (jsValue.isNumber()) {
                    // Colors arrive as packed int values and are applied as they are.
                    baseCell.setTitleColor(jsValue.asNumber().toInt());
                }
                break;
            case "subTitle":
                if (jsValue.isString()) {
                    baseCell.setSubTitle(jsValue.asString().value());
                }
                break;
            case "subTitleSize":
                if (jsValue.isNumber()) {
                    baseCell.setSubTitleSize(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "subTitleColor":
                if (jsValue.isNumber()) {
                    baseCell.setSubTitleColor(jsValue.asNumber().toInt());
                }
                break;
            case "showArrow":
                if (jsValue.isBoolean()) {
                    baseCell.showArrow(jsValue.asBoolean().value());
                }
                break;
            case "iconFontText":
                if (jsValue.isString()) {
                    String iconFontText = jsValue.asString().value();
                    String iconFontContent = iconFontText;
                    // A "0x"-prefixed value is read as a hexadecimal code point and turned into
                    // its character(s): "0x41" gives "A". Any other string is used as literal
                    // text. The text after the prefix must be valid hex for parseInt to succeed.
                    if(iconFontText.startsWith("0x"))
                    {
                        iconFontContent = String.valueOf(Character.toChars(Integer.parseInt(iconFontText.replace("0x",""),16)));
                    }
                    baseCell.setArrowText(iconFontContent);
                }
                break;
            case "arrowSize":
                if (jsValue.isNumber()) {
                    baseCell.setArrowSize(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "arrowColor":
                if (jsValue.isNumber()) {
                    baseCell.setArrowColor(jsValue.asNumber().toInt());
                }
                break;
            case "isSwitchOn":
                if (jsValue.isBoolean()) {
                    // The flag brackets the programmatic change so the didSwitch listener returns
                    // early instead of calling JS.
                    suppressSwitchCallback = true;
                    baseCell.setSwitchChecked(jsValue.asBoolean().value());
                    suppressSwitchCallback = false;
                }
                break;
            case "didSwitch":
                if (jsValue.isString()) {
                    String callbackName = jsValue.asString().value();
                    // Each didSwitch prop replaces the earlier listener; the callback name is
                    // captured at the moment the listener is created.
                    baseCell.setOnCheckedChangeListener(new LuxBaseCell.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(LuxBaseCell cell, boolean checked) {
                            if (suppressSwitchCallback) {
                                return;
                            }
                            // Fires for user toggles; the JS response result is ignored.
                            callJSResponse(callbackName, checked);
                        }
                    });
                }
                break;
            case "showSwitch":
                if (jsValue.isBoolean()) {
                    baseCell.showSwitch(jsValue.asBoolean().value());
                }
                break;
            case "switchEnable":
                if (jsValue.isBoolean()) {
                    baseCell.setSwitchEnable(jsValue.asBoolean().value());
                }
                break;
            case "showBottomLine":
                if (jsValue.isBoolean()) {
                    baseCell.showBottomLine(jsValue.asBoolean().value());
                }
                break;
            case "bottomLineMarginLeft":
                if (jsValue.isNumber()) {
                    baseCell.setBottomLineMarginLeft(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "bottomLineMarginRight":
                if (jsValue.isNumber()) {
                    baseCell.setBottomLineMarginRight(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            default:
                super.blend(baseCell, prop, jsValue);
                break;
        }
    }

    @SuppressLint("CheckResult")
    public LuxBaseCell createCell() {
        // Returns a cell with default settings; all configuration comes later through blend.
        LuxBaseCell baseCell = new LuxBaseCell(getContext());
        return baseCell;
    }
}
