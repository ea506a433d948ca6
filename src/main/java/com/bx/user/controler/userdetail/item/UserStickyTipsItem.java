/*
 * Item delegate for a tips row. It registers two child views for clicks and sets one view's text
 * from a fixed prefix joined to a string resource.
 */
package com.bx.user.controler.userdetail.item;

import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.lux.utils.LuxResourcesKt;

public class UserStickyTipsItem implements ItemViewDelegate<MultiItemEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.v;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item, int pos) {
        AppMethodBeat.i(8626);
        bindTips(helper, (UserDetailItemInfo) item, pos);
        AppMethodBeat.o(8626);
    }

    /**
     * The entry's data is never read, so every tips row shows the same text.
     */
    public void bindTips(BaseViewHolder helper, UserDetailItemInfo item, int pos) {
        AppMethodBeat.i(8624);
        // Neither view gets any behaviour here; the two ids are only registered with the holder,
        // so taps on them go to the adapter's child click handling.
        helper.addOnClickListener(R.id.n4);
        helper.addOnClickListener(R.id.o4);
        ((TextView) helper.getView(R.id.o4)).setText("如何置顶" + LuxResourcesKt.getString(R.string.i0));
        AppMethodBeat.o(8624);
    }
}
