/*
 * Divider entry for the message list; it adds no data to the base wrapper and only reports the
 * HAIL_DIVIDER item type.
 */
package com.bx.baseim.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageHailDivider extends IMMessageBase {

    public IMMessageHailDivider(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29261);
        int type = IMMsgType.HAIL_DIVIDER.getType();
        AppMethodBeat.o(29261);
        return type;
    }
}
