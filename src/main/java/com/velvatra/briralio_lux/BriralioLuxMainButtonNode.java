/*
 * Supplies the native view for the LuxMainButton script type, a LuxButton made by createButton.
 */
package com.velvatra.briralio_lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

/**
 * Only build is overridden. All property handling is inherited from BriralioLuxButtonNode.
 */
@DoricPlugin(name = "LuxMainButton")
public class BriralioLuxMainButtonNode extends BriralioLuxButtonNode {

    public BriralioLuxMainButtonNode(DoricContext context) {
        super(context);
    }

    @Override
    public LuxButton build() {
        AppMethodBeat.i(21310);
        LuxButton button = createButton();
        AppMethodBeat.o(21310);
        return button;
    }

    public LuxButton createButton() {
        AppMethodBeat.i(21308);
        LuxButton button = new LuxButton(getContext());
        // The button type is fixed here at creation, before any blended property reaches the new
        // button.
        button.setButtonType(0);
        AppMethodBeat.o(21308);
        return button;
    }
}
