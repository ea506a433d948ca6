/*
 * The IM service's serializable attachment type, which also serves as hermes' attachment type.
 */
package com.velvatra.imservice.attchment;

import java.io.Serializable;

/**
 * 消息附件
 */
public interface MsgAttachment extends Serializable, com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment {
    String toJson(boolean send);
}
