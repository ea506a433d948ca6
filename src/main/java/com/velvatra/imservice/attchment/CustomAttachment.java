package com.velvatra.imservice.attchment;

/**
 * A custom message's attachment of the IM service layer: hermes' custom attachment ({"type", "data"}
 * as it packs and parses it), as the service's attachment type.
 */
public abstract class CustomAttachment extends com.velvatra.hermes.common.entity.attchment.CustomAttachment
        implements MsgAttachment {

    public CustomAttachment(int type) {
        super(type);
    }
}
