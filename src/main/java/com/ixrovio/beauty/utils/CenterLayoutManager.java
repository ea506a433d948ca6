/*
 * Makes RecyclerView smooth scrolls stop with the target item centered in the list, not just
 * brought into view. smoothScrollToPosition builds a CenterSmoothScroller and starts it. The
 * scroller lines up the view's center with the box's center, and its scroll speed scales with the
 * screen density.
 */
package com.ixrovio.beauty.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // When PatchDispatcher reports the call as handled, the scroll body below is skipped.
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, state, new Integer(position)}, this, false, 6309, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(27159);
        // -1 is RecyclerView.NO_POSITION, so no scroller is created or started for it.
        if (position == -1) {
            AppMethodBeat.o(27159);
            return;
        }
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        AppMethodBeat.o(27159);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel: at 480 dpi it is about 0.21 ms, so a 1000 px scroll
            // takes roughly 208 ms.
            return 100f / displayMetrics.densityDpi;
        }

        // Offset that brings the view's center onto the center of the box
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0..1000 and view 100..300 give 500 - 200 = 300, so the view moves 300
            // px and its center lands at 500; odd widths round down through integer division.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

}
