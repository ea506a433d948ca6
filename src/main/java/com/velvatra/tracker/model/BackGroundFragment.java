package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

// Overrides the shrunk Fragment callbacks and reports each one to AutoTrackerHelper.
@PageId(name = "PageId-BDD874C6")
public class BackGroundFragment extends Fragment {

    /**
     * When the dispatcher reports the call as supported, its result replaces the shared instance.
     */
    public static BackGroundFragment getInstance() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 10985, 0);
        return dispatch.isSupported ? (BackGroundFragment) dispatch.result : Singleton.getInstance();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        // A supported dispatch skips both super and the tracking call.
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 10985, 1).isSupported) {
            return;
        }
        // super runs first, so AutoTrackerHelper is told only after the base class has handled the
        // callback.
        super.b(savedInstanceState);
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
    }

    @Override
    public void c(boolean isVisibleToUser) {
        // The primitive is boxed to fit the Object[] argument array.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isVisibleToUser)}, this, false, 10985, 2).isSupported) {
            return;
        }
        super.c(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void d(boolean hidden) {
        // This method passes index 6, out of step with the order of the methods here.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hidden)}, this, false, 10985, 6).isSupported) {
            return;
        }
        super.d(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void l() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10985, 3).isSupported) {
            return;
        }
        super.l();
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    public void m() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10985, 4).isSupported) {
            return;
        }
        super.m();
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    public void n() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10985, 5).isSupported) {
            return;
        }
        super.n();
        AutoTrackerHelper.onFragmentStopped(this);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class Singleton {
        private static final BackGroundFragment instance = new BackGroundFragment();

        public static BackGroundFragment getInstance() {
            return instance;
        }
    }
}
