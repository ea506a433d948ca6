/*
 * Builds a toolbar whose title, title color and shadow come from script properties, plus at most
 * one left and one right item. applyProperty stores the click event names. blend then creates each
 * side's item through createItem on the first update that carries a props object, and on later
 * updates only reapplies properties to that same item through applyItemProperties. itemStyle
 * selects one of three kinds of item: plain text, an icon font glyph, or a custom view built from
 * a script sub node. A click on an item calls back into script with the event name in force when
 * its properties were last applied.
 */
package com.velvatra.briralio_lux;

import android.text.TextUtils;
import android.view.View;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.RedDotBadgeItem;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;

import java.util.HashMap;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

/**
 * Briralio node named "LuxToolbar". It holds at most one left item and one right item. Each is
 * created on the first blend that carries a "leftView" or "rightView" props object and is updated
 * in place afterwards.
 */
@DoricPlugin(name = "LuxToolbar")
public class BriralioLuxToolbarNode extends SuperNode {
    /**
     * Script callback names for item clicks; null when the matching property is not a string.
     */
    public String leftClickEvent;
    public String rightClickEvent;

    /**
     * Created once by blend and then updated in place; null until the first matching props arrive.
     */
    public ToolbarItem leftItem;
    public ToolbarItem rightItem;

    public BriralioLuxToolbarNode(DoricContext briralioContext) {
        super(briralioContext);
        new HashMap<>();
    }

    @Override
    public void blend(View target, String key, JSValue val) {
        applyProperty((LuxToolbar) target, key, val);
    }

    @Override
    public View build() {
        return createToolbar();
    }

    public void applyProperty(LuxToolbar target, String key, JSValue val) {
        switch (key) {
            case "title":
                if (val.isString()) {
                    ((LuxToolbar) mView).setTitle(val.asString().toString());
                }
                break;
            case "titleColor":
                if (val.isNumber()) {
                    ((LuxToolbar) mView).setTitleColor(val.asNumber().toInt());
                }
                break;
            case "showShadow":
                if (val.isBoolean()) {
                    ((LuxToolbar) mView).setShowShadow(val.asBoolean().value());
                }
                break;
            case "rightViewClick":
                // A non-string value clears the event, after which clicks on that side do nothing
                // once its properties are next applied.
                if (val.isString()) {
                    rightClickEvent = val.asString().value();
                } else {
                    rightClickEvent = null;
                }
                break;
            case "leftViewClick":
                if (val.isString()) {
                    leftClickEvent = val.asString().value();
                } else {
                    leftClickEvent = null;
                }
                break;
            default:
                super.blend(target, key, val);
        }
    }

    /**
     * Sub node updates are not routed anywhere, and getSubNodeById returns null for every id.
     */
    @Override
    public void blendSubNode(JSObject body) {

    }

    @Override
    public ViewNode getSubNodeById(String id) {
        return null;
    }

    /**
     * Starts from the toolbar's default style, which the property setters then adjust.
     */
    public LuxToolbar createToolbar() {
        LuxToolbar toolBar = new LuxToolbar(getContext());
        toolBar.setDefaultStyle(true);
        return toolBar;
    }

    /**
     * Creates, initialises and blends a sub node from a script object holding id, type and props,
     * with this toolbar as parent; createItem uses only its view.
     */
    public final ViewNode createContentNode(JSObject jsObject) {
        String subId = jsObject.getProperty("id").asString().value();
        String subType = jsObject.getProperty("type").asString().value();
        ViewNode viewNode = ViewNode.create(getBriralioContext(), subType);
        viewNode.setId(subId);
        viewNode.init(this);
        viewNode.blend(jsObject.getProperty("props").asObject());
        return viewNode;
    }

    public final ToolbarItem createItem(JSObject jsObject, String eventName){
        // itemStyle defaults to 0, plain text, when it is missing or not a number.
        int itemStyle = jsObject.getProperty("itemStyle").isNumber()
                ? jsObject.getProperty("itemStyle").asNumber().toInt() : 0;
        ToolbarItem toolbarItem;
        // item style: 2 custom view, 1 icon font, otherwise plain text
        if (itemStyle == 2) {
            // Style 2 needs a contentView object, whose sub node view becomes the item content.
            JSObject cJSObject = jsObject.getProperty("contentView").asObject();
            ViewNode viewNode = createContentNode(cJSObject);
            View contentView = viewNode.getNodeView();
            toolbarItem = new ToolbarItem(2, contentView);
        } else if (itemStyle == 1) {
            // Icon and text items start with empty text, which applyItemProperties fills in.
            toolbarItem = new ToolbarItem(1, "");
        } else {
            toolbarItem = new ToolbarItem(0, "");
        }
        applyItemProperties(jsObject, eventName, toolbarItem);
        return toolbarItem;
    }

