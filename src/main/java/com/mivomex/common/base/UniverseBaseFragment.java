package com.mivomex.common.base;

import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseFragment;

public abstract class UniverseBaseFragment extends BaseFragment {
    /** Reloads the page's data (a tab host calls it, for one, on a tap of the current tab). */
    public void refreshData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the host context, not the fragment, to the leak fix.
        MemLeakUtil.INSTANCE.fixInputMethodLeak(getContext());
    }
}
