/*
 * Shows a user's detail page. ARouter injects userId, and onCreate rejects a missing id. It then
 * hands the intent extras, plus the id, to a UserDetailFragment placed in contentFl. onDestroy
 * runs MemLeakUtil's input-method cleanup after the base teardown.
 */
package com.ixrovio.usercenter.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.fragment.UserDetailFragment;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.annotation.PageId;

@PageId(name = "PageId-265D929D")
public class UserInfoActivity extends BaseAppCompatActivity {
    String userId;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 686, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47565);
        // This must precede the userId check, since injection is what sets the field.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // A null or empty id shows a toast and goes back. The exit trace mark is written before
        // the early return.
        if (TextUtils.isEmpty(userId)) {
            LuxToast.show("缺少参数");
            onBackPressed();
            AppMethodBeat.o(47565);
            return;
        }
        // This guards against null extras so the putString below always has a bundle to write
        // into.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Writing the id back makes the fragment's "uid" match the checked userId.
        bundle.putString("uid", userId);
        UserDetailFragment userInfoFragment = UserDetailFragment.Companion.newInstance(bundle);
        // The fragment is added only on a first create; after recreation the restored fragment is
        // kept, so adding again would duplicate it.
        if (null == savedInstanceState) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), userInfoFragment, R.id.contentFl);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        AppMethodBeat.o(47565);

    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 686, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47569);
        super.onDestroy();
        // This runs after super.onDestroy, so the input-method cleanup happens once the base
        // teardown has finished.
        MemLeakUtil.INSTANCE.fixInputMethodLeak(this);
        AppMethodBeat.o(47569);

    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 686, 2).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
