/*
 * Doric view node registered as JsonLabel that shows rich text in a JRichTextView. blend handles
 * jsonString for the content and linkTextClickAction for link taps, and hands every other property
 * to the base ViewNode. respondToJs exposes callJSResponse publicly, so the click listener, which
 * is given this node, can answer a script callback.
 */
package com.velvatra.briralio.common;

import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;

import app.briralio.text.BriralioTextClickListener;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "JsonLabel")
public class BriralioJRichTextNode extends ViewNode<JRichTextView> {

    public BriralioJRichTextNode(DoricContext context) {
        super(context);
    }

    @Override
    public JRichTextView build() {
        AppMethodBeat.i(32222);
        JRichTextView jRichTextView = new JRichTextView(getContext());
        AppMethodBeat.o(32222);
        return jRichTextView;
    }

    @Override
    public void blend(JRichTextView view, String property, JSValue newValue) {
        AppMethodBeat.i(32223);
        switch (property) {
            case "linkTextClickAction":
                if (newValue.isString()) {
                    String linkTextClickAction = newValue.asString().value();
                    // Each set replaces the previous listener. The action string goes to
                    // BriralioTextClickListener unchanged.
                    view.setOnTextClickListener(new BriralioTextClickListener(this, linkTextClickAction));
                }
                break;
            case "jsonString":
                // Non-string values are ignored and leave the text already shown; the string goes
                // unchanged to setRichText.
                if (newValue.isString()) {
                    view.setRichText(newValue.asString().value());
                }
                break;
            default:
                super.blend(view, property, newValue);
        }
        AppMethodBeat.o(32223);
    }

    public void respondToJs(String callbackId, String code, String message) {
        dispatchJSResponse(callbackId, code, message);
    }

    private void dispatchJSResponse(String callbackId, String code, String message) {
        AppMethodBeat.i(32226);
        callJSResponse(callbackId, code, message);
        AppMethodBeat.o(32226);
    }

}
