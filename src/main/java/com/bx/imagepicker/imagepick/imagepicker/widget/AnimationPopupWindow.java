/*
 * A PopupWindow whose content slides down from above when shown and slides back up before it
 * closes. showAsDropDown shows the window first and posts the slide-in to the anchor; dismiss is
 * replaced by the slide-out, and the real PopupWindow dismissal plus the
 * OnAnimationDismissListener callback run only when that animation ends or is cancelled.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

public class AnimationPopupWindow extends PopupWindow {

    public View contentView;
    public OnAnimationDismissListener dismissListener;

    public AnimationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
    }

    /**
     * Moves translationY from minus the content height to 0 over 300 ms, so the content appears to
     * slide down into place; a height of 0 gives no visible movement.
     */
    public final void animateIn() {
        if (contentView == null) {
            return;
        }
        final int height = contentView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", -height, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    @Override
    public void dismiss() {
        animateOut();
    }

    public final void animateOut() {
        if (contentView == null) {
            return;
        }

        // The height is read when the dismissal starts, so the content slides up by exactly its
        // own height before the window closes.
        final int height = contentView.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, -height);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissWithCallback();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismissWithCallback();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Calls PopupWindow's own dismiss, bypassing the animated override, and only then notifies the
     * listener, which can rely on the window being closed.
     */
    public final void dismissWithCallback() {
        super.dismiss();

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        scheduleAnimateIn(anchor);
    }

    /**
     * The slide-in is posted to the anchor's queue so it runs after the current pass, giving the
     * freshly shown content a chance to be laid out; before layout getHeight returns 0 and there
     * would be no slide.
     */
    public final void scheduleAnimateIn(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                animateInNow();
            }
        });
    }

    private void animateInNow() {
        animateIn();
    }

    public void setDismissListener(OnAnimationDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnAnimationDismissListener {
        void onDismiss();
    }
}
