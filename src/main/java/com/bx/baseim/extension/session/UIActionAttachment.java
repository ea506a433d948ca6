package com.bx.baseim.extension.session;

import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

/**
 * Base of the attachments that ask a chat's screen for an action (a new background, a notice, a
 * panel, a role change) rather than show a message.
 */
public abstract class UIActionAttachment extends CustomAttachment {

    public UIActionAttachment(int type) {
        super(type);
    }
}
