/*
 * Spaces grid items so that every gap between neighbouring columns and between rows equals
 * spacing, while each item gives up about the same width. getItemOffsets works from the adapter
 * position alone. The first row gets no top offset and later rows get spacing above. The left and
 * right offsets depend on the column.
 */
package com.ixrovio.usercenter.personal.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 个人信息的网格布局分割
 */
public class UserInfoGridLayoutDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    /**
     * Each call sets this; middle-column offsets are taken from the item position, so they do not
     * depend on the items of a row being queried in order.
     */
    private boolean lastItemWasLeft = false;

    public UserInfoGridLayoutDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 759, 0).isSupported)
            return;
        AppMethodBeat.i(48153);
        // Example with width 300, spacing 10 and 3 columns: spanWidth is (300 - 20) / 3 = 93.33
        // and venderSpacing is 100 - 93 = 7. The columns get left/right offsets of 0/7, 3/3 and
        // 7/0, which gives 10 between neighbours and takes 7, 6 and 7 from the items.
        float spanWidth = ((float) parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount;
        //每个条目需要让出的宽度
        int venderSpacing = parent.getWidth() / spanCount - (int) spanWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if (itemPosition < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // The first column takes the whole give-up width on its right and the last column on its
        // left. Middle columns split the rest so each neighbouring pair sums to spacing.
        if (itemPosition % spanCount == 0) {
            outRect.left = 0;
            outRect.right = venderSpacing;
            lastItemWasLeft = true;
        } else if ((itemPosition + 1) % spanCount == 0) {
            lastItemWasLeft = false;
            outRect.right = 0;
            outRect.left = venderSpacing;
        } else {
            // Example with 4 columns, width 400 and spacing 10: venderSpacing is 8, and columns 1
            // and 2 get 2/5 and 5/2. Every gap is then 8+2, 5+5 or 2+8.
            if (itemPosition % spanCount == 1) {
                lastItemWasLeft = false;
                outRect.left = spacing - venderSpacing;
                if ((itemPosition + 2) % spanCount == 0) {
                    outRect.right = spacing - venderSpacing;
                } else {
                    outRect.right = spacing / 2;
                }
            } else {
                if ((itemPosition + 2) % spanCount == 0) {
                    lastItemWasLeft = false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing - venderSpacing;
                } else {
                    lastItemWasLeft = false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
        outRect.bottom = 0;
        AppMethodBeat.o(48153);
    }
}
