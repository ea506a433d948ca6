/*
 * Adds spacing around list items from sizes given by the caller. Horizontal gaps apply only to
 * GridLayoutManager layouts, where the gap is split between neighbouring columns. Vertical gaps
 * put verticalSpacing above every grid item and also below items in the last row, or only below
 * items in a linear list. isLastRow decides which grid items form the last row using the adapter's
 * item count.
 */
package com.elralix.ui.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * @Des 外部传入间隔的列表间距
 */

public class ExploreViewItemDecoration extends RecyclerView.ItemDecoration {

    public final int horizontalSpacing;
    public final int verticalSpacing;

    public ExploreViewItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Finds the first position of the last row. For 10 items in 3 spans the cut is 9, so
     * only position 9 is in the last row. For 9 items the cut is 6, so positions 6 to 8 are in
     * the last row.
     */
    public final boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        int remainder = childCount % spanCount;
        childCount = childCount - (remainder == 0 ? spanCount : remainder);
        return pos >= childCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(18587);
        super.getItemOffsets(outRect, view, parent, state);

        applyHorizontalOffsets(outRect, view, parent, state);
        applyVerticalOffsets(outRect, view, parent, state);
        AppMethodBeat.o(18587);
    }

    public final void applyHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(18589);
        // Only the first column gets its half gap on the right; every other column gets it on the
        // left. With two spans the halves meet between the columns, giving one full
        // horizontalSpacing.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            int position = parent.getChildAdapterPosition(view);
            if (position % spanCount == 0) {
                outRect.left = 0;
                outRect.right = horizontalSpacing / 2;
            } else {
                outRect.left = horizontalSpacing / 2;
                outRect.right = 0;
            }
        }
        AppMethodBeat.o(18589);
    }

    public final void applyVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(18591);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // GridLayoutManager is a subclass of LinearLayoutManager, so the grid test must come first
        // or grids would take the linear branch. Any other layout manager gets no vertical offset.
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Every grid item has the gap above it; last-row items also get it below, closing the
            // list's bottom edge.
            if (isLastRow(parent, position, spanCount, itemCount)) {
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            } else {
                outRect.top = verticalSpacing;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            outRect.bottom = verticalSpacing;
        }
        AppMethodBeat.o(18591);
    }
}
