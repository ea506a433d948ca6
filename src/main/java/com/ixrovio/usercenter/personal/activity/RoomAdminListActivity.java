/*
 * Hosts a RoomAdminListFragment in the contentFl container of the common layout. Setup runs in
 * initView rather than onCreate. It passes the intent extras straight through and sets a light
 * status bar, with no parameter check of its own.
 */
package com.ixrovio.usercenter.personal.activity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.fragment.RoomAdminListFragment;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;

public class RoomAdminListActivity extends UniverseBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common;
    }

    @Override
    public void initView() {
        // A supported patch dispatch replaces the whole body, including super.initView and the
        // fragment setup.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 684, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47556);
        super.initView();
        // All intent extras go to the fragment unchanged, and they may be null.
        // A fragment is added only when the container does not already hold a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFl) == null) {
            RoomAdminListFragment fragment = RoomAdminListFragment.newInstance(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFl);
        }
        // This runs on every initView, including after recreation, unlike the fragment add above.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        AppMethodBeat.o(47556);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When the dispatch reports it handled, the super call and the focus trace are skipped.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 684, 1).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
