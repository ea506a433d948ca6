/*
 * A badge that shows or hides a shape container by scaling it between 0 and 1. The view is held
 * through a weak reference. onSelectedChanged maps true to showBadge and false to hideBadge. Both
 * act only when enabled is set, and the view helpers do nothing once the reference is empty.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.lang.ref.WeakReference;

/**
 * For an item with an shape
 */
public class ShapeBadgeItem implements IBadgeItem<FrameLayout> {
    public WeakReference<FrameLayout> viewRef;
    public boolean enabled;
    /**
     * Animation length in milliseconds, used for both scale directions.
     */
    public int duration = 200;


    @Override
    public void onSelectedChanged(boolean animate) {
        if (animate) {
            showBadge();
        } else {
            hideBadge();
        }
    }

    /**
     * Hides the badge view with an animation if enabled
     */
    public void showBadge() {
        // When enabled, this path hides the view by scaling it to 0, so a selected tab loses its
        // shape badge.
        if (enabled) {
            hideView(true);
        }
    }

    /**
     * Shows the badge view with an animation if enabled
     */
    public void hideBadge() {
        // When enabled, this path shows the view, so an unselected tab displays the badge.
        if (enabled) {
            showView(true);
        }
    }

    /**
     * Hide the view
     *
     * @param animation whether the view should be hidden with an animation
     * @return this badge item
     */
    public ShapeBadgeItem hideView(boolean animation) {
        if (isViewAlive()) {
            final FrameLayout shapeFrameLayout = viewRef.get();
            if (animation) {
                final ViewPropertyAnimatorCompat animator = ViewCompat.animate(shapeFrameLayout);
                // Cancelling first lets this hide replace any scale animation already running.
                animator.cancel();
                animator.setDuration(duration);
                animator.scaleX(0);
                animator.scaleY(0);
                // GONE is set on both end and cancel, so a hide that is interrupted still leaves
                // the view gone.
                animator.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                    }
                });
                animator.start();
            } else {
                shapeFrameLayout.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Show the view
     *
     * @param animation whether the view should be displayed with an animation
     * @return this badge item
     */
    public ShapeBadgeItem showView(boolean animation) {
        if (isViewAlive()) {
            final FrameLayout shapeFrameLayout = viewRef.get();
            if (animation) {
                // Starting at scale 0 and visible makes the grow animation appear from nothing.
                shapeFrameLayout.setScaleX(0);
                shapeFrameLayout.setScaleY(0);
                shapeFrameLayout.setVisibility(View.VISIBLE);
                final ViewPropertyAnimatorCompat animator = ViewCompat.animate(shapeFrameLayout);
                // The listener is cleared before cancel so a pending hide's cancel callback cannot
                // set GONE just after the view was made visible.
                animator.setListener(null);
                animator.cancel();
                animator.setDuration(duration);
                animator.scaleX(1);
                animator.scaleY(1);
                animator.start();
            } else {
                shapeFrameLayout.setScaleX(1);
                shapeFrameLayout.setScaleY(1);
                shapeFrameLayout.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * True only when a reference exists and its view has not been collected.
     */
    public final boolean isViewAlive() {
        return viewRef != null && viewRef.get() != null;
    }
}
