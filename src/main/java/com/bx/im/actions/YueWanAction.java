/*
 * Action that opens the order creation route for the chat partner. The route opens only when a
 * view model exists, the activity is present, authority check 11 passes and the partner uid is
 * non-empty.
 */
package com.bx.im.actions;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * <ul>
 * <li>Description: 约玩，跳转下单页</li>
 * </ul>
 */
public class YueWanAction extends BaseAction {
    public YueWanAction() {
        super(R.drawable.P, R.string.S0);
    }

    /**
     * Needs both the host activity and the view model; the authority check runs only once both
     * exist.
     */
    private boolean isCanUse() {
        AppMethodBeat.i(40705);
        if (getActivity() == null || mMessageViewModel == null) {
            AppMethodBeat.o(40705);
            return false;
        }
        boolean b = mMessageViewModel.checkAuthority(11, true);
        AppMethodBeat.o(40705);
        return b;
    }

    @Override
    public boolean onClick(View view) {
        AppMethodBeat.i(40703);
        boolean yuePrompt = yuePrompt();
        AppMethodBeat.o(40703);
        return yuePrompt;
    }

    /**
     * Returns false when the view model is missing or the check fails. It returns true after
     * passing the check even if the uid is empty and no navigation happens.
     */
    public boolean yuePrompt() {
        AppMethodBeat.i(40704);
        if (mMessageViewModel == null) {
            AppMethodBeat.o(40704);
            return false;
        }
        if (!isCanUse()) {
            AppMethodBeat.o(40704);
            return false;
        }
        String target = mMessageViewModel.getUid();
        if (!TextUtils.isEmpty(target)) {
            // The partner's uid goes in as toUid; catId and pageFrom are sent as empty strings.
            ARouter.getInstance().build("/order/create")
                    .withString("toUid", target)
                    .withString("catId", "")
                    .withString("pageFrom", "")
                    .navigation();
        }
        AppMethodBeat.o(40704);
        return true;
    }
}
