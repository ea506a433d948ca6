/*
 * Invitation message entry that holds the supplied attachment cast to the invite type and maps to
 * the DRIVE_INVITE item type; the getter returns that same cached attachment.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.DriveInviteAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

/**
 * 司机邀请消息
 */
public class IMMessageGameDriveInvite extends IMMessageBase {
    private DriveInviteAttachment mDriveInviteAttachment;

    public IMMessageGameDriveInvite(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29224);
        // The cast is the only check: a wrong attachment type throws ClassCastException, while
        // null is stored unchanged.
        mDriveInviteAttachment = (DriveInviteAttachment) attachment;
        AppMethodBeat.o(29224);
    }

    public DriveInviteAttachment getAttachment() {
        return mDriveInviteAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29227);
        int type = IMMsgType.DRIVE_INVITE.getType();
        AppMethodBeat.o(29227);
        return type;
    }
}
