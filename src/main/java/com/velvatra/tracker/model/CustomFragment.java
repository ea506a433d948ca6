/*
 * Fragment whose create, visibility, hide, resume, pause and stop callbacks each call super and
 * then the matching AutoTrackerHelper method, under the page name given by @PageId. Each override
 * first passes its arguments to PatchDispatcher under this class's patch id. When isSupported is
 * true, it returns at once and skips both super and the helper.
 */
package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

// Overrides the Fragment callbacks and reports each one to AutoTrackerHelper.
@PageId(name = "CustomFragment")
public class CustomFragment extends Fragment {

    private static class Singleton {
        private static final CustomFragment instance = new CustomFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved-state bundle, which is null on a first creation, reaches the dispatcher, super
        // and the helper unchanged.
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 10987, 1).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Boxing lets the flag travel in the Object[] argument array.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isVisibleToUser)}, this, false, 10987, 2).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag is boxed the same way; the framework passes true when the fragment
        // becomes hidden, and the helper receives that value unchanged.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hidden)}, this, false, 10987, 6).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        // Callbacks without arguments pass an empty array, so the dispatcher can still tell the
        // methods apart by their index.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10987, 3).isSupported) {
            return;
        }
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10987, 4).isSupported) {
            return;
        }
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    public void onStop() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10987, 5).isSupported) {
            return;
        }
        super.onStop();
        AutoTrackerHelper.trackFragmentStop(this);
    }
}
