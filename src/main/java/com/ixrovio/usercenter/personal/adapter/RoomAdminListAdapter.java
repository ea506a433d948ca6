/*
 * Binds room-admin rows with the anchor avatar, name and level icon. A live indicator is shown
 * only while the anchor is living, and clicks are registered for the cancel and avatar views.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.UserAdminResponseDo;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * 房管适配器
 */

public class RoomAdminListAdapter extends BaseQuickAdapter<UserAdminResponseDo, BaseViewHolder> {

    public RoomAdminListAdapter(List<UserAdminResponseDo> data) {
        super(R.layout.uc_item_room_admin, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, UserAdminResponseDo userAdminResponseDo) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, userAdminResponseDo}, this, false, 696, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47632);
        YppImageView avatarIv = baseViewHolder.getView(R.id.avatarIv);
        TextView liveTv = baseViewHolder.getView(R.id.liveTv);
        TextView titleTv = baseViewHolder.getView(R.id.titleTv);
        YppImageView starLevelIv = baseViewHolder.getView(R.id.starLevelIv);
        avatarIv.load(userAdminResponseDo.getAnchorAvatar());
        // A living row gets a new APNGDrawable from uc_icon_living on every bind. It is set as the
        // left compound drawable and started only after it is attached.
        if (userAdminResponseDo.getIsLiving()) {
            APNGDrawable apngDrawable = APNGDrawable.fromResource(mContext, R.raw.uc_icon_living);
            liveTv.setCompoundDrawablesWithIntrinsicBounds(apngDrawable, null, null, null);
            liveTv.setVisibility(View.VISIBLE);
            apngDrawable.start();
        } else {
            // Clearing the drawable as well as hiding the view stops a row that was living at its
            // last bind from keeping its animation.
            liveTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            liveTv.setVisibility(View.GONE);
        }
        titleTv.setText(userAdminResponseDo.getAnchorName());
        starLevelIv.load(userAdminResponseDo.getLevelIcon());
        // Registration runs on every bind and covers only these two ids; the cancel action itself
        // is handled outside this adapter.
        baseViewHolder.addOnClickListener(R.id.cancelAdminTv);
        baseViewHolder.addOnClickListener(R.id.avatarIv);
        AppMethodBeat.o(47632);
    }
}
