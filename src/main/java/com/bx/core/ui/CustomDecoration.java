/*
 * RecyclerView divider decoration with two modes chosen by orientation. Mode 1 draws the drawable
 * as a horizontal line under each child and reserves its intrinsic height below every item. Mode 0
 * draws it as a vertical line to the right of each child and reserves its intrinsic width. It
 * overrides the older onDraw and getItemOffsets overloads, which RecyclerView's current overloads
 * call by default.
 */
package com.bx.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线：竖直方向画在 item 下方，水平方向画在 item 右侧
 */
@Deprecated
public class CustomDecoration extends RecyclerView.ItemDecoration {

    public final int dividerSize;
    public final Paint paint;

    //是否在分割线两侧都留出 dividerSize 的间距，默认只在左侧留出
    public boolean insetDivider;

    public final Drawable divider;

    // 0 为水平方向，1 为竖直方向
    public int orientation;

    /**
     * This constructor leaves insetDivider false.
     */
    public CustomDecoration(Context context, int orientation, int divider, int dividerSize) {
        this.divider = context.getResources().getDrawable(divider);
        this.dividerSize = dividerSize;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        setOrientation(orientation);
    }

    public CustomDecoration(Context context, int orientation, int divider, int dividerSize, boolean insetDivider) {
        this.divider = context.getResources().getDrawable(divider);
        this.dividerSize = dividerSize;
        this.insetDivider = insetDivider;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Orientation 1 maps to drawHorizontal and 0 to drawVertical, because the method names
        // describe the line's shape, not the list's direction.
        if (orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * drawHorizontal （绘制水平方向）
     */
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // 分割线左边到父view左边的距离
        final int left = parent.getPaddingLeft();
        // 分割线右边到父view右边的距离
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // 遍历除最后一项外的item，完成绘制
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 分割线顶部到父view顶部的距离
            final int top = child.getBottom() + params.bottomMargin ;
            // 分割线底部到父view顶部的距离
            final int bottom = top + divider.getIntrinsicHeight();

            // With a positive dividerSize, the whole row band is first filled with white paint.
            // The divider is then drawn shortened by dividerSize on the left, and also on the
            // right when insetDivider is set, so white shows through the gap. For example, left 0,
            // right 1080 and dividerSize 30 give divider bounds 30..1080, or 30..1050 when inset.
            if (dividerSize > 0) {
                canvas.drawRect(left, top, right, bottom, paint);

                if (insetDivider) {
                    this.divider.setBounds(left + this.dividerSize, top, right - this.dividerSize, bottom);
                } else {
                    this.divider.setBounds(left + this.dividerSize, top, right, bottom);
                }
            } else {
                // 绘制分割线
                this.divider.setBounds(left, top, right, bottom);
            }
            this.divider.draw(canvas);
        }


    }

    /**
     * drawVertical 绘制竖直分割线。
     */
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        // 父view顶部到分割线顶部的距离
        final int top = parent.getPaddingTop();
        // 父view顶部到分割线底部的距离
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        // 统计总的item数量
        final int childCount = parent.getChildCount();
        // 遍历除最后一项外的item，完成绘制操作
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 分割线左边到父view左边的距离
            final int left = child.getRight() + params.rightMargin;
            // 分割线右边到父view左边的距离
            final int right = left + divider.getIntrinsicWidth();
            // 绘制分割线
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * getItemOffsets 参中outRect需要做的就是设置边距。
     outRect里面有4个参数，分别代表左、上、右、下，竖直方向时间隔为drawable的高，水平方向时为drawable的宽。
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        if (orientation == 1) {
            // Offsets apply to every item, including the last, even though no line is drawn after
            // the last attached child.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
