/*
 * Contract for turning a custom-attachment JSON string into a MsgAttachment, and for testing
 * whether a message passes a filter.
 */
package com.velvatra.hermes.common.entity.attchment.interfaces;

import com.velvatra.hermes.common.entity.IMessage;

import java.io.Serializable;

/**
 * 自定义消息的解析器
 */
public interface MsgAttachmentParser extends Serializable {

    /**
     * 解析自定义消息附件
     * @param json
     * @return
     */
    MsgAttachment parse(String json);


    boolean filter(IMessage msg);
}
