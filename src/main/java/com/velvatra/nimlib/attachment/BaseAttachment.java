package com.velvatra.nimlib.attachment;

import com.velvatra.imservice.attchment.MsgAttachment;

/**
 * A custom attachment not parsed yet: it keeps the content as it came, for the registered parsers.
 */
public class BaseAttachment implements MsgAttachment {
    private final String msgContent;

    public BaseAttachment(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    @Override
    public String toJson(boolean send) {
        return msgContent;
    }
}
