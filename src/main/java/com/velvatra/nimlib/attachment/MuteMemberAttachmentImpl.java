/*
 * Wraps an SDK MuteMemberAttachment, inheriting targets, extension, type and JSON access, and adds
 * the mute flag. isMute tries PatchDispatcher.dispatch with id 8792 first, then reads the wrapped
 * attachment, answering false when none is wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.team.attachment.IMuteMemberAttachment;

public class MuteMemberAttachmentImpl extends MemberChangeAttachmentImpl<MuteMemberAttachment> implements IMuteMemberAttachment {
    public MuteMemberAttachmentImpl(MuteMemberAttachment attachment) {
        super(attachment);
    }

    @Override
    public boolean isMute() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8792, 0);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(13470);
        // No cast is needed because T is fixed to MuteMemberAttachment, so mAttachment already
        // exposes isMute.
        boolean mute = this.mAttachment != null && this.mAttachment.isMute();
        AppMethodBeat.o(13470);
        return mute;
    }
}
