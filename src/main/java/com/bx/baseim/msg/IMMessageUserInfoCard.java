/*
 * Wraps a user-info card message, taking the card attachment directly without a cast, and reports
 * the user-info-card item type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.JsUserCardAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageUserInfoCard extends IMMessageBase {

    private JsUserCardAttachment mAttachment;

    public IMMessageUserInfoCard(IMessage iMessage, JsUserCardAttachment jsUserCardAttachment) {
        super(iMessage);
        this.mAttachment = jsUserCardAttachment;
    }

    public JsUserCardAttachment getCardAttachment() {
        return this.mAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29355);
        int type = IMMsgType.D_USER_INFO_CARD.getType();
        AppMethodBeat.o(29355);
        return type;
    }

    /**
     * Reports zero as the message time, whatever the wrapped message's own time is.
     */
    @Override
    public long getMsgTime() {
        return 0;
    }
}
