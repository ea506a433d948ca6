/*
 * Reads the first or last visible adapter position from the layout manager of a RecyclerView, for
 * grid and linear managers, and returns -1 otherwise.
 */
package com.velvatra.paradigm.dataview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class RecyclerViewHelper {

    public static int getFirstVisiblePosition(RecyclerView view) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view}, null, true, 7081, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(43148);
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager subclass, so both branches use the same
        // lookup; either returns -1 (NO_POSITION) when no item is visible.
        if (layoutManager instanceof GridLayoutManager) {
            int position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            AppMethodBeat.o(43148);
            return position;
        } else if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            AppMethodBeat.o(43148);
            return position;
        }
        // Any other manager, such as a staggered grid, or no manager at all yields -1, the same
        // value as an empty list.
        AppMethodBeat.o(43148);
        return -1;
    }

    public static int getLastVisiblePosition(RecyclerView view) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view}, null, true, 7081, 1);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(43150);
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // Same dispatch as getFirstVisiblePosition, asking for the last visible item instead.
        if (layoutManager instanceof GridLayoutManager) {
            int position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            AppMethodBeat.o(43150);
            return position;
        } else if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            AppMethodBeat.o(43150);
            return position;
        }
        // -1 covers unsupported or missing layout managers here as well.
        AppMethodBeat.o(43150);
        return -1;
    }
}
