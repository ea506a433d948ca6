/*
 * Item delegate for the end-of-list footer. It supplies a fixed layout and binds nothing, so every
 * such row looks the same.
 */
package com.bx.user.controler.userdetail.item;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

public class UserDynamicNoMore implements ItemViewDelegate<MultiItemEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.r0;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity, int i) {
        AppMethodBeat.i(8611);
        // The cast still runs, so entries must be UserDetailItemInfo even though bindNoMore
        // ignores them.
        bindNoMore(baseViewHolder, (UserDetailItemInfo) multiItemEntity, i);
        AppMethodBeat.o(8611);
    }

    public void bindNoMore(BaseViewHolder helper, UserDetailItemInfo item, int position) {
    }
}
