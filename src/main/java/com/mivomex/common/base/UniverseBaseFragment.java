package com.mivomex.common.base;

import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseFragment;

public abstract class UniverseBaseFragment extends BaseFragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the host context, not the fragment, to the leak fix.
        MemLeakUtil.INSTANCE.fixInputMethodLeak(getContext());
    }
}
