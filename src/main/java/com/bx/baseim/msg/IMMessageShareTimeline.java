/*
 * Holds a shared-timeline message together with its attachment, which is cast once in the
 * constructor, and reports the share-timeline item type for display.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.ShareTimelineAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public class IMMessageShareTimeline extends IMMessageBase {

    private ShareTimelineAttachment mShareTimelineAttachment;

    public IMMessageShareTimeline(IMessage iMessage, MsgAttachment attachment) {
        super(iMessage);
        AppMethodBeat.i(29292);
        // Throws ClassCastException unless the attachment is a ShareTimelineAttachment; a null
        // attachment passes the cast and is stored as null.
        this.mShareTimelineAttachment = (ShareTimelineAttachment) attachment;
        AppMethodBeat.o(29292);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29293);
        int type = IMMsgType.SHARE_TIMELINE.getType();
        AppMethodBeat.o(29293);
        return type;
    }

    public ShareTimelineAttachment getShareTimelineAttachment() {
        return this.mShareTimelineAttachment;
    }
}
