/*
 * Adapter that shows one row per FriendInfo: an avatar with 4dp rounded corners, the username, and
 * a spacer that shows only on the last row. It keeps its own reference to the list it was built
 * with, which is the same list the fragment fills. Row positions are therefore compared against
 * the current number of friends.
 */
package com.ixrovio.usercenter.contacts;

import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FriendInfo;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public class FriendListAdapter extends BaseQuickAdapter<FriendInfo, BaseViewHolder> {

    private List<FriendInfo> friends;

    public FriendListAdapter(List<FriendInfo> list) {
        super(R.layout.uc_item_friend, list);
        // Same object as the adapter's data. convertFriend needs its size to find the last row.
        this.friends = list;
    }


    public void convertFriend(BaseViewHolder baseViewHolder, FriendInfo friendInfo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, friendInfo}, this, false, 638, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47134);
        YppImageView yppImageView = (YppImageView) baseViewHolder.getView(R.id.ivAvatar);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tvUsername);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tvSpace);
        // The 4dp radius is turned into pixels for this screen before the avatar is loaded.
        yppImageView.setCornerRadius(LuxScreenUtil.dp2px(4.0f)).load(friendInfo.avatar);
        textView.setText(friendInfo.username);
        // Only the last row shows tvSpace. 0 is View.VISIBLE and 8 is View.GONE. With 5 friends,
        // only the row at position 4 shows it.
        if (baseViewHolder.getLayoutPosition() == this.friends.size() - 1) {
            textView2.setVisibility(0);
        } else {
            textView2.setVisibility(8);
        }
        AppMethodBeat.o(47134);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, FriendInfo obj) {
        AppMethodBeat.i(47135);
        // convert has no dispatch check of its own, so the patch check happens inside
        // convertFriend.
        convertFriend(baseViewHolder, obj);
        AppMethodBeat.o(47135);
    }
}
