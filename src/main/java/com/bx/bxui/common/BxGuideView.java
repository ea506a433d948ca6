/*
 * Shows a queue of guide overlay views one at a time on top of an activity's content FrameLayout.
 * show checks the activity and the queue, then showGuide adds the first queued view. A click
 * removes that view, showNextGuide drops it from the list and shows the next one, and once the
 * list is empty the end callback fires. The list is used up as the guide advances, so one instance
 * cannot replay its guides.
 */
package com.bx.bxui.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建一些教程指导图层。
 *
 */
public class BxGuideView {
// 目标
    public final List<ViewMo> viewMos;

    public final Activity activity;

    /**
     * Optional; when it is null, the guide ends without notifying anyone.
     */
    public OnGuideEndCallBack endCallBack;


    /**
     * 引导图关闭回调
     */
    public interface OnGuideEndCallBack {
        void onGuideEnd();
    }

    /**
     * Pairs an overlay view with a child id; the one-argument constructor leaves viewId at 0.
     */
    public static class ViewMo {
        public View view;
        @IdRes
        public int viewId;

        public ViewMo(View view) {
            this.view = view;
        }

        public ViewMo(View view, int viewId) {
            this.view = view;
            this.viewId = viewId;
        }
    }

    public BxGuideView(Activity activity) {
        AppMethodBeat.i(32784);
        this.activity = activity;
        this.viewMos = new ArrayList<>();
        AppMethodBeat.o(32784);
    }


    /**
     * 添加需要显示新手引导的view
     *
     * @param target     需要显示新手引导的view
     * @return BxGuideView
     */
    @CheckResult
    public BxGuideView addTarget(@NonNull View target) {
        AppMethodBeat.i(32789);
        viewMos.add(new ViewMo(target));
        AppMethodBeat.o(32789);
        return this;
    }

    @CheckResult
    public BxGuideView setOnGuideEndCallBack(OnGuideEndCallBack callBack) {
        this.endCallBack = callBack;
        return this;
    }

    /**
     * 显示引导图
     */
    public void show() {
        AppMethodBeat.i(32798);
        // Nothing is shown for a missing or finishing activity, or for one without a window.
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            AppMethodBeat.o(32798);
            return;
        }

        // 获取根布局
        FrameLayout rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // An empty queue returns without showing anything and without calling the end callback.
        if (viewMos.isEmpty()) {
            AppMethodBeat.o(32798);
            return;
        }

        showGuide(rootView);
        AppMethodBeat.o(32798);
    }

    public final void showGuide(FrameLayout rootView) {
        AppMethodBeat.i(32801);
        // Always shows the head of the list, so the list must be non-empty here; show and
        // showNextGuide both check this before calling.
        ViewMo targetView = viewMos.get(0);

        View guideView = targetView.view;

        // A null view is skipped by moving straight on to the next entry.
        if (guideView == null) {
            showNextGuide(rootView);
            AppMethodBeat.o(32801);
            return;
        }

        View target;
        // 判断一下有没有给定Id的View
        target = guideView.findViewById(targetView.viewId);
        // When the overlay contains a child with viewId, only that child advances the guide, and
        // clicks elsewhere on the overlay are consumed without effect. Otherwise a click anywhere
        // on the overlay advances it.
        if (target != null) {
            target.setOnClickListener((v) -> onTargetClicked(rootView, guideView, v));
            guideView.setOnClickListener(v -> {});

        }else{
            guideView.setOnClickListener(v -> onGuideClicked(rootView, guideView, v));
        }

        // Added with default layout params; addView throws if the overlay already has a parent.
        rootView.addView(guideView);
        AppMethodBeat.o(32801);
    }

    private void onGuideClicked(FrameLayout rootView, View guideView, View v) {
        AppMethodBeat.i(32804);
        rootView.removeView(guideView);
        showNextGuide(rootView);
        AppMethodBeat.o(32804);
    }

    private void onTargetClicked(FrameLayout rootView, View guideView, View v) {
        AppMethodBeat.i(32807);
        rootView.removeView(guideView);
        showNextGuide(rootView);
        AppMethodBeat.o(32807);
    }

    /**
     * Removes the head that was just shown, so the list shrinks by one per step; with three
     * targets, the end callback fires after the third click.
     */
    public final void showNextGuide(FrameLayout rootView) {
        AppMethodBeat.i(32803);
        viewMos.remove(0);
        if (viewMos.isEmpty()) {
            if (endCallBack != null) {
                endCallBack.onGuideEnd();
            }
        } else {
            // 还有其他需要显示教程的布局时进行显示。
            showGuide(rootView);
        }
        AppMethodBeat.o(32803);
    }
}
