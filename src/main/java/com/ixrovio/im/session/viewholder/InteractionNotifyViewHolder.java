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
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ScreenUtil;

public class InteractionNotifyViewHolder implements ItemViewDelegate<NoticeInfo> {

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
    public int a() {
        return R.layout.im_item_interaction_notify;
    }

    @Override
    public void a(BaseViewHolder holder, NoticeInfo item, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item, new Integer(position)}, this, false, 1402, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41522);
        TextView tvCreateTime = holder.d(R.id.tvCreateTime);
        YppImageView ivAvatar = holder.d(R.id.ivAvatar);
        TextView tvName = holder.d(R.id.tvName);
        ExpandableTextView tvContent = holder.d(R.id.tvContent);
        YppImageView ivFunImage = holder.d(R.id.ivFunImage);
        TextView tvFunFlag = holder.d(R.id.tvFunFlag);
        // The flag shows only when the fun type equals 2. The call sets visibility on every bind,
        // so recycled rows are reset.
        holder.b(R.id.tvFunFlag, item.getFunType() == 2);
        IconFontUtils.a(tvFunFlag);
        ivFunImage.f(LuxScreenUtil.a(4.0F)).a(item.getImg());
        tvName.setText(item.getSenderName());
        tvCreateTime.setText(item.getCreateTimeStr());
        ivAvatar.a(PhotoUtils.a(item.getSenderAvatar()));
        // The width is computed, not measured from tvContent, so a change to the row's margins or
        // side views means revisiting the 178F constant.
        int textWidth = ScreenUtil.a() - ScreenUtil.a(178.0F);
        // The expand state lives on the item, so a recycled row restores it from the data.
        tvContent.setNeedExpend(item.isExpand());
        tvContent.a(item.getContent(), textWidth);
        // The listener captures this row's item, and each bind replaces it.
        tvContent.setExpandOrContractClickListener(statusType -> onStatusChanged(item, statusType));
        holder.c(R.id.ivAvatar);
        AppMethodBeat.o(41522);
    }

    /**
     * This is static and touches only the item, so the listener holds no reference to the
     * delegate.
     */
    private static void onStatusChanged(NoticeInfo item, StatusType statusType) {
        if (PatchDispatcher.dispatch(new Object[]{item, statusType}, null, true, 1402, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(41524);
        // Only STATUS_EXPAND changes the item; other states leave it unchanged.
        if (statusType.equals(StatusType.STATUS_EXPAND)) {
            item.setExpand(false);
        }
        AppMethodBeat.o(41524);
    }
}
