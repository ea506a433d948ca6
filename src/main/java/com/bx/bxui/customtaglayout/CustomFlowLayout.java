/*
 * A ViewGroup that places its children left to right and wraps to a new line when the next child
 * would pass the width inside the padding, adding margins and the configured spacing between
 * children and lines. onMeasure runs this line breaking to size the layout. onLayout runs it
 * again, records each line's views, width and height in the shared lists, and then positions every
 * line by gravity. When maxLines is set and reached, layout stops and the listener gets the index
 * of the first child left out. Both passes cast child params to MarginLayoutParams, which is why
 * all three generateLayoutParams overrides return that type.
 */
package com.bx.bxui.customtaglayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个基于ViewGroup实现的流式布局，支持对齐方式和最大行数。
 */
public class CustomFlowLayout extends ViewGroup {

    /**
     * The index passed is that of the first non-GONE child that did not fit within maxLines.
     */
    public interface OnMaxLineDetectedListener {
        void onMaxLineDetected(int index);
    }

    public OnMaxLineDetectedListener maxLineListener;
    /**
     * In onLayout, 0 centres each line, 1 aligns it to the right and -1 (the default) aligns it to
     * the left.
     */
    public final int gravity;
    /**
     * A value of 0 or less means there is no line limit.
     */
    public final int maxLines;
    public final float horizontalSpacing;
    public final float verticalSpacing;

    /**
     * lineViews, lineHeights and lineWidths are filled in step during onLayout, so the same index
     * refers to the same line in all three.
     */
    public List<List<View>> lineViews = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<Integer> lineWidths = new ArrayList<>();
    public List<View> currentLine = new ArrayList<>();

    public CustomFlowLayout(Context context) {
        this(context, null);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(33053);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFlowLayout);
        gravity = a.getInt(R.styleable.CustomFlowLayout_flowGravity, -1);
        maxLines = a.getInt(R.styleable.CustomFlowLayout_maxLines, 0);
        verticalSpacing = a.getDimension(R.styleable.CustomFlowLayout_verticalSpacing, 0);
        horizontalSpacing = a.getDimension(R.styleable.CustomFlowLayout_horizontalSpacing, 0);
        a.recycle();
        AppMethodBeat.o(33053);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        AppMethodBeat.i(33059);
        MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        AppMethodBeat.o(33059);
        return layoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        AppMethodBeat.i(33058);
        MarginLayoutParams layoutParams = new MarginLayoutParams(getContext(), attrs);
        AppMethodBeat.o(33058);
        return layoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(33057);
        // The lists are rebuilt from scratch on every layout pass.
        lineViews.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;
        int lineCount = 0;
        int childCount = getChildCount();

        // Spacing is added only before a child that is not the first on its line.
        boolean isNewLine = true;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (!isNewLine) {
                // Example: a child 40 wide with horizontalSpacing 8 counts as 48.
                childWidth = (int) (childWidth + horizontalSpacing);
            }

            if (childWidth + lineWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // A closed line's stored height includes verticalSpacing, so top moves past the
                // gap later on. The last line is added below without the gap.
                lineHeights.add((int) (lineHeight + verticalSpacing));
                lineViews.add(currentLine);
                lineWidths.add(lineWidth);

                // The child that caused the wrap starts the new line, so the line height begins
                // with that child's height.
                lineHeight = marginLayoutParams.topMargin + childHeight + marginLayoutParams.bottomMargin;
                lineWidth = 0;
                currentLine = new ArrayList<>();
                isNewLine = true;
            } else {
                isNewLine = false;
            }

            // Once the number of closed lines equals maxLines, child i would begin an extra line,
            // so the loop stops. Example: with maxLines 2 and the third line starting at child 5,
            // the listener receives 5.
            if (maxLines > 0 && lineViews.size() == maxLines) {
                if (i < childCount) {//当前子view未被布局，说明子view超过行数限制了
                    LogUtil.d("元素超过行数限制!!!当前最多可放：" + i);
                    if (maxLineListener != null) {
                        maxLineListener.onMaxLineDetected(i);
                    }
                }
                break;
            }

            lineWidth += childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            // The line is as tall as its tallest child including vertical margins.
            lineHeight = Math.max(lineHeight, childHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);

            currentLine.add(child);
        }

        // The open line is flushed after the loop, including after a maxLines break, where it is a
        // new empty list.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lineViews.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        lineCount = this.lineViews.size();
        for (int i = 0; i < lineCount; ++i) {
            currentLine = this.lineViews.get(i);
            lineHeight = this.lineHeights.get(i);
            lineWidth = this.lineWidths.get(i);
            switch (gravity) {
                case 0:
                    // Example: width 300, lineWidth 200 and paddingLeft 10 give left = 50 + 10 =
                    // 60.
                    left = (width - lineWidth) / 2 + getPaddingLeft();
                    break;

                case 1:
                    // Right alignment: the line ends at the right padding.
                    left = width - lineWidth - getPaddingRight();
                    break;

                case -1:
                    left = getPaddingLeft();
                    break;
            }

            for (int index = 0; index < currentLine.size(); index++) {
                View child = currentLine.get(index);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                // The child is offset by its own margins from the line's running left position and
                // from the line's top.
                int leftIndex = left + layoutParams.leftMargin;
                int topIndex = top + layoutParams.topMargin;
                child.layout(leftIndex, topIndex, leftIndex + child.getMeasuredWidth(), topIndex + child.getMeasuredHeight());

                // Advances past the child, its margins and the spacing; the float sum is truncated
                // back to int by the compound assignment.
                left += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + horizontalSpacing;
            }

            // The stored height already includes verticalSpacing for every line except the last.
            top += lineHeight;
        }
        AppMethodBeat.o(33057);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(33055);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;
        boolean isNewLine = true;
        int width = 0;
        int height = 0;
        int lineCount = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                if (i == childCount - 1) {//如果最后一个子view是隐藏的，就把前面布局的高度也累加，避免高度被低估
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // measureChild takes this layout's padding into account but not the child's margins,
            // which are added just below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            if (!isNewLine) {
                childWidth = (int) (childWidth + horizontalSpacing);
            }

            // Every child's height carries verticalSpacing; the extra gap under the last line is
            // removed after the loop.
            int childHeight = (int) (child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + verticalSpacing);

            // Unlike onLayout, this check uses the size from the spec rather than the current
            // width.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
                isNewLine = true;
                lineCount++;

                // lineCount counts closed lines. At maxLines the loop stops before the wrapping
                // child's line is added to height.
                if (maxLines > 0 && lineCount == maxLines) {
                    break;
                }
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                isNewLine = false;
            }

            // The last child flushes the open line into the totals.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // Example: two lines of 30 with spacing 8 give 38 + 38 = 76, then 76 - 8 = 68.
        height = (int) (height - verticalSpacing);

        // Under EXACTLY the given size is used; under AT_MOST or UNSPECIFIED the content size plus
        // padding is used without clamping.
        int actualWidth = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width + getPaddingLeft() + getPaddingRight();
        int actualHeight = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(actualWidth, actualHeight);
        AppMethodBeat.o(33055);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        AppMethodBeat.i(33061);
        // The copy keeps only the width and height of p, so its margins start at zero.
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(p);
        AppMethodBeat.o(33061);
        return marginLayoutParams;
    }

    public void setOnMaxLineDetectedListener(OnMaxLineDetectedListener maxLineListener) {
        this.maxLineListener = maxLineListener;
    }
}
