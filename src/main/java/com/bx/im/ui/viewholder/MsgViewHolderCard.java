/*
 * Binds shared user-card messages. bindContent fills in the avatar, nickname colour, gender and
 * age, and VIP icon from the card attachment. Tapping the card opens the shared user's home page.
 * Method bodies are wrapped in matching AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.bx.im.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.extension.session.CardAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageCard;
import com.bx.bxui.user.ViewUserAge;
import com.bx.bxui.user.VipInfoUtil;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.repository.database.entity.LevelInfoModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.Lux;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ConvertUtils;

public class MsgViewHolderCard extends MsgViewHolderBase {

    public MsgViewHolderCard(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderCard create(MessageAdapter adapter) {
        AppMethodBeat.i(44880);
        MsgViewHolderCard holder = new MsgViewHolderCard(adapter);
        AppMethodBeat.o(44880);
        return holder;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44882);
        IMMessageCard showCardMessage = (IMMessageCard) message;
        if (showCardMessage != null && showCardMessage.getCardAttachment() != null) {
            // A card without a target uid shows a toast instead of navigating; the trace exit call
            // comes before that early return so the pair stays matched.
            if (TextUtils.isEmpty(showCardMessage.getCardAttachment().getToUid())) {
                LuxToast.showShortWithoutIcon(Lux.getApplication().getString(R.string.G2));
                AppMethodBeat.o(44882);
                return;
            }
            // Passes the attachment's uid, avatar and nickname, with an empty pageFrom.
            ARouter.getInstance().build("/user/userHomePage")
                    .withString("uid", showCardMessage.getCardAttachment().getToUid())
                    .withString("avatar", showCardMessage.getCardAttachment().getAvatar())
                    .withString("nickname", showCardMessage.getCardAttachment().getNikename())
                    .withString("pageFrom", "")
                    .navigation();
        }
        AppMethodBeat.o(44882);
    }

    @Override
    public int getContentLayout(IMMessageBase item) {
        // The same layout is used for both directions.
        return R.layout.o2;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase item, int pos) {
        AppMethodBeat.i(44881);
        // The cast and the attachment are used without null checks, so each item bound here must
        // be an IMMessageCard that carries a CardAttachment.
        IMMessageCard imMessageCard = (IMMessageCard) item;
        YppImageView share_header_pic = findView(holder, R.id.x0);
        TextView share_content = findView(holder, R.id.y0);
        ViewUserAge age_img = findView(holder, R.id.z0);
        ImageView iv_vip_level = findView(holder, R.id.P3);
        CardAttachment cardAttachment = imMessageCard.getCardAttachment();
        // The VIP level and status are converted with ConvertUtils.toInt. The resulting level
        // model drives both the nickname colour and the icon choice.
        LevelInfoModel levelInfoModel = VipInfoUtil.getVipLevelRes(ConvertUtils.toInt(cardAttachment.getShare_vip_level()),
                ConvertUtils.toInt(cardAttachment.getShare_vip_status()));
        share_content.setTextColor(VipInfoUtil.getNickNameColor(levelInfoModel));
        share_header_pic.setPlaceholderResource(R.drawable.G0);
        share_header_pic.loadUrl(imMessageCard.getShareAvatar());
        share_content.setText(imMessageCard.getShareName());
        age_img.setGenderAndAge(imMessageCard.getCardAttachment().getGender(), imMessageCard.getCardAttachment().getAge());
        // The icon is shown only when vipIsValid is true. Otherwise it is hidden so a recycled row
        // does not keep an old icon.
        if (imMessageCard.vipIsValid()) {
            VipInfoUtil.showVipIcon(iv_vip_level, VipInfoUtil.getVipIcon(levelInfoModel.vipLevel, levelInfoModel.vipStatus));
            iv_vip_level.setVisibility(View.VISIBLE);
        } else {
            iv_vip_level.setVisibility(View.GONE);
        }
        AppMethodBeat.o(44881);
    }
}
