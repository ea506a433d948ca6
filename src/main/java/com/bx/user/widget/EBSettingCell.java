/*
 * Setting cell whose every constructor tints its cell_container view with a translucent white once
 * the base cell is built.
 */
package com.bx.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.velvatra.lux.widget.cell.LuxBaseCell;

public class EBSettingCell extends LuxBaseCell {
    public EBSettingCell(Context context) {
        super(context);
        AppMethodBeat.i(8792);
        setupBackground();
        AppMethodBeat.o(8792);
    }

    /**
     * Must run after the superclass constructor: cell_container has to exist by then, else
     * findViewById returns null and this throws.
     */
    public void setupBackground() {
        AppMethodBeat.i(8795);
        View cell = findViewById(R.id.cell_container);
        // Alpha 0x14 is 20 of 255, about 8% opaque white.
        cell.setBackgroundColor(Color.parseColor("#14FFFFFF"));
        AppMethodBeat.o(8795);
    }

    public EBSettingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8793);
        setupBackground();
        AppMethodBeat.o(8793);
    }

    public EBSettingCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8794);
        setupBackground();
        AppMethodBeat.o(8794);
    }
}
