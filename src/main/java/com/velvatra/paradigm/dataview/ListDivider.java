/*
 * Draws a solid line after each visible child of a RecyclerView, below items in vertical lists or
 * to their right in horizontal ones, and reserves that space with matching item offsets. The
 * orientation picks both the draw routine and the edge that gets the offset, so the two stay in
 * step. The size defaults to 0.5dp, and the color is set once on a shared Paint.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

public class ListDivider extends RecyclerView.ItemDecoration {

    private int dividerSize;
    private Paint paint;
    private int orientation;
    /**
     * Insets trimmed from the edges of each drawn rectangle; at their default of zero the line
     * spans the full band.
     */
    private float leftOffset;
    private float topOffset;
    private float rightOffset;
    private float bottomOffset;

    public ListDivider(Context context, int orientation, int color) {
        // Converts 0.5dp to pixels through LuxScreenUtil for a hairline divider.
        this(context, orientation, LuxScreenUtil.dp2px(0.5f), color);
        AppMethodBeat.i(43114);
        AppMethodBeat.o(43114);
    }

    public ListDivider(Context context, int orientation, int dividerSize, int color) {
        AppMethodBeat.i(43116);
        this.dividerSize = dividerSize;
        paint = new Paint();
        paint.setColor(color);
        setOrientation(orientation);
        AppMethodBeat.o(43116);
    }

    public void setOrientation(int orientation) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(orientation)}, this, false, 7079, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(43117);
        // Only the two LinearLayoutManager constants are accepted; anything else throws, with the
        // trace marker closed before the throw.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            IllegalArgumentException exception = new IllegalArgumentException("invalid orientation");
            AppMethodBeat.o(43117);
            throw exception;
        }
        this.orientation = orientation;
        AppMethodBeat.o(43117);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 7079, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(43118);
        // Any orientation other than VERTICAL draws horizontally, which after setOrientation's
        // check means HORIZONTAL.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
        AppMethodBeat.o(43118);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 7079, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(43119);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Loops over attached children only and draws after the last one too.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 300, bottomMargin 8 and dividerSize 2 gives a rectangle
            // from y 308 to 310, across the list's width inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left + leftOffset, top + topOffset, right - rightOffset, bottom - bottomOffset, paint);
        }
        AppMethodBeat.o(43119);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 7079, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(43121);
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the line starts at the child's right edge plus its right
            // margin and spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left + leftOffset, top + topOffset, right - rightOffset, bottom - bottomOffset, paint);
        }
        AppMethodBeat.o(43121);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, new Integer(itemPosition), parent}, this, false, 7079, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(43123);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Reserves dividerSize below each item, or to its right when horizontal, which is the
            // band the draw routines paint into.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
        AppMethodBeat.o(43123);
    }
}
