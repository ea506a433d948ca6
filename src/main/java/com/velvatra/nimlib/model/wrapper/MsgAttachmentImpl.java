/*
 * Adapts the app's own attachment type to the messaging SDK's MsgAttachment interface by holding
 * one instance and forwarding toJson to it.
 */
package com.velvatra.nimlib.model.wrapper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class MsgAttachmentImpl implements MsgAttachment {

    public com.velvatra.imservice.attchment.MsgAttachment msgAttachment;

    public MsgAttachmentImpl(com.velvatra.imservice.attchment.MsgAttachment msgAttachment) {
        this.msgAttachment = msgAttachment;
    }

    @Override
    public String toJson(boolean send) {
        // When PatchDispatcher reports the call as supported, its result is returned and the
        // forwarding below is skipped.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(send)}, this, false, 8816, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(13652);
        com.velvatra.imservice.attchment.MsgAttachment msgAttachment = this.msgAttachment;
        // A null wrapped attachment yields null instead of an exception, and the send flag is
        // passed through unchanged.
        String result = msgAttachment == null ? null : msgAttachment.toJson(send);
        AppMethodBeat.o(13652);
        return result;
    }
}
