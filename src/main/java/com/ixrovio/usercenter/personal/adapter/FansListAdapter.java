/*
 * Binds fan rows by mapping each FansInfo to a UcCommonUserInfo and passing that to the shared row
 * binder, on the same layout the follow and visitor adapters use.
 */
package com.ixrovio.usercenter.personal.adapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.usercenter.data.response.UcCommonUserInfo;
import com.ixrovio.usercenter.util.UcViewUtils;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public FansListAdapter(List<FansInfo> data) {
        super(R.layout.uc_item_user_common, data);
    }

    /**
     * Returns before any binding when the dispatch result is supported. Otherwise both the mapping
     * and the binding are done by UcViewUtils.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, FansInfo fansInfo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, fansInfo}, this, false, 690, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47598);
        UcCommonUserInfo user = UcViewUtils.INSTANCE.fromFansInfo(fansInfo);
        UcViewUtils.INSTANCE.bindUserItem(baseViewHolder, user);
        AppMethodBeat.o(47598);
    }
}
