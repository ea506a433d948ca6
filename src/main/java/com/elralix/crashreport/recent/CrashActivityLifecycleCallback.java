/*
 * Being abstract, this class is only registered through a subclass. Any callback the subclass
 * leaves alone becomes an empty call on every activity event.
 */
package com.elralix.crashreport.recent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks that do nothing; the crash report overrides the ones it records.
 */
public abstract class CrashActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * The saved bundle is ignored here; Android passes null for it on a first creation.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * outState is left untouched, so nothing is added to the activity's saved state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
