/*
 * Holds the settings for one step of an on-screen guide. The nested Builder keeps every value as a
 * public mutable field with a default, and each getter on the outer class forwards to a static
 * Builder accessor that takes the builder as its argument. GuideViewFragment queues these bundles
 * and drops those whose nextStepEnabled is false. It paints its root layout with the bundle's
 * background color and moves to the next step on clicks, as dismissOnClick and skipEnabled decide.
 * The builder field must be set before any getter runs, because every accessor dereferences it.
 */
package com.bx.bxui.guide;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class GuideViewBundle {
    /**
     * Every value this class returns comes from here. The field has no initializer, so while it is
     * null each getter below throws NullPointerException when its Builder accessor reads a field.
     */
    public Builder builder;

    /**
     * The fragment reads this through its current bundle when it decides whether to put one click
     * listener on the whole guide view. With the default true, a click anywhere on that view moves
     * to the next step.
     */
    public boolean isDismissOnClick() {
        AppMethodBeat.i(33236);
        boolean isDismissOnClick = Builder.isDismissOnClick(builder);
        AppMethodBeat.o(33236);
        return isDismissOnClick;
    }

    /**
     * The fragment's target-view and step-view listeners check this when the click happens, not
     * when they are created. When it is false, those clicks do not move to the next step.
     */
    public boolean isSkipEnabled() {
        AppMethodBeat.i(33239);
        boolean skipEnabled = Builder.isSkipEnabled(builder);
        AppMethodBeat.o(33239);
        return skipEnabled;
    }

    public boolean isClickable() {
        AppMethodBeat.i(33227);
        boolean isClickable = Builder.isClickable(builder);
        AppMethodBeat.o(33227);
        return isClickable;
    }

    public boolean isTipArrowEnabled() {
        AppMethodBeat.i(33237);
        boolean enabled = Builder.isTipArrowEnabled(builder);
        AppMethodBeat.o(33237);
        return enabled;
    }

    /**
     * When this is false, the fragment's queue loop removes the bundle and discards it without
     * building a view for it. A step can therefore be switched off while staying in the list.
     */
    public boolean isNextStepEnabled() {
        AppMethodBeat.i(33240);
        boolean enabled = Builder.isNextStepEnabled(builder);
        AppMethodBeat.o(33240);
        return enabled;
    }

    /**
     * Returns the stored listener as it is, so the result is null unless a caller assigned
     * hideListener.
     */
    public GuideViewHideListener getHideListener() {
        AppMethodBeat.i(33243);
        GuideViewHideListener hideListener = Builder.getHideListener(builder);
        AppMethodBeat.o(33243);
        return hideListener;
    }

    public View getTipView() {
        AppMethodBeat.i(33196);
        View tipView = Builder.getTipView(builder);
        AppMethodBeat.o(33196);
        return tipView;
    }

    public int getHighlightShape() {
        AppMethodBeat.i(33229);
        int highlightShape = Builder.getHighlightShape(builder);
        AppMethodBeat.o(33229);
        return highlightShape;
    }

    public int getBorderWidth() {
        AppMethodBeat.i(33214);
        int borderWidth = Builder.getBorderWidth(builder);
        AppMethodBeat.o(33214);
        return borderWidth;
    }

    public int getTipLayoutId() {
        AppMethodBeat.i(33207);
        int tipLayoutId = Builder.getTipLayoutId(builder);
        AppMethodBeat.o(33207);
        return tipLayoutId;
    }

    public int getPaddingBottom() {
        AppMethodBeat.i(33209);
        int paddingBottom = Builder.getPaddingBottom(builder);
        AppMethodBeat.o(33209);
        return paddingBottom;
    }

    public int getCornerRadius() {
        AppMethodBeat.i(33211);
        int cornerRadius = Builder.getCornerRadius(builder);
        AppMethodBeat.o(33211);
        return cornerRadius;
    }

    /**
     * The fragment calls setBackgroundColor on its root FrameLayout with this value each time the
     * bundle is shown. Each step can therefore change the backdrop color.
     */
    public int getBackgroundColor() {
        AppMethodBeat.i(33225);
        int backgroundColor = Builder.getBackgroundColor(builder);
        AppMethodBeat.o(33225);
        return backgroundColor;
    }

    public int getHighlightStyle() {
        AppMethodBeat.i(33234);
        int highlightStyle = Builder.getHighlightStyle(builder);
        AppMethodBeat.o(33234);
        return highlightStyle;
    }

    public float getHighlightPadding() {
        AppMethodBeat.i(33250);
        float highlightPadding = Builder.getHighlightPadding(builder);
        AppMethodBeat.o(33250);
        return highlightPadding;
    }

    public NestedScrollView getScrollView() {
        AppMethodBeat.i(33200);
        NestedScrollView scrollView = Builder.getScrollView(builder);
        AppMethodBeat.o(33200);
        return scrollView;
    }

    public View getCustomView() {
        AppMethodBeat.i(33198);
        View customView = Builder.getCustomView(builder);
        AppMethodBeat.o(33198);
        return customView;
    }

    public int getMaskPadding() {
        AppMethodBeat.i(33232);
        int maskPadding = Builder.getMaskPadding(builder);
        AppMethodBeat.o(33232);
        return maskPadding;
    }

    public int getArrowMargin() {
        AppMethodBeat.i(33222);
        int arrowMargin = Builder.getArrowMargin(builder);
        AppMethodBeat.o(33222);
        return arrowMargin;
    }

    public int getArrowGravity() {
        AppMethodBeat.i(33216);
        int arrowGravity = Builder.getArrowGravity(builder);
        AppMethodBeat.o(33216);
        return arrowGravity;
    }

    public int getArrowOffset() {
        AppMethodBeat.i(33217);
        int arrowOffset = Builder.getArrowOffset(builder);
        AppMethodBeat.o(33217);
        return arrowOffset;
    }

    public int getArrowSize() {
        AppMethodBeat.i(33220);
        int arrowSize = Builder.getArrowSize(builder);
        AppMethodBeat.o(33220);
        return arrowSize;
    }

    public int getMaskColor() {
        AppMethodBeat.i(33247);
        int maskColor = Builder.getMaskColor(builder);
        AppMethodBeat.o(33247);
        return maskColor;
    }

    /**
     * This and getHighlightPadding are the only float settings, with defaults 1f and 8f. The other
     * size values are ints.
     */
    public float getHighlightScale() {
        AppMethodBeat.i(33249);
        float highlightScale = Builder.getHighlightScale(builder);
        AppMethodBeat.o(33249);
        return highlightScale;
    }

    public View getTargetView() {
        AppMethodBeat.i(33193);
        View targetView = Builder.getTargetView(builder);
        AppMethodBeat.o(33193);
        return targetView;
    }

    public int getPaddingTop() {
        AppMethodBeat.i(33206);
        int paddingTop = Builder.getPaddingTop(builder);
        AppMethodBeat.o(33206);
        return paddingTop;
    }

    public int getOffsetX() {
        AppMethodBeat.i(33202);
        int offsetX = Builder.getOffsetX(builder);
        AppMethodBeat.o(33202);
        return offsetX;
    }

    public int getOffsetY() {
        AppMethodBeat.i(33203);
        int offsetY = Builder.getOffsetY(builder);
        AppMethodBeat.o(33203);
        return offsetY;
    }

    public int getPaddingLeft() {
        AppMethodBeat.i(33205);
        int paddingLeft = Builder.getPaddingLeft(builder);
        AppMethodBeat.o(33205);
        return paddingLeft;
    }

    public boolean isTransparentOutline() {
        AppMethodBeat.i(33245);
        boolean transparentOutline = Builder.isTransparentOutline(builder);
        AppMethodBeat.o(33245);
        return transparentOutline;
    }

    public interface TransparentOutline {
    }

    /**
     * One-method callback that is stored in Builder.hideListener and returned by getHideListener.
     */
    public interface GuideViewHideListener {
        void onHide();
    }

    public interface Direction {
    }

    /**
     * Plain holder of per-step settings. Fields are public and mutable with no validation, so
     * negative sizes or null views are kept exactly as assigned. The static accessors below are
     * called only by the outer getters in this document.
     */
    public static class Builder {
        public int paddingLeft;
        public int paddingTop;
        public int paddingBottom;
        public int tipLayoutId;
        public View tipView;
        public View targetView;
        public NestedScrollView scrollView;
        public int offsetX;
        public int offsetY;
        public int cornerRadius;
        public int borderWidth;
        public int arrowGravity;
        public int arrowOffset;
        public int arrowSize;
        public int arrowMargin;
        /**
         * Defaults to true, so a bundle whose fields are never changed starts out clickable.
         */
        public boolean clickable = true;
        public int highlightShape = 4;
        public View customView;
        public int maskPadding;
        public int highlightStyle = 0;
        /**
         * This is an ARGB int of the kind View.setBackgroundColor takes. Alpha 0x80 over black
         * gives 128 of 255, about half opaque, so the content under the dialog still shows through
         * the root layout.
         */
        public int backgroundColor = 0x80000000; //透明层的颜色
        /**
         * The fragment's attachDismissClick checks this only through currentBundle. A bundle shown
         * directly through showBundle is therefore governed by whichever bundle is current at that
         * moment.
         */
        public boolean dismissOnClick = true; //点击引导层进入下一步
        public boolean tipArrowEnabled;
        /**
         * When this is false, clicks on the target or step view leave the current step in place,
         * though a click on the whole view can still advance when dismissOnClick is true.
         */
        public boolean skipEnabled = true; //点击targetView或步骤提示进入下一步
        /**
         * Only the fragment's forward loop in showNextBundle checks this. showBundle does not, so
         * a bundle passed to it directly is shown even when this is false.
         */
        public boolean nextStepEnabled = true; //为false时切换引导会跳过该步骤
        /**
         * Null by default. getHideListener returns it as it is.
         */
        public GuideViewHideListener hideListener;
        public boolean transparentOutline = false;
        /**
         * Opaque grey (alpha 0xff), stored apart from backgroundColor. The fragment paints its
         * root with backgroundColor and does not read this value.
         */
        public int maskColor = 0xff888888;
        public float highlightScale = 1f;
        public float highlightPadding = 8f;

        /**
         * Each static accessor reads one field of the builder it is given and returns it exactly
         * as stored, with no default put in its place. Passing null throws NullPointerException.
         */
        public static int getPaddingLeft(Builder builder) {
            return builder.paddingLeft;
        }

        public static int getPaddingTop(Builder builder) {
            return builder.paddingTop;
        }

        public static int getTipLayoutId(Builder builder) {
            return builder.tipLayoutId;
        }

        public static int getPaddingBottom(Builder builder) {
            return builder.paddingBottom;
        }

        public static View getTargetView(Builder builder) {
            return builder.targetView;
        }

        public static View getTipView(Builder builder) {
            return builder.tipView;
        }

        public static int getCornerRadius(Builder builder) {
            return builder.cornerRadius;
        }

        public static int getBorderWidth(Builder builder) {
            return builder.borderWidth;
        }

        public static int getArrowGravity(Builder builder) {
            return builder.arrowGravity;
        }

        public static int getArrowOffset(Builder builder) {
            return builder.arrowOffset;
        }

        public static int getArrowSize(Builder builder) {
            return builder.arrowSize;
        }

        public static int getArrowMargin(Builder builder) {
            return builder.arrowMargin;
        }

        public static int getBackgroundColor(Builder builder) {
            return builder.backgroundColor;
        }

        public static boolean isClickable(Builder builder) {
            return builder.clickable;
        }

        public static int getHighlightShape(Builder builder) {
            return builder.highlightShape;
        }

        public static View getCustomView(Builder builder) {
            return builder.customView;
        }

        public static int getMaskPadding(Builder builder) {
            return builder.maskPadding;
        }

        public static int getHighlightStyle(Builder builder) {
            return builder.highlightStyle;
        }

        public static boolean isDismissOnClick(Builder builder) {
            return builder.dismissOnClick;
        }

        public static boolean isTipArrowEnabled(Builder builder) {
            return builder.tipArrowEnabled;
        }

        public static boolean isSkipEnabled(Builder builder) {
            return builder.skipEnabled;
        }

        public static boolean isNextStepEnabled(Builder builder) {
            return builder.nextStepEnabled;
        }

        public static GuideViewHideListener getHideListener(Builder builder) {
            return builder.hideListener;
        }

        public static boolean isTransparentOutline(Builder builder) {
            return builder.transparentOutline;
        }

        public static int getMaskColor(Builder builder) {
            return builder.maskColor;
        }

        public static float getHighlightScale(Builder builder) {
            return builder.highlightScale;
        }

        public static NestedScrollView getScrollView(Builder builder) {
            return builder.scrollView;
        }

        public static float getHighlightPadding(Builder builder) {
            return builder.highlightPadding;
        }

        public static int getOffsetX(Builder builder) {
            return builder.offsetX;
        }

        public static int getOffsetY(Builder builder) {
            return builder.offsetY;
        }
    }
}
