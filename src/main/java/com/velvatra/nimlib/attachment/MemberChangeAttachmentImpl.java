/*
 * Extends the notification wrapper for team member-change notifications, adding read access to the
 * targets list and the extension map of the wrapped SDK attachment. Both getters try
 * PatchDispatcher.dispatch with id 8791 first, and otherwise return null when no attachment is
 * wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.team.attachment.IMemberChangeAttachment;

import java.util.ArrayList;
import java.util.Map;

/**
 * Generic in T so subclasses such as MuteMemberAttachmentImpl can keep a more specific SDK type in
 * the inherited mAttachment.
 */
public class MemberChangeAttachmentImpl<T extends MemberChangeAttachment> extends NotificationAttachmentImpl<T> implements IMemberChangeAttachment {
    public MemberChangeAttachmentImpl(T attachment) {
        super(attachment);
    }

    @Override
    public ArrayList<String> getTargets() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8791, 0);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        AppMethodBeat.i(13465);
        // The list is returned as the SDK object gives it, with no conversion or wrapping on this
        // side.
        ArrayList<String> targets = this.mAttachment == null ? null : ((MemberChangeAttachment) this.mAttachment).getTargets();
        AppMethodBeat.o(13465);
        return targets;
    }

    @Override
    public Map<String, Object> getExtension() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8791, 1);
        if (result.isSupported) {
            return (Map) result.result;
        }
        AppMethodBeat.i(13467);
        Map<String, Object> extension = this.mAttachment == null ? null : ((MemberChangeAttachment) this.mAttachment).getExtension();
        AppMethodBeat.o(13467);
        return extension;
    }
}
