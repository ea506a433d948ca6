/*
 * Binds followed-user rows through the same two UcViewUtils steps as the fan and visitor adapters,
 * and differs from them only in using the fromFollowInfo mapping.
 */
package com.ixrovio.usercenter.personal.adapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FollowInfo;
import com.ixrovio.usercenter.data.response.UcCommonUserInfo;
import com.ixrovio.usercenter.util.UcViewUtils;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class FollowListAdapter extends BaseQuickAdapter<FollowInfo, BaseViewHolder> {

    public FollowListAdapter(List<FollowInfo> data) {
        super(R.layout.uc_item_user_common, data);
    }

    /**
     * The mapping has to run first, because bindUserItem takes only the UcCommonUserInfo it
     * produces, not the FollowInfo itself.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, FollowInfo followInfo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, followInfo}, this, false, 691, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47605);
        UcCommonUserInfo user = UcViewUtils.INSTANCE.fromFollowInfo(followInfo);
        UcViewUtils.INSTANCE.bindUserItem(baseViewHolder, user);
        AppMethodBeat.o(47605);
    }
}
