package com.elralix.ui.util;

import android.app.Activity;

/**
 * Checks on an activity's state before work that touches it.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Whether the activity is gone or going: null, destroyed or finishing. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }
}
