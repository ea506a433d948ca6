package com.bx.baseim.extension.session;

import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

/**
 * Base of the BX IM attachments: a custom attachment of a fixed type code that gives the text a
 * session shows for it, sent or received.
 */
public abstract class BxAttachment extends CustomAttachment {

    public BxAttachment(int type) {
        super(type);
    }

    public abstract String getTextContent(boolean isSend);
}
