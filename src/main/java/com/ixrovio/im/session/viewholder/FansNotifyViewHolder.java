/*
 * Binds a follower notice row. newInstance builds the delegate, and convert fills the name, time,
 * avatar and text from a NoticeInfo and sets the follow button from its follow flag. Clicks on the
 * follow button and on the avatar are registered on the holder, so the adapter's child-click
 * listener receives them.
 */
package com.ixrovio.im.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.data.bean.NoticeInfo;
import com.mivomex.common.util.PhotoUtils;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxAvatarView;

public class FansNotifyViewHolder implements ItemViewDelegate {

    public static FansNotifyViewHolder newInstance() {
        // When PatchDispatcher reports isSupported, its result is returned in place of a new
        // instance; otherwise the constructor runs between the AppMethodBeat enter and exit calls.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 1401, 0);
        if (patchResult.isSupported) {
            return (FansNotifyViewHolder) patchResult.result;
        }
        AppMethodBeat.i(41480);
        FansNotifyViewHolder fansNotifyViewHolder = new FansNotifyViewHolder();
        AppMethodBeat.o(41480);
        return fansNotifyViewHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_item_fan_notification;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity entity, int position) {
        // The cast happens before the dispatch check, so an entity that is not a NoticeInfo throws
        // ClassCastException even when the dispatcher would handle the call.
        NoticeInfo item = (NoticeInfo) entity;
        if (PatchDispatcher.dispatch(new Object[]{holder, item, new Integer(position)}, this, false, 1401, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41482);
        TextView tvCreateTime = holder.getView(R.id.tvCreateTime);
        LuxAvatarView ivAvatar = holder.getView(R.id.ivAvatar);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvContent = holder.getView(R.id.tvContent);
        TextView tvFollowState = holder.getView(R.id.tvFollowState);
        tvFollowState.setVisibility(View.VISIBLE);
        // A followed sender shows 已关注 and is unselected; an unfollowed one shows + 关注 with
        // selected set to true, so the view's selected state tracks the not-yet-followed case.
        tvFollowState.setText(item.isFollow() ? "已关注" : "+ 关注");
        tvFollowState.setSelected(!item.isFollow());
        tvName.setText(item.getSenderName());
        tvCreateTime.setText(item.getCreateTimeStr());
        ivAvatar.loadImage(PhotoUtils.getImageUrl(item.getSenderAvatar()));
        tvContent.setText(item.getContent());
        holder.addOnClickListener(R.id.tvFollowState);
        holder.addOnClickListener(R.id.ivAvatar);
        AppMethodBeat.o(41482);
    }
}
