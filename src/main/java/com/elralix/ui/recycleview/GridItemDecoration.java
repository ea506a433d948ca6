/*
 * Spaces grid items evenly and draws dividers into the gaps for GridLayoutManager and
 * StaggeredGridLayoutManager lists. getItemOffsets gives each column a share of
 * horizontalDividerSize so all columns end up equally wide, and puts verticalDividerSize below
 * each item except the last row unless includeLast is set. onDrawOver then paints the divider
 * drawable into those same gaps, using the same last-row test. The Builder sets a transparent
 * divider, so decorations built with it leave the gaps blank.
 */
package com.elralix.ui.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * GridView Divider.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Total gap between two neighbouring columns, split across the items by getItemOffsets.
     */
    public int horizontalDividerSize;
    public int verticalDividerSize;
    /**
     * When true, the last row also gets the vertical gap and its divider.
     */
    public boolean includeLast;
    public Drawable divider;

    public static class Builder {
        private int horizontalSpacing;
        private int verticalSpacing;
        private boolean includeEdge;

        public Builder setHorizontalSpacing(int spacing) {
            horizontalSpacing = spacing;
            return this;
        }

        public Builder setVerticalSpacing(int spacing) {
            verticalSpacing = spacing;
            return this;
        }

        /** Whether the last row gets the row gap below it too. */
        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        /** A decoration with the gaps set here, drawn in a clear colour. */
        public GridItemDecoration build() {
            GridItemDecoration decoration = new GridItemDecoration();
            decoration.horizontalDividerSize = horizontalSpacing;
            decoration.verticalDividerSize = verticalSpacing;
            decoration.includeLast = includeEdge;
            decoration.divider = new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT);
            return decoration;
        }

        public Builder(Context context) {
            AppMethodBeat.i(18594);
            // Only the resources are fetched here and nothing from them is used; every size stays
            // 0 until set.
            context.getResources();
            AppMethodBeat.o(18594);
        }
    }

    public final void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        AppMethodBeat.i(18609);
        int childCount = parent.getChildCount();
        // Each child gets a strip verticalDividerSize tall directly below it, spanning its width
        // plus side margins, which fills the gap getItemOffsets left under it.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int spanCount = getSpanCount(parent);
            // The last-row test uses the layout position against the adapter item count, as
            // getItemOffsets does.
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isInLastSpan(parent, position, spanCount, parent.getAdapter().getItemCount()) && !includeLast) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + verticalDividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        AppMethodBeat.o(18609);
    }

    public final void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        AppMethodBeat.i(18610);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Children whose adapter position ends a row, such as positions 2, 5 and 8 with three
            // spans, get no divider on their right.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount(parent) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            // The strip reaches verticalDividerSize below the child, so it also covers the spot
            // where it crosses the row gap.
            int bottom = child.getBottom() + params.bottomMargin + verticalDividerSize;
            int left = child.getRight() + params.rightMargin;
            int right = left + horizontalDividerSize;
            // For the last visible child the width goes back to zero, so nothing shows to its
            // right.
            if (i == childCount - 1) {
                right -= horizontalDividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        AppMethodBeat.o(18610);
    }

    /**
     * Finds the last row from the remainder: with 3 spans and 7 items the remainder is 1, so only
     * position 6 qualifies; with 9 items it is 0, and positions 6 to 8 qualify.
     */
    public final boolean isInLastRow(int pos, int spanCount, int childCount) {
        int remainCount = childCount % spanCount;
        if (remainCount == 0) {
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else if (pos >= childCount - remainCount) {
            return true;
        }
        return false;
    }

    public final int getSpanCount(RecyclerView parent) {
        AppMethodBeat.i(18612);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // -1 is returned for any layout manager that is neither grid type.
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        AppMethodBeat.o(18612);
        return spanCount;
    }

    /**
     * Grids and vertical staggered grids use the last-row test. In a horizontal staggered grid the
     * spans are rows, so the item that ends each column, where pos + 1 is a multiple of spanCount,
     * counts instead. Any other manager gives false. Each branch closes its own trace call before
     * the shared return.
     */
    public final boolean isInLastSpan(RecyclerView parent, int pos, int spanCount, int childCount) {
        boolean flag = false;
        AppMethodBeat.i(18613);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            flag = isInLastRow(pos, spanCount, childCount);
            AppMethodBeat.o(18613);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                flag = isInLastRow(pos, spanCount, childCount);
                AppMethodBeat.o(18613);
            } else if ((pos + 1) % spanCount == 0) {
                flag = true;
                AppMethodBeat.o(18613);
            } else {
                AppMethodBeat.o(18613);
            }
        } else {
            AppMethodBeat.o(18613);
        }
        return flag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(18611);
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int layoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // A negative layout position leaves outRect unchanged.
        if (layoutPosition < 0) {
            AppMethodBeat.o(18611);
            return;
        }
        int column = layoutPosition % spanCount;
        // Column c gets left = c*h/n and right = h - (c+1)*h/n. With 3 spans and h = 30, column 0
        // gets 0 and 20, column 1 gets 10 and 10, and column 2 gets 20 and 0, so each column gives
        // up 20 and each inner gap totals 30.
        int left = column * horizontalDividerSize / spanCount;
        int right = horizontalDividerSize
                - ((column + 1) * horizontalDividerSize / spanCount);
        int top = 0;
        int bottom = 0;

        // Items outside the last row always get the row gap below; last-row items get it only with
        // includeLast.
        if (!isInLastSpan(parent, layoutPosition, spanCount, childCount)) {
            bottom = verticalDividerSize;
        } else {
            if (includeLast) {
                bottom = verticalDividerSize;
            }
        }
        outRect.set(left, top, right, bottom);
        AppMethodBeat.o(18611);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(18608);
        // Drawn over the items, horizontal strips first, then vertical ones.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
        AppMethodBeat.o(18608);
    }
}
