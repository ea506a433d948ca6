/*
 * Bridges a LuxNoticeCell that may carry a script-built end view. build creates the cell with this
 * node as its close-click listener. blend(JSObject) lets the base class apply the ordinary keys,
 * which reach setCellProperty. Then, when "endView" is an object, it builds the child node once,
 * attaches a click listener and hands the child's view and layout size to the cell. Later updates
 * to the child come through blendSubNode.
 */
package com.velvatra.briralio_lux;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.cell.LuxNoticeCell;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxNoticeCell")
public class BriralioLuxNoticeCellNode extends SuperNode implements View.OnClickListener {

    /**
     * Event ids for the close button and the end view; a non-string value clears them to null, and
     * a null or empty id stops that click from being sent.
     */
    public String closeClickEvent, endViewClickEvent;
    /**
     * The single child node for the end view, created the first time an "endView" object is
     * blended and then reused.
     */
    public ViewNode endViewNode;

    public BriralioLuxNoticeCellNode(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(View view, String s, JSValue jsValue) {
        AppMethodBeat.i(21326);
        setCellProperty((LuxNoticeCell) view, s, jsValue);
        AppMethodBeat.o(21326);
    }

    @Override
    public void blendSubNode(JSObject jsObject) {
        AppMethodBeat.i(21321);
        // Because the lookup always returns endViewNode, the props go to the end view whatever the
        // id says; before an end view exists the update is dropped.
        ViewNode viewNode = getSubNodeById(jsObject.getProperty("id").asString().value());
        if (viewNode != null) {
            viewNode.blend(jsObject.getProperty("props").asObject());
        }
        AppMethodBeat.o(21321);
    }

    @Override
    public View build() {
        AppMethodBeat.i(21327);
        LuxNoticeCell cell = createCell();
        AppMethodBeat.o(21327);
        return cell;
    }

    // The end view is the only sub node, whatever id is asked for
    @Override
    public ViewNode getSubNodeById(String id) {
        return endViewNode;
    }

    public void setCellProperty(LuxNoticeCell cell, String k, JSValue jsValue) {
        AppMethodBeat.i(21319);

        switch (k) {
            case "closeClick":
                if (jsValue.isString()) {
                    closeClickEvent = jsValue.asString().value();
                } else {
                    closeClickEvent = null;
                }
                break;
            case "endViewClick":
                if (jsValue.isString()) {
                    endViewClickEvent = jsValue.asString().value();
                } else {
                    endViewClickEvent = null;
                }
                break;
            case "text":
                if (jsValue.isString()) {
                    cell.setText(jsValue.asString().value());
                }
                break;
            case "showArrow":
                if (jsValue.isBoolean()) {
                    cell.setShowArrow(jsValue.asBoolean().value());
                }
                break;
            case "showClose":
                if (jsValue.isBoolean()) {
                    cell.setShowClose(jsValue.asBoolean().value());
                }
                break;
            case "singleLine":
                // Only a true value acts, turning on the marquee; false or a non-boolean leaves
                // the cell as it was, so this key cannot turn it off.
                if (jsValue.isBoolean() && jsValue.asBoolean().value()) {
                    cell.enableMarquee();
                }
                break;
            case "textColor":
                if (jsValue.isNumber()) {
                    cell.setTextColor3(jsValue.asNumber().toInt());
                }
                break;
            default:
                super.blend(cell, k, jsValue);
                break;
        }
        AppMethodBeat.o(21319);

    }

    public LuxNoticeCell createCell() {
        AppMethodBeat.i(21317);
        LuxNoticeCell cell = new LuxNoticeCell(getContext());
        cell.setCloseClickListener(this);
        AppMethodBeat.o(21317);
        return cell;
    }

    @Override
    public void blend(JSObject props) {
        AppMethodBeat.i(21322);
        super.blend(props);
        JSValue value = props.getProperty("endView");
        if (value.isObject()) {
            ((LuxNoticeCell) mView).clearEndView();
            if (endViewNode == null) {
                endViewNode = createEndViewNode(value.asObject());
            }
            // setOnClickListener replaces the previous listener, so repeated blends do not stack
            // click handlers on the child.
            endViewNode.getNodeView().setOnClickListener(new View.OnClickListener() {
                @Override
                @TrackerDataInstrumented
                public void onClick(View v) {
                    AppMethodBeat.i(21313);

                    if (!TextUtils.isEmpty(endViewClickEvent)) {
                        callJSResponse(endViewClickEvent);
                    }
                    AutoTrackerHelper.onViewClick(v);
                    AppMethodBeat.o(21313);
                }
            });
            ((LuxNoticeCell) mView).setEndView(endViewNode.getNodeView(), endViewNode.getLayoutParams().width, endViewNode.getLayoutParams().height);
        }
        AppMethodBeat.o(21322);
    }

    /**
     * Makes the child from the script object's type and id, links it to this node through init,
     * then applies its props.
     */
    public final ViewNode createEndViewNode(JSObject jsObject) {
        AppMethodBeat.i(21323);
        String id = jsObject.getProperty("id").asString().value();
        String type = jsObject.getProperty("type").asString().value();
        ViewNode child = ViewNode.create(getBriralioContext(), type);
        child.setId(id);
        child.init(this);
        child.blend(jsObject.getProperty("props").asObject());
        AppMethodBeat.o(21323);
        return child;
    }

    /**
     * The cell calls this for its close action; AutoTrackerHelper.onViewClick runs on every click,
     * whether or not a close event id is set.
     */
    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(21325);

        if (!TextUtils.isEmpty(closeClickEvent)) {
            callJSResponse(closeClickEvent);
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(21325);
    }

}
