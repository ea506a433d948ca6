/*
 * Linear layout manager that tells an optional OverScrollListener, after each vertical scroll, how
 * much of the requested distance the list could not consume. It also prints and swallows an
 * IndexOutOfBoundsException thrown during child layout instead of letting it propagate. The
 * listener is a plain field that may stay null.
 */
package com.bx.core.ui.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.ui.recyclerview.listener.OverScrollListener;
import com.bx.soraka.trace.core.AppMethodBeat;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * While null, scrolling works normally but nothing is reported.
     */
    public OverScrollListener overScrollListener;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(13077);
        // A layout pass that throws this exception ends early with the stack trace printed, and
        // the caller sees a normal return.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(13077);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(13079);
        final int consumedDy = super.scrollVerticallyBy(dy, recycler, state);
        // Leftover distance at an edge: dy 30 with 12 consumed gives 18. A fully consumed scroll
        // gives 0, and the listener still hears it.
        final int unconsumedDy = dy - consumedDy;

        if (overScrollListener != null) {
            overScrollListener.onOverScroll(unconsumedDy);
        }
        AppMethodBeat.o(13079);
        return consumedDy;
    }
}
