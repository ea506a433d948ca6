package com.elralix.ui.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

    /** Adds the fragment into the container view of the given id. */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
