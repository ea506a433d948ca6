/*
 * Declares the message that the IM service hands out: its type, attachment, session, sender,
 * direction, send and read state, extensions and ids. Several states appear both as enums and as
 * stored ints, and the constant enums convert between the two.
 */
package com.velvatra.imservice;

import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AntiSpamOption;
import com.velvatra.imservice.model.CustomMessageConfig;

import java.io.Serializable;
import java.util.Map;

/**
 * A message as the IM service hands it to the apps: the members that the hermes adapter's message
 * ({@code com.velvatra.hermes.adapter.entity.HMMessage}) implements.
 */
public interface IMessage extends Serializable {
    /**
     * MsgTypeEnum turns a type into its stored int by matching the constant name among hermes'
     * message types.
     */
    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    long getTime();

    String getUuid();

    boolean isTheSame(IMessage message);

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromNick();

    /**
     * MsgStatusEnum.statusOfValue turns a stored int back into a status, and an unknown int such
     * as 9 gives draft.
     */
    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    void setDirect(MsgDirectionEnum direct);

    MsgDirectionEnum getDirect();

    void setContent(String content);

    String getContent();

    void setFromAccount(String account);

    String getFromAccount();

    /**
     * This is the enum form; AttachStatusEnum.statusOfValue turns an int into it, and any unknown
     * int gives def.
     */
    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum attachStatus);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    boolean isRemoteRead();

    String getDbMsgId();

    int getMsgReadState();

    void setMsgReadState(int state);

    int getMsgSendState();

    void setMsgSendState(int state);

    int getMsgAttachState();

    void setMsgAttachState(int status);

    void setNIMAntiSpamOption(AntiSpamOption nimAntiSpamOption);

    void setTag(Object tag);

    Object getTag();

    int getChannelType();

    Map<String, Object> getLocalExtension();

    String getYxMessageId();

    void setLocalExtension(Map<String, Object> localExtension);

    Map<String, Object> getPushPayload();
}
