/*
 * Draws LinearLayout dividers itself, from a drawable kept in public fields. setDividerDrawable
 * records the drawable and its intrinsic size, and turns drawing on only while a drawable is set.
 * measureChildWithMargins reserves room for each divider by writing that size into a child's
 * margin. onDraw then paints dividers into those gaps, choosing the pass by orientation.
 * hasDividerBeforeChild is the one rule that both measuring and drawing consult, so the gaps and
 * the painted dividers line up.
 */
package com.bx.bxui.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * {@link LinearLayout} that measures and draws its dividers itself.
 */
public class IcsLinearLayout extends LinearLayout {
    /**
     * The themed constructor reads these attribute ids back by array position: index 0 is the
     * drawable, 1 the show flags and 2 the padding.
     */
    public static final int[] DIVIDER_ATTRS = {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    public Drawable divider;
    /**
     * dividerWidth and dividerHeight hold the drawable's intrinsic size, or 0 with no drawable.
     * Horizontal layouts use the width and vertical layouts use the height.
     */
    public int dividerWidth;
    public int dividerHeight;
    /**
     * Inset applied at both ends of each divider, along the layout's cross axis.
     */
    public int dividerPadding;
    /**
     * Bit flags tested against LinearLayout's SHOW_DIVIDER_ constants; hasDividerBeforeChild acts
     * on the middle flag only.
     */
    public int showDividers;

    public IcsLinearLayout(Context context) {
        super(context);
    }

    /**
     * Resolves the three divider attributes through the theme attribute passed as theme, with a
     * null attribute set and no default style. The drawable goes through setDividerDrawable so
     * that its size and the draw flag are set. Padding and show flags default to 0, and flags of 0
     * show no dividers.
     */
    public IcsLinearLayout(Context context, int theme) {
        this(context);
        AppMethodBeat.i(35066);
        TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS,
                theme, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        // The TypedArray is recycled after its last read.
        a.recycle();
        AppMethodBeat.o(35066);
    }

    /**
     * Pass for horizontal layouts: draws an upright divider in front of each non-GONE child that
     * hasDividerBeforeChild allows. The left edge is the child's left minus its leftMargin, which
     * is the gap measureChildWithMargins reserved. For example, a child at left 120 with
     * leftMargin 4 gets a divider starting at x 116.
     */
    public final void drawHorizontalDividers(Canvas canvas) {
        AppMethodBeat.i(35074);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LinearLayout.LayoutParams lp =
                            (LinearLayout.LayoutParams) child.getLayoutParams();
                    final int position = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, position);
                }
            }
        }

        // A trailing divider sits at the last child's right edge, or just inside the right padding
        // when there is no child. hasDividerBeforeChild decides this using index count.
        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int position;
            if (child == null) {
                position = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                position = child.getRight();
            }
            drawVerticalDivider(canvas, position);
        }
        AppMethodBeat.o(35074);
    }

    /**
     * Determines whether a divider should be drawn before the specified child view.
     *
     * @param childIndex the index of the child that would follow the potential divider
     * @return true if a divider should be drawn before the child at childIndex
     */
    public final boolean hasDividerBeforeChild(int childIndex) {
        AppMethodBeat.i(35079);
        final int count = getChildCount();
        // No divider before the first child or after the last one.
        if (childIndex == 0 || childIndex == count) {
            AppMethodBeat.o(35079);
            return false;
        }

        // Only draw a divider if some preceding child is visible.
        if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;
            // Scans backwards for a child that is not GONE, so no divider comes before the first
            // visible child. With children GONE then VISIBLE, the call for index 1 finds only the
            // GONE child and returns false.
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            AppMethodBeat.o(35079);
            return hasVisibleViewBefore;
        }

        // Without the middle flag, no index gets a divider.
        AppMethodBeat.o(35079);
        return false;
    }

    /**
     * Runs for each child during LinearLayout's measure pass. It writes the divider size into the
     * child's own LayoutParams before measuring, so layout leaves a divider-sized gap that the
     * draw pass later locates through the same margin. The written value replaces whatever margin
     * the params held.
     */
    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        AppMethodBeat.i(35070);
        final int childIndex = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (hasDividerBeforeChild(childIndex)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        // Only the last child can carry a trailing gap, and that is decided with index count, as
        // in drawing.
        if (childIndex == count - 1) {
            if (hasDividerBeforeChild(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
        AppMethodBeat.o(35070);
    }

    /**
     * Dividers are painted before super.onDraw. While no drawable is set, setWillNotDraw keeps
     * this method from being called at all. Vertical layouts get flat strips and horizontal
     * layouts get upright ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(35071);
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawVerticalDividers(canvas);
            } else {
                drawHorizontalDividers(canvas);
            }
        }
        super.onDraw(canvas);
        AppMethodBeat.o(35071);
    }

    /**
     * Vertical-layout counterpart of drawHorizontalDividers: each allowed non-GONE child gets a
     * flat strip whose top is the child's top minus its topMargin, the gap reserved while
     * measuring.
     */
    public final void drawVerticalDividers(Canvas canvas) {
        AppMethodBeat.i(35073);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
                    int position = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, position);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int position;
            if (child == null) {
                position = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                position = child.getBottom();
            }

            this.drawHorizontalDivider(canvas, position);
        }
        AppMethodBeat.o(35073);
    }

    /**
     * Strip dividerHeight tall, starting at top and spanning the width inside the horizontal
     * padding and dividerPadding. For example, width 300 with no padding and dividerPadding 16
     * covers x 16 to 284.
     */
    public final void drawHorizontalDivider(Canvas canvas, int top) {
        AppMethodBeat.i(35075);
        divider.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        divider.draw(canvas);
        AppMethodBeat.o(35075);
    }

    /**
     * Strip dividerWidth wide, starting at left and spanning the height inside the vertical
     * padding and dividerPadding.
     */
    public final void drawVerticalDivider(Canvas canvas, int left) {
        AppMethodBeat.i(35077);
        divider.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
        AppMethodBeat.o(35077);
    }

    /**
     * Setting the same drawable again does nothing. Otherwise its intrinsic size becomes the gap
     * size (0 for null), drawing is enabled only when a drawable is set, and requestLayout re-runs
     * measuring so the margins follow. Super is not called, so the drawable lives only in this
     * class's fields.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        AppMethodBeat.i(35068);
        if (divider == this.divider) {
            AppMethodBeat.o(35068);
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        setWillNotDraw(divider == null);
        requestLayout();
        AppMethodBeat.o(35068);
    }
}
