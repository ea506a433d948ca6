/*
 * Keeps no state; the constructor reads the view's layout manager and drops it, so a null view
 * throws.
 */
package com.bx.im.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class RecyclerViewPositionHelper {

    public RecyclerViewPositionHelper(RecyclerView view) {
        AppMethodBeat.i(45073);
        view.getLayoutManager();
        AppMethodBeat.o(45073);
    }

}
