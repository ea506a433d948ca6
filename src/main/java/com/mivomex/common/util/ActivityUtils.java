package com.mivomex.common.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Android activity操作相关的工具类.
 */
public class ActivityUtils {

    /**
     * 判断activity是否已销毁.
     */
    public static boolean isActivityDestroyed(Context context) {
        // A finishing Activity counts as destroyed. Any non-Activity context, including null,
        // returns false.
        if (context instanceof Activity) {

            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return true;
            }
        }

        return false;
    }

    /** Adds the fragment to the container view of the given id. */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    /** Puts the fragment in the container view of the given id, in place of what it held. */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().replace(frameId, fragment).commit();
    }
}
