/*
 * A tab that changes its own width on selection. Selecting grows it to selectedWidth and scales
 * the title to full size. Unselecting shrinks it to unselectedWidth and collapses the title at
 * once. Width changes run through ResizeWidthAnimation, which rewrites the tab's layout width on
 * every frame.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elralix.ui.R;

/**
 * Supports icons, active text colors and badges
 */
public class ShiftingBottomNavigationTab extends BottomNavigationTab {

    public ShiftingBottomNavigationTab(Context context) {
        super(context);
    }

    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflates this variant's layout and fills the shared view fields; iconFrame is left unset
     * here.
     */
    @Override
    public void initView() {
        selectedPaddingTop = ((int) getResources().getDimension(R.dimen.p));
        unselectedPaddingTop = ((int) getResources().getDimension(R.dimen.q));
        View root = LayoutInflater.from(getContext()).inflate(R.layout.shifting_bottom_navigation_item, this, true);
        contentView = root.findViewById(R.id.A);
        titleView = root.findViewById(R.id.C);
        iconView = root.findViewById(R.id.B);
        hintView = root.findViewById(R.id.z);
        badgeContainer = root.findViewById(R.id.s);
        super.initView();
    }


    @Override
    public void setSelectedState(boolean animate, int duration) {
        super.setSelectedState(animate, duration);
        Animation resizeAnimation = new ResizeWidthAnimation(this, selectedWidth);
        resizeAnimation.setDuration(duration);
        this.startAnimation(resizeAnimation);
        titleView.animate().scaleY(1).scaleX(1).setDuration(duration).start();
    }

    @Override
    public void setUnselectedState(boolean animate, int duration) {
        super.setUnselectedState(animate, duration);
        Animation resizeAnimation = new ResizeWidthAnimation(this, unselectedWidth);
        resizeAnimation.setDuration(duration);
        this.startAnimation(resizeAnimation);
        // A duration of 0 makes the title vanish immediately while the width still animates.
        titleView.animate().scaleY(0).scaleX(0).setDuration(0).start();
    }

    /**
     * Interpolates the target's layout width linearly from its width when the animation is built
     * to targetWidth. For example, start 100, target 160 and interpolatedTime 0.5 give 130.
     */
    public class ResizeWidthAnimation extends Animation {

        public int startWidth;
        public int targetWidth;
        public View target;

        public ResizeWidthAnimation(View target, int targetWidth) {
            this.target = target;
            this.targetWidth = targetWidth;
            // The start width is captured once here, so it is the width when the animation is
            // built, not when it begins.
            this.startWidth = target.getWidth();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
            // requestLayout on each frame makes the parent remeasure the tab with the new width.
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
