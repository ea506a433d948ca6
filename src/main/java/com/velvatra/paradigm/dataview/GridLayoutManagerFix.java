/*
 * GridLayoutManager whose prefetch collection and child layout catch any Throwable from the
 * superclass and print its stack trace, so the failure does not propagate to the RecyclerView.
 * Each override still goes through PatchDispatcher.dispatch first and brackets the call with
 * AppMethodBeat.i and AppMethodBeat.o.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class GridLayoutManagerFix extends GridLayoutManager {
    /**
     * This signature matches the one RecyclerView uses when it builds a layout manager named in
     * XML attributes.
     */
    public GridLayoutManagerFix(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GridLayoutManagerFix(Context context, int spanCount) {
        // AdapterView.createGridLayoutManager builds instances through this constructor.
        super(context, spanCount);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{dx, dy, state, layoutPrefetchRegistry}, this, false, 7065, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43053);
        // errors during prefetch are only logged
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(43053);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{recycler, state}, this, false, 7065, 1);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43055);
        // errors during layout are only logged
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            // After a caught failure the layout pass simply ends here, and RecyclerView carries on
            // as if layout had finished.
            e.printStackTrace();
        }
        AppMethodBeat.o(43055);
    }
}
