/*
 * Common card message entry that stores the typed attachment passed in by the caller, without
 * casting or parsing it, and reports the COMMON_CARD item type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.CommonCardAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageCommonCard extends IMMessageBase {

    private CommonCardAttachment attachment;

    public IMMessageCommonCard(IMessage message, CommonCardAttachment attachment) {
        super(message);
        // Stored as given, with no null check in this class.
        this.attachment = attachment;
    }

    public CommonCardAttachment getAttachment() {
        return attachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29190);
        int type = IMMsgType.COMMON_CARD.getType();
        AppMethodBeat.o(29190);
        return type;
    }
}
