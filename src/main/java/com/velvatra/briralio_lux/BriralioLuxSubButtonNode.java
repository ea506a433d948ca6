/*
 * build is overridden to return createSubButton's view. Every inherited blend call from
 * BriralioLuxButtonNode therefore styles a LuxButton whose type was set to 1 before any property
 * arrives.
 */
package com.velvatra.briralio_lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

/**
 * Shares all properties with BriralioLuxButtonNode. Only the view it builds differs: a LuxButton with
 * button type 1.
 */
@DoricPlugin(name = "LuxSubButton")
public class BriralioLuxSubButtonNode extends BriralioLuxButtonNode {

    public BriralioLuxSubButtonNode(DoricContext context) {
        super(context);
    }

    @Override
    public LuxButton build() {
        AppMethodBeat.i(21376);
        LuxButton imageView = createSubButton();
        AppMethodBeat.o(21376);
        return imageView;
    }

    public LuxButton createSubButton() {
        AppMethodBeat.i(21374);
        LuxButton button = new LuxButton(getContext());
        // The type is set at creation, so inherited properties apply on top of it.
        button.setButtonType(1);
        AppMethodBeat.o(21374);
        return button;
    }
}
