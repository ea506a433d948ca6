/*
 * Binds visitor rows by mapping each VisitResponseDo through fromVisitInfo and passing the result
 * to the shared bindUserItem, on the common user-item layout.
 */
package com.ixrovio.usercenter.personal.adapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.UcCommonUserInfo;
import com.ixrovio.usercenter.data.response.VisitResponseDo;
import com.ixrovio.usercenter.util.UcViewUtils;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * 访客列表
 */

public class VisitorListAdapter extends BaseQuickAdapter<VisitResponseDo, BaseViewHolder> {

    public VisitorListAdapter(List<VisitResponseDo> data) {
        super(R.layout.uc_item_user_common, data);
    }

    /**
     * When the dispatch result is supported, the row is left unbound. Otherwise no field is read
     * here, so any change to how visitors appear is made in UcViewUtils or in the shared layout.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, VisitResponseDo visitResponseDo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, visitResponseDo}, this, false, 701, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47671);
        UcCommonUserInfo user = UcViewUtils.INSTANCE.fromVisitInfo(visitResponseDo);
        UcViewUtils.INSTANCE.bindUserItem(baseViewHolder, user);
        AppMethodBeat.o(47671);
    }
}
