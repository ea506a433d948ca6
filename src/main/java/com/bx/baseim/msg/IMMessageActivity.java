/*
 * Activity message entry that carries only the base message data and maps to the ACTIVITY item
 * type for list rendering.
 */
package com.bx.baseim.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageActivity extends IMMessageBase {

    public IMMessageActivity(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29122);
        int type = IMMsgType.ACTIVITY.getType();
        AppMethodBeat.o(29122);
        return type;
    }
}
