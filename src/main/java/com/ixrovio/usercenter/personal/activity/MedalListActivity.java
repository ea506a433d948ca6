/*
 * Shows one user's medal list. ARouter injection sets userId, and onCreate checks it and places a
 * MedalListFragment built from it into the contentFl container. A missing id shows a toast and
 * leaves the screen instead.
 */
package com.ixrovio.usercenter.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.fragment.MedalListFragment;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;

/**
 * 勋章列表
 */
public class MedalListActivity extends BaseAppCompatActivity {
    String userId;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 683, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47549);
        // Injection must run before the userId check below, since it is what fills the field.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // A null or empty id leaves through back. AppMethodBeat.o is called before returning so
        // the enter and exit marks stay paired.
        if (TextUtils.isEmpty(userId)) {
            LuxToast.show("缺少参数");
            onBackPressed();
            AppMethodBeat.o(47549);
            return;
        }
        MedalListFragment medalListFragment = MedalListFragment.newInstance(userId);
        // The fragment is built every time but added only on a first create. After recreation the
        // fragment manager restores the earlier one, and adding again would stack a duplicate.
        if (null == savedInstanceState) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), medalListFragment, R.id.contentFl);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        AppMethodBeat.o(47549);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is boxed into the dispatch arguments. When the dispatch reports it handled,
        // both the super call and the trace mark are skipped.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 683, 1).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
