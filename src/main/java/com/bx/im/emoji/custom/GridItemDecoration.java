/*
 * Adds spacing and colored divider lines between RecyclerView grid cells. Instances are made only
 * through Builder, which fixes the color, sizes and edge flag. getItemOffsets reserves the space:
 * it splits dividerWidth across the columns and adds dividerHeight below each row. onDrawOver then
 * paints the horizontal and vertical bars into that space. Both steps share getSpanCount4 and
 * isLastRowOrColumn to find the column count and the final row, which is treated differently when
 * includeEdge is false.
 */
package com.bx.im.emoji.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Dimension;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;

import org.jetbrains.annotations.NotNull;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A ColorDrawable that is re-bounded and drawn once per bar.
     */
    public Drawable divider;
    public int dividerHeight;
    public int dividerWidth;
    /**
     * When false, the final row gets no bottom spacing and no horizontal bar.
     */
    public boolean includeEdge;

    /**
     * Defaults are includeEdge true, zero divider height and width, and white. With zero sizes,
     * nothing visible is reserved or drawn.
     */
    public static class Builder {
        public Context context;
        public int dividerHeight;
        public int dividerWidth;
        public boolean includeEdge;
        public int dividerColor;

        public Builder(Context context) {
            AppMethodBeat.i(41843);
            this.context = context;
            context.getResources();
            includeEdge = true;
            dividerHeight = 0;
            dividerWidth = 0;
            dividerColor = Color.WHITE;
            AppMethodBeat.o(41843);
        }

        public GridItemDecoration build() {
            AppMethodBeat.i(41850);
            GridItemDecoration itemDecoration = new GridItemDecoration(dividerHeight, dividerWidth, dividerColor, includeEdge);
            AppMethodBeat.o(41850);
            return itemDecoration;
        }

        public Builder setDividerColor(@ColorInt int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * Resolves the color resource against the builder's context at call time and stores the
         * resulting ARGB value.
         */
        public Builder setDividerColorRes(@ColorRes int dividerColorRes) {
            AppMethodBeat.i(41844);
            setDividerColor(ContextCompat.getColor(context, dividerColorRes));
            AppMethodBeat.o(41844);
            return this;
        }

        public Builder setDividerHeight(@Dimension int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        public Builder setDividerWidth(@Dimension int dividerWidth) {
            this.dividerWidth = dividerWidth;
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }
    }

    private GridItemDecoration(int dividerHeight, int dividerWidth, int dividerColor, boolean includeEdge) {
        AppMethodBeat.i(41851);
        this.dividerHeight = dividerHeight;
        this.includeEdge = includeEdge;
        this.dividerWidth = dividerWidth;
        divider = new ColorDrawable(dividerColor);
        AppMethodBeat.o(41851);
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        AppMethodBeat.i(41855);
        int spanCount = getSpanCount4(parent);
        // The adapter's total item count is needed to find the last row, so the RecyclerView must
        // have an adapter attached.
        int childCount = parent.getAdapter().getItemCount();

        // item position
        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // A negative layout position returns without setting any offsets.
        if (childPosition < 0) {
            AppMethodBeat.o(41855);
            return;
        }
        // Assumes every item occupies exactly one span, so position modulo spanCount gives its
        // column.
        int column = childPosition % spanCount; // item column

        outRect.set(column * dividerWidth / spanCount,
                0,
                dividerWidth - (column + 1) * dividerWidth / spanCount,
                isLastRowOrColumn(parent, childPosition, spanCount, childCount) // 最后一行仅在 includeEdge 时留出底部间距
                        ? (includeEdge ? dividerHeight : 0)
                        : dividerHeight);
        AppMethodBeat.o(41855);
    }

    @Override
    public void onDrawOver(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        AppMethodBeat.i(41852);
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
        AppMethodBeat.o(41852);
    }

    /**
     * Draws a dividerHeight-tall bar under each visible child, spanning its width including the
     * side margins. Bars in the last row are skipped unless includeEdge is set.
     */
    public final void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(41853);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            //最后一行且未设置 includeEdge 时不绘制
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isLastRowOrColumn(parent, position, getSpanCount4(parent), parent.getAdapter().getItemCount()) && !includeEdge) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        AppMethodBeat.o(41853);
    }

    /**
     * Draws a dividerWidth-wide bar to the right of each visible child. It extends dividerHeight
     * below the child so it meets the horizontal bar at the crossing. A child is treated as the
     * last in its row when adapter position + 1 is a multiple of the span count, and gets no bar.
     */
    public final void drawVerticalDividers(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(41854);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            //每行最后一列不绘制右侧分割线
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount4(parent) == 0) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin + dividerHeight;
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        AppMethodBeat.o(41854);
    }

    /**
     * The last row holds the remainder of childCount / span, or a full span when the division is
     * exact. Example: 10 items in 3 columns leave remainder 1, so only position 9 is in the last
     * row; 9 items in 3 columns put positions 6 to 8 there.
     */
    public final boolean isInLastRow(int pos, int span, int childCount) {
        if (childCount % span == 0) {
            if (pos < childCount - span) {
                return false;
            }
        } else {
            if (pos < childCount - childCount % span) {//余数部分作为最后一行
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 for any layout manager other than GridLayoutManager or
     * StaggeredGridLayoutManager.
     */
    public final int getSpanCount4(RecyclerView parent) {
        AppMethodBeat.i(41856);
        int spanCount = -1;

        //列数
        // if the manager is GridLayoutManager, use the getSpanCount() method directly
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

            // if the manager is StaggeredGridLayoutManager and vertical, get the number of columns via getSpanCount(), but if it is horizontal, get the number of rows via getSpanCount()
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        AppMethodBeat.o(41856);
        return spanCount;
    }

    /**
     * For a grid or a vertical staggered grid, this returns whether pos is in the last row. For a
     * horizontal staggered grid, it returns whether pos is the last in its span group: with span
     * 2, positions 1, 3 and 5 are. Any other layout manager yields false.
     */
    public final boolean isLastRowOrColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        AppMethodBeat.i(41857);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            boolean isInLastRow = isInLastRow(pos, spanCount, childCount);
            AppMethodBeat.o(41857);
            return isInLastRow;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();

            // StaggeredGridLayoutManager With vertical-ordered items, judging whether the last row is in this way
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                boolean isInLastRow = isInLastRow(pos, spanCount, childCount);
                AppMethodBeat.o(41857);
                return isInLastRow;

                // StaggeredGridLayoutManager With horizontal-ordered items, determine if the last column is by this
            } else {
                boolean isLastColumn = (pos + 1) % spanCount == 0;
                AppMethodBeat.o(41857);
                return isLastColumn;
            }
        }
        AppMethodBeat.o(41857);
        return false;
    }
}
