/*
 * A tab that keeps a fixed width and shows selection by scaling its title and tweening the content
 * view's top padding. initView inflates the layout and reads two padding targets and a title scale
 * ratio from resources. Each state method starts the title scale, applies the base text, icon and
 * badge changes, then animates the top padding from its current value to the target.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.elralix.ui.R;

/**
 * Supports icons, active text colors and badges
 */
public class FixedBottomNavigationTab extends BottomNavigationTab {

    /**
     * Ratio of two dimension resources, computed in initView. The title scales to it when
     * unselected and back to 1 when selected; for example, dimensions 12 and 14 give about 0.857.
     */
    public float unselectedScale;

    public FixedBottomNavigationTab(Context context) {
        super(context);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FixedBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs from the base constructor, before this class's field initializers. It inflates with
     * attachToRoot true so the layout's views become children of this tab, fills the shared view
     * fields, and then lets the base set the layout params.
     */
    @Override
    public void initView() {
        selectedPaddingTop = ((int) getResources().getDimension(R.dimen.i));
        unselectedPaddingTop = ((int) getResources().getDimension(R.dimen.j));

        View root = LayoutInflater.from(getContext()).inflate(R.layout.fixed_bottom_navigation_item, this, true);
        contentView = root.findViewById(R.id.m);
        iconFrame = root.findViewById(R.id.o);
        titleView = root.findViewById(R.id.p);
        iconView = root.findViewById(R.id.n);
        hintView = root.findViewById(R.id.l);
        badgeContainer = root.findViewById(R.id.s);
        unselectedScale = getResources().getDimension(R.dimen.l) / getResources().getDimension(R.dimen.k);
        super.initView();
    }


    @Override
    public void setSelectedState(boolean animate, final int duration) {
        titleView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
        super.setSelectedState(animate, duration);
        // A GONE title skips the padding tween, leaving the padding unchanged.
        if (titleView.getVisibility() != View.GONE) {
            // The tween starts from the current padding, not the other state's target, so a
            // reversal part-way through begins where the view is; for example, current 6 and
            // target 10 tweens 6 to 10 over duration.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(contentView.getPaddingTop(), selectedPaddingTop);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only the top changes; the other three paddings are reread every frame so
                    // they are kept.
                    contentView.setPadding(contentView.getPaddingLeft(), (int) animation.getAnimatedValue(),
                            contentView.getPaddingRight(), contentView.getPaddingBottom());
                }
            });
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }

    @Override
    public void setUnselectedState(boolean animate, final int duration) {
        // The title shrinks to unselectedScale over the same duration as the padding tween.
        titleView.animate().scaleX(unselectedScale).scaleY(unselectedScale).setDuration(duration).start();
        super.setUnselectedState(animate, duration);
        if (titleView.getVisibility() != View.GONE) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(contentView.getPaddingTop(), unselectedPaddingTop);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    contentView.setPadding(contentView.getPaddingLeft(), (int) animation.getAnimatedValue(),
                            contentView.getPaddingRight(), contentView.getPaddingBottom());
                }
            });
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }
}
