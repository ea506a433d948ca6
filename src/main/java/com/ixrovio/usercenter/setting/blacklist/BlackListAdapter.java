/*
 * Renders each BlackInfo as one uc_item_black_list row that holds an avatar and a username. The
 * activity passes its own list to the constructor and edits that list in place before notifying.
 */
package com.ixrovio.usercenter.setting.blacklist;

import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.BlackInfo;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackInfo, BaseViewHolder> {
    public BlackListAdapter(List<BlackInfo> list) {
        super(R.layout.uc_item_black_list, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BlackInfo blackInfo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, blackInfo}, this, false, 795, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49705);
        YppImageView yppImageView = (YppImageView) baseViewHolder.getView(R.id.ivAvatar);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tvUsername);
        yppImageView.setShapeMode(1).load(blackInfo.avatar);
        textView.setText(blackInfo.username);
        AppMethodBeat.o(49705);
    }
}
