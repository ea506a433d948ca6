package com.elralix.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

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

    /** Whether the context's activity is gone or going; a context of no activity is never. */
    public static boolean isDestroyed(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? isDestroyed((Activity) context) : context == null;
    }

    /** Takes the fragment out of its container. */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /** Adds the fragment into the container view of the given id. */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
