/*
 * Adds spacing around the cells of a RecyclerView grid with spanCount columns, finding each cell's
 * column from its adapter position. The left and right insets are split by column so every column
 * gets the same width. With includeEdge the outer edges get spacing as well, and the first row
 * gets topOffset on top.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MediaGridInset extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public int topOffset;

    public MediaGridInset(int spanCount, int spacing, boolean includeEdge, int topOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;


        // Example with 3 columns and spacing 12: columns 0, 1 and 2 get left 12, 8, 4 and right 4,
        // 8, 12, so each cell loses 16 pixels and the gaps between cells are 12.
        if (includeEdge) {             outRect.left = spacing - column * spacing / spanCount;              outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {                 outRect.top = topOffset;
            }
            outRect.bottom = spacing;                } else {
            // Example with 3 columns and spacing 12: left is 0, 4, 8 and right is 8, 4, 0, so the
            // outer edges get nothing and each gap between cells is 12; every row after the first
            // gets spacing on top.
            outRect.left = column * spacing / spanCount;                 outRect.right = spacing - (column + 1) * spacing / spanCount;                if (position >= spanCount) {
                outRect.top = spacing;            }


        }
    }
}
