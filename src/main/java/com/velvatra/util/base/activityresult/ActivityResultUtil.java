/*
 * Routes start-for-result calls through one retained, headless ActivityResultFragment attached to
 * the host activity under TAG. Results then reach the callback passed with each request instead of
 * the activity's own onActivityResult. Each instance finds or adds that fragment once, in its
 * constructor. The start methods then delegate to it, and it keeps each callback by request code
 * until that result arrives.
 */
package com.velvatra.util.base.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts activities for result through one ActivityResultFragment added to the host activity,
 * and answers each result to the callback given with its request.
 */
public class ActivityResultUtil {
    public static final String TAG = ActivityResultUtil.class.getSimpleName();
    public final ActivityResultFragment resultFragment;

    public interface Callback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public ActivityResultUtil(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Reuses a fragment already added under TAG, so every util made for the same activity
        // shares one fragment and one callback map.
        ActivityResultFragment fragment = (ActivityResultFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before startForResult is called on
            // it; otherwise a start made right after construction would reach a fragment not yet
            // attached.
            fragmentManager.executePendingTransactions();
        }
        resultFragment = fragment;
    }

    public static ActivityResultUtil ofActivity(Activity activity) {
        return new ActivityResultUtil(activity);
    }

    public static ActivityResultUtil ofFragment(Fragment fragment) {
        // Results go through the activity's fragment, not the given fragment; the fragment must be
        // attached so getActivity() returns its activity.
        return new ActivityResultUtil(fragment.getActivity());
    }

    public void startForResult(Intent intent, int requestCode, Callback callback) {
        resultFragment.startForResult(intent, requestCode, callback);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Callback callback) {
        // Builds an explicit intent, with the fragment's activity as its context.
        startForResult(new Intent(resultFragment.getActivity(), cls), requestCode, callback);
    }
}
