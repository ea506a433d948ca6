/*
 * A LinearLayoutManager that turns off predictive item animations. Exceptions thrown by the
 * parent's layout and vertical-scroll handling are caught here, and their stack traces are printed
 * instead of the exception travelling up into RecyclerView.
 */
package com.bx.im.main.recent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CatchLayoutManager extends LinearLayoutManager {
    public CatchLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run the extra pre-layout pass used for
        // predictive item animations.
        return false;
    }

    public CatchLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CatchLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(42896);
        try {
            // If the parent layout throws partway through, the exception is printed and layout
            // simply ends with whatever children were placed.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(42896);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(42899);
        int scrolled;
        try {
            scrolled = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(42899);
            // After a failure the manager reports 0 pixels scrolled, so RecyclerView treats the
            // gesture as having moved nothing.
            return 0;
        }
        AppMethodBeat.o(42899);
        return scrolled;
    }
}
