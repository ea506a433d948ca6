package com.velvatra.imservice.attchment;

import com.velvatra.imservice.IMessage;

/**
 * 自定义消息附件解析接口。实现该接口完成附件解析。
 */
public interface MsgAttachmentParser extends com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachmentParser {

    /**
     * @param message 需过滤的消息体
     * @return 过滤标记
     */
    boolean filter(IMessage message);

    /**
     * Re-declared with the common attachment type; parseMsgAttachment returns this package's
     * MsgAttachment.
     */
    @Override
    com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment parse(String json);

    /**
     * 消息附件解析方法。
     * @param jsonData JSON字符串
     * @return 附件对象MsgAttachment
     */
    MsgAttachment parseMsgAttachment(String jsonData);


}
