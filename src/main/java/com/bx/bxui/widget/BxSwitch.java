/*
 * SwitchCompat whose constructors all apply one look after the superclass setup: no background,
 * empty on and off labels, and a track from R.drawable.r.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

@Deprecated
public class BxSwitch extends SwitchCompat {
    public BxSwitch(Context context) {
        super(context);
        AppMethodBeat.i(35414);
        applyStyle(context);
        AppMethodBeat.o(35414);
    }

    public BxSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(35415);
        applyStyle(context);
        AppMethodBeat.o(35415);
    }

    public BxSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(35416);
        applyStyle(context);
        AppMethodBeat.o(35416);
    }

    /**
     * Public, overridable and called from the constructors, so an override runs before a
     * subclass's own fields are initialized.
     */
    public void applyStyle(Context context) {
        AppMethodBeat.i(35417);
        setBackground(null);
        setTextOn("");
        setTextOff("");
        setTrackResource(R.drawable.r);
        AppMethodBeat.o(35417);
    }
}
