/*
 * Starts activities for result through the headless ActivityResultFragment kept under TAG in the
 * host activity, and exposes each result as an Observable. The constructor reuses that fragment or
 * adds it synchronously, so it is attached before any start call. startForResult registers the
 * subject before starting the activity, so the fragment's onActivityResult can find it.
 */
package com.mivomex.common.util.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ActivityResultUtil {
    private static final String TAG = ActivityResultUtil.class.getSimpleName();
    private final ActivityResultFragment resultFragment;

    private ActivityResultUtil(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        ActivityResultFragment fragment = (ActivityResultFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add now rather than on a later frame, because startActivityForResult on a
            // fragment that is not yet attached throws.
            fragmentManager.executePendingTransactions();
        }
        resultFragment = fragment;
    }

    public static ActivityResultUtil with(androidx.fragment.app.Fragment fragment) {
        return new ActivityResultUtil(fragment.requireActivity());
    }

    /**
     * Starts the screen and answers its result once, through the helper fragment's subject for
     * this request code.
     */
    public Observable<ActivityResultInfo> startForResult(Intent intent, int requestCode) {
        PublishSubject<ActivityResultInfo> subject = PublishSubject.create();
        // A later call with the same request code replaces this subject in the map.
        resultFragment.subjects.put(requestCode, subject);
        resultFragment.startActivityForResult(intent, requestCode);
        // A PublishSubject only emits to current subscribers, so the caller must subscribe before
        // the result comes back; subscribing straight away suffices because results arrive later.
        return subject;
    }

    /**
     * Matches the entries of ActivityResultFragment.callbacks, each removed as it fires.
     */
    public interface Callback {
        /**
         * 开启的 Activity OnActivityResult 后回调
         *
         * @param requestCode 请求码
         * @param resultCode  结果码
         * @param data        返回 Intent
         */
        void onResult(int requestCode, int resultCode, Intent data);
    }

}
