/*
 * Single-method contract that turns a session, its session type and an attachment into an
 * IMessage.
 */
package com.velvatra.imservice.sdk;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.SessionInfo;

/**
 * 自定义消息公共构造接口
 */
public interface IMessageBuilder {

    IMessage buildMessage(SessionInfo sessionInfo, SessionTypeEnum sessionType, MsgAttachment attachment);
}
