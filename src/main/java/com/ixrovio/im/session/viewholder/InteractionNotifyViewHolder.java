/*
 * Binds an interaction notice row from a NoticeInfo: sender name, time, avatar, a corner-rounded
 * image, an icon-font flag and an expandable content text. newInstance builds the delegate.
 * convert fills the row and wires the text's expand/contract callback to onStatusChanged, which
 * writes back into the same NoticeInfo so the next bind of that item sees the new state. Only
 * avatar clicks are registered for the adapter.
 */
package com.ixrovio.im.session.viewholder;

import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.data.bean.NoticeInfo;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.mivomex.common.util.PhotoUtils;
import com.mivomex.common.view.expandabletextview.ExpandableTextView;
import com.mivomex.common.view.expandabletextview.app.StatusType;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ScreenUtil;

public class InteractionNotifyViewHolder implements ItemViewDelegate {

    public static InteractionNotifyViewHolder newInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 1402, 0);
        if (patchResult.isSupported) {
            return (InteractionNotifyViewHolder) patchResult.result;
        }
        AppMethodBeat.i(41521);
        InteractionNotifyViewHolder interactionNotifyViewHolder = new InteractionNotifyViewHolder();
        AppMethodBeat.o(41521);
        return interactionNotifyViewHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_item_interaction_notify;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity entity, int position) {
        NoticeInfo item = (NoticeInfo) entity;
        if (PatchDispatcher.dispatch(new Object[]{holder, item, new Integer(position)}, this, false, 1402, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41522);
        TextView tvCreateTime = holder.getView(R.id.tvCreateTime);
        YppImageView ivAvatar = holder.getView(R.id.ivAvatar);
        TextView tvName = holder.getView(R.id.tvName);
        ExpandableTextView tvContent = holder.getView(R.id.tvContent);
        YppImageView ivFunImage = holder.getView(R.id.ivFunImage);
        TextView tvFunFlag = holder.getView(R.id.tvFunFlag);
        // The flag is visible only when getFunType() returns 2 and hidden for any other value;
        // setting it on every bind resets recycled rows.
        holder.setVisible(R.id.tvFunFlag, item.getFunType() == 2);
        IconFontUtils.applyIconFont(tvFunFlag);
        // The corner radius is 4dp converted to pixels before the image loads.
        ivFunImage.setCornerRadius(LuxScreenUtil.dpToPx(4.0F)).load(item.getImg());
        tvName.setText(item.getSenderName());
        tvCreateTime.setText(item.getCreateTimeStr());
        ivAvatar.load(PhotoUtils.getImageUrl(item.getSenderAvatar()));
        // The content width leaves 178dp for the rest of the row. Example: on a 1080px-wide screen
        // at density 3, 178dp is 534px, which gives 546px.
        int textWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(178.0F);
        tvContent.setNeedExpend(item.isExpand());
        tvContent.setContent(item.getContent(), textWidth);
        // The lambda captures item, so the callback updates the data of the row it was bound with;
        // rebinding replaces the listener for the new item.
        tvContent.setExpandOrContractClickListener(statusType -> onStatusChanged(item, statusType));
        holder.addOnClickListener(R.id.ivAvatar);
        AppMethodBeat.o(41522);
    }

    private static void onStatusChanged(NoticeInfo item, StatusType statusType) {
        if (PatchDispatcher.dispatch(new Object[]{item, statusType}, null, true, 1402, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(41524);
        // Only STATUS_EXPAND changes the item, clearing its expand flag so the next convert passes
        // false to setNeedExpend; other statuses leave it unchanged.
        if (statusType.equals(StatusType.STATUS_EXPAND)) {
            item.setExpand(false);
        }
        AppMethodBeat.o(41524);
    }
}
