/*
 * Draws a divider strip below each visible list item except the bottom one, in two colours: the
 * first leftInset pixels use evenColor and the rest uses oddColor. getItemOffsets reserves
 * dividerHeight pixels below every item, so onDraw, which paints beneath the items, has room to
 * fill.
 */
package com.elralix.ui.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;

/**
 * @Des 自定义分隔符样式
 */

public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Item之间分割线的高度
     */
    public int dividerHeight;
    /**
     * 颜色
     */
    public Paint dividerPaint;

    public int evenColor;
    public int oddColor;
    /**
     * 边距
     */
    public int leftInset;

    public CustomItemDecoration(Context context, int leftInset) {
        AppMethodBeat.i(18579);
        initResources(context);
        this.leftInset = leftInset;
        AppMethodBeat.o(18579);
    }

    /**
     * 设置分割线高度和颜色等属性
     *
     * @param context 上下文
     */
    public final void initResources(Context context) {
        AppMethodBeat.i(18581);
        dividerPaint = new Paint();
        // Height and both colours are read from resources once, here, at construction.
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.b);
        evenColor = context.getResources().getColor(R.color.f);
        oddColor = context.getResources().getColor(R.color.e);
        AppMethodBeat.o(18581);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(18583);
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
        AppMethodBeat.o(18583);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(18584);
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops one short of childCount, so the bottom visible child gets no strip, although
        // getItemOffsets still reserves its space.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            float top = view.getBottom();
            float bottom = view.getBottom() + dividerHeight;

            // The full-width rect in evenColor is painted first and the inset rect in oddColor
            // over it: with no padding, width 360 and leftInset 16, x 0 to 16 stays evenColor and
            // 16 to 360 becomes oddColor.
            dividerPaint.setColor(evenColor);
            c.drawRect(left, top, right, bottom, dividerPaint);

            dividerPaint.setColor(oddColor);
            c.drawRect(left + leftInset, top, right, bottom, dividerPaint);
        }
        AppMethodBeat.o(18584);
    }
}
