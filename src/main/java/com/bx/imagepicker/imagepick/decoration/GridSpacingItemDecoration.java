/*
 * Gives each cell its share of the gaps. horizontalSpacing is split across the span so that every
 * gap between neighbouring columns totals horizontalSpacing while the outer edges get none, and
 * every row after the first gets verticalSpacing above it. The column comes from the adapter
 * position modulo the span count, which matches the layout when each item takes one span.
 */
package com.bx.imagepicker.imagepick.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid: horizontalSpacing between the columns, verticalSpacing between the rows,
 * none on the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    private GridSpacingItemDecoration(Builder builder) {
        this.horizontalSpacing = builder.horizontalSpacing;
        this.verticalSpacing = builder.verticalSpacing;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager counts as one column, which gives no side offsets.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With spacing 10 and 3 columns, the lefts are 0, 3 and 6 and the rights are 7, 4 and 0,
        // so each gap is 7 + 3 or 4 + 6, which is 10.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        outRect.top = position >= spanCount ? verticalSpacing : 0;
    }

    public static class Builder {
        private int horizontalSpacing;
        private int verticalSpacing;

        public Builder horizontalSpacing(int spacing) {
            this.horizontalSpacing = spacing;
            return this;
        }

        public Builder verticalSpacing(int spacing) {
            this.verticalSpacing = spacing;
            return this;
        }

        public GridSpacingItemDecoration build() {
            return new GridSpacingItemDecoration(this);
        }
    }
}
