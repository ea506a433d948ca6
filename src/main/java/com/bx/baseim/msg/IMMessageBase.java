/*
 * Abstract list entry for chat messages: each subclass wraps one IMessage in an IMMessageWrapper
 * and reports its own item type, while this base forwards sender, session, time and attachment
 * queries to the wrapper. Identity rests on the database message id, since equals and hashCode
 * both use it, and reading that id logs an event when it is empty. getSameKey supplies a separate
 * key that falls back from the message id to the uuid.
 */
package com.bx.baseim.msg;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.baseim.util.IMSorakaLogger;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.util.log.LogUtil;

import java.io.Serializable;

/**
 * IM基类
 */
public abstract class IMMessageBase implements MultiItemEntity, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public and shared by every subclass; all accessors here go through it, and updateMessage
     * hands the new message to this same wrapper instead of replacing it.
     */
    public IMMessageWrapper mIMMessageWrapper;

    public IMMessageBase(IMessage msg) {
        mIMMessageWrapper = new IMMessageWrapper(msg);
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries are equal only when this one has a non-empty database id and both ids match;
        // with an empty id the result is false even for the same object, and each call can log
        // through getDbMsgId.
        return obj instanceof IMMessageBase
                && !TextUtils.isEmpty(this.getDbMsgId())
                && TextUtils.equals(this.getDbMsgId(), ((IMMessageBase) obj).getDbMsgId());
    }

    @Nullable
    public String getAliasNickNameInGroup() {
        return mIMMessageWrapper.getAliasNickNameInGroup();
    }

    public String getAvatar() {
        return mIMMessageWrapper.getAvatar();
    }

    public String getAvatarFrame() {
        return mIMMessageWrapper.getAvatarFrame();
    }

    public String getDbMsgId() {
        String dbMsgId = mIMMessageWrapper.getIMMessage().getDbMsgId();
        // An empty id is still returned, but the session id, name and uuid are logged first so the
        // message without an id can be traced.
        if (TextUtils.isEmpty(dbMsgId)) {
            IMSorakaLogger instance = IMSorakaLogger.INSTANCE;
            instance.logEvent(instance.getMessageIdLog(), "sessionId=" + mIMMessageWrapper.getSessionId() + ",name=" + mIMMessageWrapper.getName() + ",uuid:" + mIMMessageWrapper.getIMMessage().getUuid());
        }
        return dbMsgId;
    }

    public String getFromAccount() {
        return mIMMessageWrapper.getFromAccount();
    }

    public IMessage getIMMessage() {
        return mIMMessageWrapper.getIMMessage();
    }

    public MsgAttachment getMsgAttachment() {
        return mIMMessageWrapper.getIMMessage().getAttachment();
    }

    public long getMsgTime() {
        return mIMMessageWrapper.getMsgTime();
    }

    public String getMsgUuid() {
        return mIMMessageWrapper.getIMMessage().getMessageId();
    }

    public String getName() {
        return mIMMessageWrapper.getName();
    }

    public String getSameKey() {
        IMessage im = mIMMessageWrapper.getIMMessage();
        // A missing wrapped message yields an empty key after logging, rather than throwing.
        if (im == null) {
            LogUtil.log("IMMessageBase imMessage=null,sessionId=" + mIMMessageWrapper.getSessionId() + ",name=" + mIMMessageWrapper.getName());
            return "";
        }
        String messageId = im.getMessageId();
        // Prefers the message id and falls back to the uuid; for example, a message with no
        // message id and uuid "u1" keys as "u1".
        if (TextUtils.isEmpty(messageId)) {
            return im.getUuid();
        }
        return messageId;
    }

    public String getSessionAvatar() {
        return mIMMessageWrapper.getSessionAvatar();
    }

    public String getSessionId() {
        return mIMMessageWrapper.getSessionId();
    }

    public String getSessionName() {
        return mIMMessageWrapper.getSessionName();
    }

    public SessionTypeEnum getSessionType() {
        return mIMMessageWrapper.getSessionType();
    }

    public String getShowTime() {
        return mIMMessageWrapper.getShowTime();
    }

    public String getUserId() {
        return mIMMessageWrapper.getFromAccount();
    }

    public String getYxMessageId() {
        return mIMMessageWrapper.getYxMessageId();
    }

    @Override
    public int hashCode() {
        // Matches equals: entries with the same non-empty database id hash alike, and entries
        // without one fall back to the identity hash.
        String dbMsgId = getDbMsgId();
        if (!TextUtils.isEmpty(dbMsgId)) {
            return dbMsgId.hashCode();
        }
        return super.hashCode();
    }

    public boolean isAdminSend() {
        return mIMMessageWrapper.isAdminSend();
    }

    public boolean isReceived() {
        return mIMMessageWrapper.isReceived();
    }

    public boolean isRefreshReadState() {
        return mIMMessageWrapper.isRefreshReadState();
    }

    public boolean isSameMessage(IMMessageBase msg) {
        // Compares getMsgUuid values, which are message ids and not the uuids used by the
        // getSameKey fallback.
        return TextUtils.equals(msg.getMsgUuid(), getMsgUuid());
    }

    public boolean isSameObj(Object obj) {
        // Plain object identity, for callers that need it because equals is based on the database
        // id.
        return super.equals(obj);
    }

    public void parseBaseInfo() {
        mIMMessageWrapper.parseBaseInfo();
    }

    public void setAvatar(String avatar) {
        mIMMessageWrapper.setAvatar(avatar);
    }

    public void setMsgAttachment(MsgAttachment attachment) {
        mIMMessageWrapper.getIMMessage().setAttachment(attachment);
    }

    public void setMsgTime(long msgTime) {
        mIMMessageWrapper.setMsgTime(msgTime);
    }

    public void setName(String name) {
        mIMMessageWrapper.setName(name);
    }

    public void updateMessage(IMessage message) {
        // Subclasses that cached an attachment or derived values at construction keep their old
        // values after this call.
        if (mIMMessageWrapper != null) {
            mIMMessageWrapper.setIMMessage(message);
        }
    }
}
