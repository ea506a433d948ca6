/*
 * Header view whose height is set from outside through its layout params and which reacts to that
 * height on every layout pass. It shifts itself vertically by the gap between its current height
 * and maxHeight. It rotates an arrow when the height crosses maxHeight in either direction.
 * handleRelease settles the height back to maxHeight, then hides the arrow and stops the loading
 * spinner. setMaxHeight must be called before use, since maxHeight starts at 0.
 */
package com.bx.core.ui.recyclerview.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.bx.bxui.ptr.header.MaterialLoadingView;
import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class HeaderView extends FrameLayout {

    public MaterialLoadingView loadingView;
    public View arrowView;
    public View contentView;
    /**
     * Resting height in pixels: layout offsets, arrow flips and the release animation are all
     * measured against it.
     */
    public int maxHeight;

    /**
     * Remembers which side of maxHeight the last layout saw, so the arrow animates only when the
     * height crosses it, not on every layout.
     */
    public boolean isOverflowing;

    public RotateAnimation rotateUpAnimation;
    public RotateAnimation rotateDownAnimation;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(13264);
        isOverflowing = false;
        initViews();
        AppMethodBeat.o(13264);
    }

    public final void initViews() {
        AppMethodBeat.i(13266);
        // Animations are built first, so they exist before any layout can trigger a rotation.
        initAnimations();
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // contentView is this header itself.
        contentView = inflater.inflate(R.layout.k, this);
        arrowView = contentView.findViewById(R.id.z);
        loadingView = (MaterialLoadingView) contentView.findViewById(R.id.y);
        AppMethodBeat.o(13266);
    }

    public final void initAnimations() {
        AppMethodBeat.i(13273);
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(150);
        // Fill-after keeps the arrow at its end angle once the 150 ms rotation finishes, instead
        // of snapping back.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(150);
        rotateDownAnimation.setFillAfter(true);
        AppMethodBeat.o(13273);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(13271);
        super.onLayout(changed, left, top, right, bottom);

        // Reads the height stored in the layout params, the value the release animator writes,
        // rather than the measured height.
        int currentHeight = getLayoutParams().height;
        // With maxHeight 100, a height of 60 gives -40, moving the view up 40 px, while 130 gives
        // +30.
        setTranslationY(currentHeight - maxHeight);

        // Flips the arrow up when the height first exceeds maxHeight and back down when it returns
        // to or below it. Repeated layouts on the same side change nothing.
        if (!isOverflowing && currentHeight > maxHeight) {
            isOverflowing = true;
            rotateArrowUp();
        } else if (isOverflowing && currentHeight <= maxHeight) {
            isOverflowing = false;
            rotateArrowDown();
        }
        AppMethodBeat.o(13271);
    }

    public void rotateArrowUp() {
        AppMethodBeat.i(13276);
        // A hidden arrow gets no animation. Clearing first lets the new rotation replace one still
        // running.
        if (arrowView.getVisibility() == VISIBLE) {
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateUpAnimation);
        }
        AppMethodBeat.o(13276);
    }

    public void rotateArrowDown() {
        AppMethodBeat.i(13278);
        if (arrowView.getVisibility() == VISIBLE) {
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateDownAnimation);
        }
        AppMethodBeat.o(13278);
    }

    /**
     * Ends a drag: at exactly maxHeight it cleans up at once, otherwise the same cleanup runs when
     * the animation to maxHeight finishes.
     */
    public void handleRelease() {
        AppMethodBeat.i(13280);
        int height = getLayoutParams().height;
        if (height == maxHeight) {
            hideArrow();
            stopLoading();
        } else {
            animateToMaxHeight();
        }
        AppMethodBeat.o(13280);
    }

    public void startRefreshing() {
        AppMethodBeat.i(13290);
        // The arrow is made visible again because hideArrow sets it to GONE at the end of each
        // release.
        arrowView.setVisibility(VISIBLE);
        startLoading();
        AppMethodBeat.o(13290);
    }

    public void stopLoading() {

        AppMethodBeat.i(13283);
        loadingView.stop();
        AppMethodBeat.o(13283);
    }

    public void startLoading() {
        AppMethodBeat.i(13285);
        loadingView.start();
        AppMethodBeat.o(13285);
    }

    public final void animateToMaxHeight() {
        AppMethodBeat.i(13287);
        // Animates from the current params height toward maxHeight over 100 ms, shrinking or
        // growing as needed.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(getLayoutParams().height, maxHeight);
        heightAnimator.setDuration(100);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(13158);
                // Each frame writes the params height and requests layout, so onLayout reapplies
                // the translation and the arrow check at every step.
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
                AppMethodBeat.o(13158);
            }
        });

        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(13166);
                // Cleanup runs only after the height has reached maxHeight, matching the immediate
                // branch in handleRelease.
                hideArrow();
                stopLoading();
                AppMethodBeat.o(13166);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnimator.start();
        AppMethodBeat.o(13287);
    }

    public final void hideArrow() {
        AppMethodBeat.i(13292);
        // The animation is cleared before hiding so the fill-after rotation does not persist on
        // the GONE view.
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        AppMethodBeat.o(13292);
    }
}
