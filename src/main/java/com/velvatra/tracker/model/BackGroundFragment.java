/*
 * Fragment exposed as one shared instance whose lifecycle and visibility callbacks are forwarded
 * to AutoTrackerHelper after the base class has run them. getInstance and every override first
 * consult PatchDispatcher with this class's patch id. When it reports isSupported, the override
 * returns before calling either super or the helper, and getInstance returns the dispatched object
 * instead of the shared one.
 */
package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

// Overrides the Fragment callbacks and reports each one to AutoTrackerHelper.
@PageId(name = "PageId-BDD874C6")
public class BackGroundFragment extends Fragment {

    public static BackGroundFragment getInstance() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 10985, 0);
        // An unpatched call goes through the holder class, so the shared fragment is only built on
        // the first such call.
        return dispatch.isSupported ? (BackGroundFragment) dispatch.result : Singleton.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 10985, 1).isSupported) {
            return;
        }
        // Super runs first, so the helper sees the fragment after the base class has handled the
        // callback; the other overrides keep the same order.
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is boxed so it can travel in the Object[] argument array passed to the
        // dispatcher.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isVisibleToUser)}, this, false, 10985, 2).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hidden)}, this, false, 10985, 6).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // The helper receives the same hidden flag the framework passed in.
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10985, 3).isSupported) {
            return;
        }
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10985, 4).isSupported) {
            return;
        }
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    public void onStop() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10985, 5).isSupported) {
            return;
        }
        super.onStop();
        AutoTrackerHelper.trackFragmentStop(this);
    }

    /**
     * Holder idiom: the instance is created when Singleton is first loaded, and JVM class
     * initialisation makes that happen once even when threads race.
     */
    private static class Singleton {
        private static final BackGroundFragment instance = new BackGroundFragment();

        public static BackGroundFragment getInstance() {
            return instance;
        }
    }
}
