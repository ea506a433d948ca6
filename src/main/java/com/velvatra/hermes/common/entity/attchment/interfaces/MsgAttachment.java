/*
 * A serializable attachment that renders itself as JSON, given a send flag.
 */
package com.velvatra.hermes.common.entity.attchment.interfaces;

import java.io.Serializable;

/**
 * 消息附件
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
