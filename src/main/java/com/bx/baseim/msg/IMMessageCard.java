/*
 * Business card message entry that derives display values from its card attachment once, at
 * construction: a thumbnail avatar URL, a display name built from the nickname and token, and a
 * VIP flag. The getters return those cached values, so later changes to the attachment are not
 * reflected.
 */
package com.bx.baseim.msg;

import android.text.TextUtils;

import com.bx.baseim.IMMsgUtil;
import com.bx.baseim.extension.session.CardAttachment;
import com.bx.core.im.IMPhotoUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

/**
 * 名片消息
 */
public class IMMessageCard extends IMMessageBase {
    private CardAttachment mCardAttachment;
    private String mShareAvatar;
    private String mShareName;
    private boolean mVipIsValid;

    public IMMessageCard(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29157);
        mCardAttachment = (CardAttachment) attachment;
        // The attachment must be a non-null CardAttachment; otherwise the cast or this call
        // throws.
        mShareAvatar = IMPhotoUtils.toThumbnailUrl(mCardAttachment.getAvatar());
        mShareName = IMMsgUtil.getDisplayName(mCardAttachment.getNikename(), mCardAttachment.getToken());
        // The VIP flag needs both the status and the level to be non-empty; for example, a present
        // status with an empty level gives false.
        mVipIsValid = !TextUtils.isEmpty(mCardAttachment.getShare_vip_status())
                && !TextUtils.isEmpty(mCardAttachment.getShare_vip_level());
        AppMethodBeat.o(29157);
    }

    public CardAttachment getCardAttachment() {
        return mCardAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29162);
        int type = IMMsgType.CARD.getType();
        AppMethodBeat.o(29162);
        return type;
    }

    public String getShareAvatar() {
        return mShareAvatar;
    }

    public String getShareName() {
        return mShareName;
    }

    public boolean vipIsValid() {
        return mVipIsValid;
    }
}
