/*
 * Supporting types for showing publish progress in snackbars. The manager holds the current
 * progress view, and static dismiss callbacks detach views from a parent FrameLayout once a
 * LuxSnackBar closes. DestroyObserver runs a cleanup Runnable when a lifecycle owner is destroyed.
 */
package com.bx.basetimeline.publish;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.bxui.widget.BxProgressView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.snackbar.BaseTransientBar;
import com.velvatra.lux.widget.snackbar.LuxSnackBar;

/**
 * 动态发布管理器
 */
public class TimelinePublishManager {

    public BxProgressView progressView;

    /**
     * Static accessors used by ProgressSnackBarDismissCallback; setProgressView returns the value
     * it stored, so it can be used inline.
     */
    public static BxProgressView getProgressView(TimelinePublishManager manager) {
        return manager.progressView;
    }

    public static BxProgressView setProgressView(TimelinePublishManager manager, BxProgressView progressView) {
        manager.progressView = progressView;
        return progressView;
    }

    /**
     * Every field must be set before the snackbar is dismissed, since onSnackBarDismissed
     * dereferences parentLayout and publishManager.
     */
    public static class ProgressSnackBarDismissCallback extends BaseTransientBar.BaseCallback {
        public CoordinatorLayout coordinatorLayout;
        public FrameLayout parentLayout;
        public TimelinePublishManager publishManager;

        @Override
        public void onDismissed(Object transientBottomBar, int event) {
            AppMethodBeat.i(9526);
            this.onSnackBarDismissed((LuxSnackBar) transientBottomBar, event);
            AppMethodBeat.o(9526);
        }

        public void onSnackBarDismissed(LuxSnackBar transientBottomBar, int event) {
            AppMethodBeat.i(9525);
            super.onDismissed(transientBottomBar, event);
            // Only event codes 0, 2 and 3 tear down the coordinator layout and the progress view
            // and clear the manager's reference; any other code leaves both attached.
            if (event == 2 || event == 0 || event == 3) {
                this.parentLayout.removeView(this.coordinatorLayout);
                this.parentLayout.removeView(TimelinePublishManager.getProgressView(this.publishManager));
                TimelinePublishManager.setProgressView(publishManager, null);
            }

            AppMethodBeat.o(9525);
        }
    }

    public static class DestroyObserver implements LifecycleObserver {
        public Runnable onDestroyCallback;
        public LifecycleOwner lifecycleOwner;

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            AppMethodBeat.i(9528);
            if (this.onDestroyCallback != null) {
                this.onDestroyCallback.run();
            }

            // Unregisters after running the callback so the owner keeps no reference to this
            // observer; lifecycleOwner must be set beforehand.
            this.lifecycleOwner.getLifecycle().removeObserver(this);
            AppMethodBeat.o(9528);
        }
    }

    public static class SnackBarDismissCallback extends BaseTransientBar.BaseCallback {
        public FrameLayout parentLayout;
        public View snackBarView;

        @Override
        public void onDismissed(Object transientBottomBar, int event) {
            AppMethodBeat.i(9532);
            this.onSnackBarDismissed((LuxSnackBar) transientBottomBar, event);
            AppMethodBeat.o(9532);
        }

        public void onSnackBarDismissed(LuxSnackBar transientBottomBar, int event) {
            AppMethodBeat.i(9531);
            super.onDismissed(transientBottomBar, event);
            // Unlike the progress callback, only event code 3 removes snackBarView from
            // parentLayout.
            if (event == 3) {
                this.parentLayout.removeView(this.snackBarView);
            }

            AppMethodBeat.o(9531);
        }
    }
}
