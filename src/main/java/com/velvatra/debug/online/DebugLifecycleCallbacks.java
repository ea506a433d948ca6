/*
 * Lifecycle listener that ties the one shared floating debug view to the foreground activity,
 * acting only while DebugServiceImpl.isDebugEnabled is true. Activity creation attaches the view
 * if it does not exist yet, start moves it into that activity's content frame, and stop removes
 * it; resume, pause, save-state and destroy are ignored.
 */
package com.velvatra.debug.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvatra.debug.online.debug.DebugServiceImpl;
import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingView;

public class DebugLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{

    /**
     * Holds the instance that the outer getInstance delegates to, so registering and unregistering
     * both use the same object.
     */
    public static class Inner {
        public static DebugLifecycleCallbacks instance = new DebugLifecycleCallbacks();

        public static DebugLifecycleCallbacks getInstance() {
            return instance;
        }
    }

    private DebugLifecycleCallbacks() {

    }

    public static DebugLifecycleCallbacks getInstance() {
        return Inner.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (DebugServiceImpl.isDebugEnabled()) {
            FloatingView.getInstance().attach(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (DebugServiceImpl.isDebugEnabled()) {
            FloatingView.getInstance().show(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // ignore；
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // ignore；
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (DebugServiceImpl.isDebugEnabled()) {
            FloatingView.getInstance().hide(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // ignore;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ignore;
    }
}
