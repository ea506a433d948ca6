/*
 * Item delegate for the empty state of the dynamics list. It shows a fixed image and a message
 * that differs between the viewer's own page and another user's.
 */
package com.bx.user.controler.userdetail.item;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.controler.userdetail.fragment.UserDetailV2Fragment;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

public class UserDynamicEmptyItem implements ItemViewDelegate<MultiItemEntity> {
    public final boolean isSelf;

    public UserDynamicEmptyItem(UserDetailV2Fragment fragment, boolean isSelf) {
        this.isSelf = isSelf;
    }

    @Override
    public int getLayoutId() {
        return R.layout.s;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity, int i) {
        AppMethodBeat.i(8601);
        // The cast means this delegate must be registered only for UserDetailItemInfo entries; any
        // other MultiItemEntity would throw ClassCastException.
        bindEmptyView(baseViewHolder, (UserDetailItemInfo) multiItemEntity, i);
        AppMethodBeat.o(8601);
    }

    /**
     * Sets the root height to -1, which is MATCH_PARENT, so the empty state fills the space it is
     * given. It then picks the text from isSelf.
     */
    public void bindEmptyView(BaseViewHolder helper, UserDetailItemInfo item, int position) {
        AppMethodBeat.i(8600);
        ((ConstraintLayout) helper.getView(R.id.K0)).getLayoutParams().height = -1;
        ((ImageView) helper.itemView.findViewById(R.id.M0)).setImageResource(R.drawable.v);
        TextView textView = (TextView) helper.itemView.findViewById(R.id.L0);
        // The text is set only when the item view has a context.
        if (helper.itemView.getContext() != null) {
            textView.setText(helper.itemView.getContext().getString(this.isSelf ? R.string.L0 : R.string.K0));
        }
        AppMethodBeat.o(8600);
    }
}
