/*
 * Item delegate for section headers in the user detail list. It reads a UserHeaderItemBean from
 * the entry and shows its title, plus its subtitle when there is one.
 */
package com.bx.user.controler.userdetail.item;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

public class UserHeadItem implements ItemViewDelegate<MultiItemEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.E0;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item, int pos) {
        AppMethodBeat.i(8618);
        bindHeader(helper, (UserDetailItemInfo) item, pos);
        AppMethodBeat.o(8618);
    }

    public void bindHeader(BaseViewHolder helper, UserDetailItemInfo item, int pos) {
        AppMethodBeat.i(8616);
        Object data = item.data;
        // Entries with any other payload are left unbound.
        if (data instanceof UserHeaderItemBean) {
            UserHeaderItemBean headerItemBean = (UserHeaderItemBean) data;
            helper.setText(R.id.A1, headerItemBean.title);
            // A null or empty subtitle hides its view. Visibility is set in both branches, so a
            // reused holder never keeps an old subtitle.
            if (TextUtils.isEmpty(headerItemBean.subtitle)) {
                helper.setVisible(R.id.z1, false);
            } else {
                helper.setVisible(R.id.z1, true);
                helper.setText(R.id.z1, headerItemBean.subtitle);
            }
        }
        AppMethodBeat.o(8616);
    }
}