    public final void applyItemProperties(JSObject jsObject, String eventName, ToolbarItem toolbarItem) {
        // itemStyle is read again because this method also runs on its own during later blends.
        int itemStyle = jsObject.getProperty("itemStyle").isNumber()
                ? jsObject.getProperty("itemStyle").asNumber().toInt() : 0;
        if (jsObject.getProperty("textColor").isNumber()) {
            toolbarItem.setColor(jsObject.getProperty("textColor").asNumber().toInt());
        }

        // A missing or non-string text becomes an empty string.
        String text = jsObject.getProperty("text").isString() ? jsObject.getProperty("text").toString() : "";
        if (itemStyle == 0) {
            toolbarItem.setText(text);
        } else if (itemStyle == 1) {
            toolbarItem.setText(text);
            JSValue fontV = jsObject.getProperty("font");

            if (fontV.isString()) {
                String fontStr = fontV.asString().value();
                // The font name is lowercased and looked up as a font resource in this app's
                // package, so "IconFont" is sought as font "iconfont". A found id greater than 0
                // sets that resource; otherwise the original string is used as a font name.
                int id = getContext().getResources().getIdentifier(
                        fontStr.toLowerCase(), "font", getContext().getPackageName());
                if (id > 0) {
                    toolbarItem.setFontRes(id);
                } else {
                    toolbarItem.setFontName(fontStr);
                }
            } else {
                // Without a font property, the font name of a default LuxIconFont is used.
                LuxIconFont iconFont = new LuxIconFont(getContext());
                toolbarItem.setFontName(iconFont.fontName);
            }

        }

        // A null badgeView skips setBadge, so any earlier badge on the item stays as it is.
        if (!jsObject.getProperty("badgeView").isNull()) {
            applyBadge(toolbarItem, jsObject.getProperty("badgeView").asObject());
        }
        setItemClickListener(toolbarItem, eventName);
    }

    public final void applyBadge(ToolbarItem toolbarItem, JSObject jsObject){
        // Any exception while reading or setting the badge is swallowed, so a bad badge object
        // skips this badge update instead of failing the whole blend.
        try {
            RedDotBadgeItem badgeItem = new RedDotBadgeItem();
            if (jsObject.getProperty("badgeId").isString()) {
                badgeItem.setBadgeId(jsObject.getProperty("badgeId").asString().value());
            }
            if (jsObject.getProperty("badgeText").isString()) {
                badgeItem.setBadgeText(jsObject.getProperty("badgeText").asString().value());
            }
            if (jsObject.getProperty("badgeType").isNumber()) {
                badgeItem.setBadgeType(jsObject.getProperty("badgeType").asNumber().toInt());
            }
            toolbarItem.setBadge(badgeItem);
        } catch (Exception ignore) {
        }
    }

    /**
     * The event name is captured when the listener is made, so each applyItemProperties call
     * attaches a listener with the current name; a null or empty name makes clicks do nothing.
     */
    public final void setItemClickListener(ToolbarItem item, final String eventName){
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                if (!TextUtils.isEmpty(eventName)) {
                    callJSResponse(eventName);
                }
            }
        });
    }

    @Override
    public void blend(JSObject jsObject) {
        super.blend(jsObject);
        JSValue leftView = jsObject.getProperty("leftView");
        JSValue rightView = jsObject.getProperty("rightView");

        // Both leftView and its props must be objects, or the left item is left untouched. The
        // listener is bound to whatever leftClickEvent holds at this point.
        if (leftView.isObject() && leftView.asObject().getProperty("props").isObject()) {
            JSObject cJSObject = leftView.asObject().getProperty("props").asObject();
            if (leftItem == null){
                leftItem = createItem(cJSObject, leftClickEvent);
                ((LuxToolbar)mView).addLeftItem(leftItem);
            } else {
                applyItemProperties(cJSObject, leftClickEvent, leftItem);
            }
        }

        if (rightView.isObject() && rightView.asObject().getProperty("props").isObject()) {
            JSObject cJSObject = rightView.asObject().getProperty("props").asObject();
            // Same create-once-then-update handling as the left side, using the right click event.
            if (rightItem == null){
                rightItem = createItem(cJSObject, rightClickEvent);
                ((LuxToolbar)mView).addRightItem(rightItem);
            } else {
                applyItemProperties(cJSObject, rightClickEvent, rightItem);
            }
        }
    }
}
