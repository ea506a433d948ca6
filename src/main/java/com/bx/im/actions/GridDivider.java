/*
 * Item decoration that spaces a grid evenly. It takes each child's column from its adapter
 * position. Spacing is split so that the right offset of one cell plus the left offset of the next
 * always adds up to spacing. With includeEdge, the outer edges and the top of the first row also
 * get full spacing.
 */
package com.bx.im.actions;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class GridDivider extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridDivider(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(40571);
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 4 and spacing 20: column 0 gets left 20 and right 5, column 1
            // gets 15 and 10, column 3 gets 5 and 20. Integer division can drop a pixel.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With the same numbers: column 0 gets left 0 and right 15, column 3 gets left 15 and
            // right 0, so the outer edges stay flush.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Only rows after the first get a top gap, which separates rows without padding the
            // top.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
        AppMethodBeat.o(40571);
    }
}
