/*
 * Process-wide manager of one floating debug view that is moved between activities rather than
 * recreated. attach builds it once from the application context and adds it to the activity's
 * content frame. show and hide move it into or out of a given activity's frame. dismiss removes it
 * on the main thread and drops the reference, so the next attach builds a fresh view.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.velvatra.debug.debug.DebugSP;

public class FloatingView implements IFloatingView {
    public EnFloatingView floatingView;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public volatile static FloatingView instance;

    public static FloatingView getInstance() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    public FloatingView attach(Activity activity) {
        ensureView(activity);
        return this;
    }

    public FloatingView show(Activity activity) {
        return showIn(getContentLayout(activity));
    }

    public FloatingView showIn(FrameLayout parent) {
        // Does nothing before attach has created the view, or when the activity has no content
        // frame.
        if (parent == null || floatingView == null) {
            return this;
        }
        // Re-adding to the same frame is skipped. A view can have only one parent, so it is first
        // removed from the previous frame.
        if (floatingView.getParent() == parent) {
            return this;
        }
        if (floatingView.getParent() != null) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        parent.addView(floatingView);
        return this;
    }


    public FloatingView hide(Activity activity) {
        return hideIn(getContentLayout(activity));
    }

    public FloatingView hideIn(FrameLayout parent) {
        if (floatingView != null && parent != null && ViewCompat.isAttachedToWindow(floatingView)) {
            parent.removeView(floatingView);
        }
        return this;
    }

    public final void ensureView(Activity activity) {
        // Locking on the singleton stops concurrent callers from each creating a view.
        synchronized (this) {
            if (floatingView != null) {
                return;
            }
            Context appContext = activity.getApplicationContext();
            // The application context lets the single view outlive the activity it was first shown
            // in.
            floatingView = new EnFloatingView(appContext);
            floatingView.setLayoutParams(createLayoutParams());
            addViewToLayout(getContentLayout(activity), floatingView);
        }
    }

    public final void addViewToLayout(FrameLayout layout, EnFloatingView floatingView) {
        if (floatingView == null || layout == null) {
            return;
        }
        layout.addView(floatingView);
    }

    /*
     * @return Activity的最外层FrameLayout容器
     */
    public final FrameLayout getContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }

        FrameLayout innerContainer = null;
        try {
            innerContainer = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return innerContainer;
    }

    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // Margins are in pixels: 13 from the start edge and 56 from the bottom.
        params.setMargins(13, params.topMargin, params.rightMargin, 56);
        return params;

    }

    public boolean isFloatWindowOn() {
        return DebugSP.getBoolean("float_window_switch", true);
    }

    public FloatingView dismiss() {
        // Posted to the main looper so the view is only touched on the UI thread; until the post
        // runs, the view is still present.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (floatingView == null) {
                    return;
                }
                // The reference is cleared afterwards so the next attach creates a new view.
                if (ViewCompat.isAttachedToWindow(floatingView) && floatingView.getParent() != null) {
                    ((ViewGroup) floatingView.getParent()).removeView(floatingView);
                }
                floatingView = null;
            }
        });
        return this;
    }
}
