/*
 * Puts an 8dp divider strip below each list item whose view type a subclass selects.
 * getItemOffsets reserves an 8dp gap under each chosen child, and onDrawOver fills that same gap
 * with dividerPaint across the list. Both methods ask shouldDrawDivider, so gap and strip always
 * match.
 */
package com.bx.basetimeline.timelineadapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * list列表decoration，绘制分割线
 */
public abstract class TimelineAdapterItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线画笔
     */
    public final Paint dividerPaint;

    /**
     * The anti-aliased paint gets its color from a color resource; it is built once and reused by
     * each onDrawOver call.
     */
    public TimelineAdapterItemDecoration() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(LuxResourcesKt.getColor(R.color.a));
    }

    /**
     * 设置 item 偏移
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int viewType = parent.getChildViewHolder(view).getItemViewType();
        // The child's view type decides the gap; 8dp is converted to pixels for the current screen
        // density.
        if (shouldDrawDivider(viewType)) {
            outRect.bottom = LuxScreenUtil.dp2px(8.0F);
        } else {
            outRect.bottom = 0;
        }
    }

    /**
     * 绘制分割线
     *
     * @param c
     * @param parent
     * @param state
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The canvas state is saved here and restored after the loop, so the clip set below does
        // not affect later drawing on the same canvas.
        c.save();
        final int left;
        final int right;
        // When the list clips to its padding, strips are kept inside the padded area; otherwise
        // they span the full width. For example, a width of 1080 with 16px side padding gives
        // strips from x=16 to x=1064.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        // Only attached children are visited, so strips follow the items on screen. Each strip
        // starts at the child's bottom edge, which is the top of the gap reserved by
        // getItemOffsets.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int viewType = parent.getChildViewHolder(child).getItemViewType();
            if (shouldDrawDivider(viewType)) {
                final int top = child.getBottom();
                final int bottom = top + LuxScreenUtil.dp2px(8.0F);
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
        c.restore();
    }

    /**
     * Receives each child's view type; returning true gives both the gap and the
     * strip.
     */
    public abstract boolean shouldDrawDivider(int viewType);
}
