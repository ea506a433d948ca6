/*
 * Sets every given view visible, or GONE so that hidden views also give up their layout space;
 * passing no views does nothing, and a null entry throws before later views change.
 */
package com.bx.im.utils;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ViewVisibleUtils {
    public ViewVisibleUtils() {
    }

    public static void showViews(View... views) {
        AppMethodBeat.i(45086);

        for (int i = 0; i < views.length; ++i) {
            views[i].setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(45086);
    }

    public static void hideViews(View... views) {
        AppMethodBeat.i(45088);

        for (int i = 0; i < views.length; ++i) {
            views[i].setVisibility(View.GONE);
        }
        AppMethodBeat.o(45088);
    }

}
