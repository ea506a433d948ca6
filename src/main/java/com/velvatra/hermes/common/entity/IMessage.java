/*
 * Describes a chat message: its ids, the session it belongs to and its session type, its kind,
 * direction and sender, its content and attachment, and its per-message config. It also exposes
 * read, send, attachment and delete states as ints with setters. Extending Serializable lets an
 * implementation be passed around whole.
 */
package com.velvatra.hermes.common.entity;

import com.velvatra.hermes.common.consts.MsgDirectionEnum;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息
 */
public interface IMessage extends Serializable {
    String getUuid();

    String getMessageId();

    String getDbMsgId();

    String getSessionId();

    SessionTypeEnum getSessionType();

    int getChannelType();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    String getFromAccount();

    /**
     * The sender's session info (name, avatar), when the SDK knows it.
     */
    ISessionInfo getSender();

    void setFromAccount(String account);

    String getContent();

    void setContent(String content);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    /**
     * The config type's switches all start true on a new HMMessageConfig.
     */
    HMMessageConfig getConfig();

    void setConfig(HMMessageConfig config);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    String getHmSI();

    long getTime();

    int getMsgSendState();

    void setMsgSendState(int state);

    int getMsgReadState();

    void setMsgReadState(int state);

    int getMsgAttachState();

    void setMsgAttachState(int status);

    int getParentType();

    void setParentType(int parentType);

    int isDelete();

    void setDelete(int delete);

    boolean isRemoteRead();

    Object getTag();

    void setTag(Object tag);
}
