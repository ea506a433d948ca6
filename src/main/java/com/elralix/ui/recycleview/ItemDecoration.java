/*
 * Gives every item rightSpacing on its right and bottomSpacing below it, including items in the
 * last column and row; left and top stay at the zero the superclass sets.
 */
package com.elralix.ui.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 公共的item间距
 */

public class ItemDecoration extends RecyclerView.ItemDecoration {

    public int rightSpacing;
    public int bottomSpacing;

    public ItemDecoration(int rightSpacing, int bottomSpacing) {
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(18616);
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = rightSpacing;
        outRect.bottom = bottomSpacing;
        AppMethodBeat.o(18616);
    }
}
