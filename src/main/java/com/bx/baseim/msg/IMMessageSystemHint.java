/*
 * Wraps a system hint message with its attachment, which is cast once in the constructor, and
 * reports the system-hint item type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.SystemHintAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public class IMMessageSystemHint extends IMMessageBase {
    /**
     * Final and set only in the constructor, which throws ClassCastException unless the attachment
     * is a SystemHintAttachment.
     */
    private final SystemHintAttachment mSystemHintAttachment;

    public IMMessageSystemHint(IMessage iMessage, MsgAttachment attachment) {
        super(iMessage);
        AppMethodBeat.i(29331);
        this.mSystemHintAttachment = (SystemHintAttachment) attachment;
        AppMethodBeat.o(29331);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29333);
        int type = IMMsgType.SYSTEM_HINT.getType();
        AppMethodBeat.o(29333);
        return type;
    }

    public SystemHintAttachment getSystemHintAttachment() {
        return this.mSystemHintAttachment;
    }
}
