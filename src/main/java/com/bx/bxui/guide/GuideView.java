/*
 * Lays one guide step over the screen as a full-size frame. show() rebuilds its children from the
 * bundle: a clickable area exactly over the target view, and the tip just below the target. hide()
 * detaches the frame and tells the bundle's hide listener. Taps on the area and on the tip go to
 * the two listeners set beforehand; while a listener is unset, its taps do nothing. The showing
 * flag follows these two calls.
 */
package com.bx.bxui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One guide step on screen: the step's tip (its tip view, custom view or tip layout) placed below
 * its target view, and a clickable area over the target. Written from GuideViewFragment, its only
 * caller, with the members that it calls.
 */
public class GuideView extends FrameLayout {

    public interface TargetViewClickListener {
        void onTargetViewClick();
    }

    public interface StepViewClickListener {
        void onShowStep(GuideViewBundle bundle);

        void onStepViewClick();
    }

    public final GuideViewBundle bundle;
    public boolean showing;
    private TargetViewClickListener targetViewClickListener;
    private StepViewClickListener stepViewClickListener;

    public GuideView(Context context, GuideViewBundle bundle) {
        super(context);
        this.bundle = bundle;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTargetViewClickListener(TargetViewClickListener listener) {
        targetViewClickListener = listener;
    }

    public void setStepViewClickListener(StepViewClickListener listener) {
        stepViewClickListener = listener;
    }

    /**
     * Clearing first keeps a second call from stacking a second area and tip. Positions come from
     * window coordinates, so they line up with the target only while this frame's top-left sits at
     * the window's top-left.
     */
    public void show() {
        removeAllViews();
        View target = bundle.getTargetView();
        int[] at = new int[2];
        int belowTarget = 0;
        // With no target, at stays {0, 0} and belowTarget stays 0, so the tip is placed by its
        // offsets and padding from the frame's top-left.
        if (target != null) {
            target.getLocationInWindow(at);
            belowTarget = at[1] + target.getHeight();
            if (bundle.isClickable()) {
                View area = new View(getContext());
                LayoutParams params = new LayoutParams(target.getWidth(), target.getHeight());
                params.leftMargin = at[0];
                params.topMargin = at[1];
                area.setOnClickListener(v -> {
                    if (targetViewClickListener != null) {
                        targetViewClickListener.onTargetViewClick();
                    }
                });
                addView(area, params);
            }
        }
        // The tip view wins over the custom view, and a layout id of 0 means no layout; with none
        // of the three, only the area is added.
        View step = bundle.getTipView() != null ? bundle.getTipView() : bundle.getCustomView();
        if (step == null && bundle.getTipLayoutId() != 0) {
            step = LayoutInflater.from(getContext()).inflate(bundle.getTipLayoutId(), this, false);
        }
        if (step != null) {
            // A view that already has a parent can't be added here, so it is taken out first; this
            // lets the same tip view be shown again.
            if (step.getParent() instanceof ViewGroup) {
                ((ViewGroup) step.getParent()).removeView(step);
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example: a target at (40, 300) that is 60 tall, with offsetX 10, paddingLeft 0,
            // offsetY 8 and paddingTop 4, gives leftMargin 50 and topMargin 372.
            params.leftMargin = at[0] + bundle.getOffsetX() + bundle.getPaddingLeft();
            params.topMargin = belowTarget + bundle.getOffsetY() + bundle.getPaddingTop();
            step.setOnClickListener(v -> {
                if (stepViewClickListener != null) {
                    stepViewClickListener.onStepViewClick();
                }
            });
            addView(step, params);
        }
        showing = true;
    }

    public void hide() {
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (bundle.getHideListener() != null) {
            bundle.getHideListener().onHide();
        }
    }
}
