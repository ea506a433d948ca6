/*
 * Draws a divider strip under each visible RecyclerView item. getItemOffsets reserves
 * dividerHeight pixels below every child, and onDraw paints into that gap through drawVertical.
 * The divider comes from the theme's listDivider drawable, a given drawable resource, or a colored
 * Paint, depending on the constructor. Drawing uses whichever of divider and paint is non-null,
 * and both when both are set. drawHorizontal builds the same kind of strip to the right of each
 * child instead.
 */
package com.bx.im.actions.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    public int dividerHeight = 2;//分割线高度，默认为2px
    public Drawable divider;//分割线drawable
    public Paint paint;//绘制分割线的画笔

    /**
     * 默认分割线：高度为2px
     *
     * @param context
     * @param orientation 列表方向
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Only the two LinearLayoutManager orientations are accepted; any other value throws
        // IllegalArgumentException, and the matching AppMethodBeat.o call runs before the throw so
        // the i/o pair still closes on this exit.
        AppMethodBeat.i(40769);
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            IllegalArgumentException e = new IllegalArgumentException("请输入正确的参数！");
            AppMethodBeat.o(40769);
            throw e;
        }
        this.orientation = orientation;
        // Reads the theme's android.R.attr.listDivider drawable at index 0 and recycles the
        // TypedArray straight away; dividerHeight keeps its 2px default here instead of taking the
        // drawable's size.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        AppMethodBeat.o(40769);
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation  列表方向
     * @param drawableId   分割线图片
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        AppMethodBeat.i(40770);
        // Replaces the theme divider, and the strip height then follows this drawable's intrinsic
        // height, so the reserved gap matches the image.
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
        AppMethodBeat.o(40770);
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation   列表方向
     * @param dividerHeight 分割线高度
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        AppMethodBeat.i(40771);
        // The theme divider set by the delegated constructor stays in place, so when it is
        // non-null drawVertical draws it first and then fills the same rectangle with this solid
        // color.
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(40771);
    }

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public int orientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(40772);
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets a bottom inset of dividerHeight and no other inset, whatever the
        // orientation; with the 2px default that is a 2px gap under each child.
        outRect.set(0, 0, 0, dividerHeight);
        AppMethodBeat.o(40772);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(40773);
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {//画横线，画在每项下方留出的间隔里
            drawVertical(c, parent);
        } else {//画横线，就是往下跳一格
            drawVertical(c, parent);
        }
        AppMethodBeat.o(40773);
    }

    //画横线, 这里的parent其实是显示在屏幕显示的这部分
    public final void drawVertical(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(40774);
        // Strips span the parent's width minus its left and right padding, and only children
        // currently attached to the parent are visited.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's bottom margin, inside the gap getItemOffsets
            // reserved; a child bottom of 100, bottomMargin 4 and dividerHeight 2 give a strip
            // from 104 to 106.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
        AppMethodBeat.o(40774);
    }

    //画竖线
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(40775);
        // Mirrors drawVertical: the strip runs the parent's padded height and sits right of each
        // child's right margin, dividerHeight pixels wide; a right of 200 with rightMargin 0 gives
        // left 200 and right 202.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
        AppMethodBeat.o(40775);
    }
}
