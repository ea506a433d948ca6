package com.velvatra.imservice.attchment;

import java.io.Serializable;

/**
 * 消息附件
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
