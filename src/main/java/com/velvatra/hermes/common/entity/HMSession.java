/*
 * Wraps a stored HSessionEntity together with its HMSessionInfo and an optional last HMMessage to
 * serve the ISession view. Most getters and setters go straight to the entity, so the pin and mute
 * flags, draft, unread count, send state and last-message id, type and time are the entity's
 * fields. Name and avatar come from the session info, and sender, attachment and read state come
 * from the last message. The display content and the extension map live only on this object.
 */
package com.velvatra.hermes.common.entity;

import androidx.annotation.Nullable;

import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.db.entity.HSessionEntity;

import java.util.Map;

/**
 * The SDK layer's session: the stored session entity with its session info, its last message and
 * the text shown for it. The last-message fields are read from the entity; the sender of the last
 * message from the message itself.
 */
public class HMSession implements ISession {

    /**
     * The stored row behind most getters and behind the draft, pin, unread and send-status
     * setters; getContactId returns its sessionId.
     */
    private final HSessionEntity session;
    private HMSessionInfo sessionInfo;
    @Nullable
    private HMMessage lastMessage;
    /**
     * Text shown for the session; it can differ from the entity's lastContent once setContent has
     * been called.
     */
    private String content;
    /**
     * Kept only on this object and not written to the entity.
     */
    private Map<String, Object> extension;

    public HMSession(HSessionEntity session, HMSessionInfo sessionInfo, @Nullable HMMessage lastMessage, String content) {
        this.session = session;
        this.sessionInfo = sessionInfo;
        this.lastMessage = lastMessage;
        this.content = content;
    }

    public HMSession(HSessionEntity session, HMSessionInfo sessionInfo, @Nullable HMMessage lastMessage) {
        // A null lastContent becomes an empty string, so content is non-null here while
        // lastContent() can still return null.
        this(session, sessionInfo, lastMessage, session.getLastContent() == null ? "" : session.getLastContent());
    }

    public HSessionEntity getSession() {
        return session;
    }

    @Override
    public HMSessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(HMSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Nullable
    @Override
    public HMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(@Nullable HMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContactId() {
        return session.getSessionId();
    }

    @Override
    public SessionTypeEnum getSessionType() {
        // typeOfValue maps unknown stored values to P2P, and -1 maps to None.
        return SessionTypeEnum.typeOfValue(session.getSessionType());
    }

    @Override
    public String getAnotherName() {
        // Returns an empty string, not null, when no session info is attached; getAnotherAvatar
        // does the same.
        return sessionInfo == null ? "" : sessionInfo.getNickName();
    }

    @Override
    public String lastContent() {
        return session.getLastContent();
    }

    @Override
    public String getAnotherAvatar() {
        return sessionInfo == null ? "" : sessionInfo.getAvatar();
    }

    @Override
    public void setDraft(String draft) {
        session.setDraft(draft);
    }

    @Override
    public String getDraft() {
        return session.getDraft();
    }

    @Override
    public void setIsTop(boolean isTop) {
        session.setTop(isTop);
    }

    @Override
    public boolean isTop() {
        return session.isTop();
    }

    @Override
    public long getTime() {
        return session.getLastMsgTime();
    }

    @Override
    public int getUnreadCount() {
        return session.getUnreadCount();
    }

    @Override
    public void clearUnreadCount() {
        // Sets the entity's count to 0, which is the same field getUnreadCount reads.
        session.setUnreadCount(0);
    }

    @Override
    public String getFromAccount() {
        return lastMessage == null ? null : lastMessage.getFromAccount();
    }

    @Override
    public String getFromNick() {
        // Returns null when there is no last message or when the message carries no sender info.
        if (lastMessage == null || lastMessage.getSender() == null) {
            return null;
        }
        return lastMessage.getSender().getNickName();
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.msgTypeOfValue(session.getLastMsgType());
    }

    @Override
    public MsgAttachment getAttachment() {
        return lastMessage == null ? null : lastMessage.getAttachment();
    }

    @Override
    public boolean isNoDisturb() {
        return session.isNoDisturb();
    }

    @Override
    public boolean msgHasRead() {
        // Returns false when there is no last message.
        return lastMessage != null && lastMessage.msgHasRead();
    }

    @Override
    public int getMsgSendStatus() {
        return session.getLastMsgSendState();
    }

    @Override
    public void setMsgSendStatus(int sendStatus) {
        session.setLastMsgSendState(sendStatus);
    }

    @Override
    public String getRecentMessageId() {
        return session.getLastMsgId();
    }

    @Nullable
    @Override
    public String getTeamAtMsg() {
        return session.getTeamAtMsg();
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public int getSetType() {
        return session.getSetType();
    }

    @Override
    public int getContactType() {
        // The raw stored sessionType, the int that getSessionType turns into an enum.
        return session.getSessionType();
    }

    @Override
    public int getContactSetType() {
        // Reads parentSetType, whereas getSetType reads setType.
        return session.getParentSetType();
    }
}
