/*
 * Wraps any item object in a holder; the constructor only stores it in the final item field.
 */
package com.bx.basetimeline.timelineadapter;

import android.graphics.Rect;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TimelineItemInfo {
    public final Object item;

    static {
        AppMethodBeat.i(17554);
        AppMethodBeat.o(17554);
    }

    public TimelineItemInfo(Object item) {
        AppMethodBeat.i(17551);
        new Rect();
        this.item = item;
        AppMethodBeat.o(17551);
    }
}
