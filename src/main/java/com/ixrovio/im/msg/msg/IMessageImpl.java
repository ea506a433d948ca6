/*
 * Holds one chat message's ids, sender and receiver details, session, time, content, type, status
 * and extension data as plain mutable fields. Setters fill the fields and the interface getters
 * read them back unchanged, with two exceptions: the type falls back to undef when unset, and the
 * extension map is turned into JSON only when it is read.
 */
package com.ixrovio.im.msg.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.JsonUtil;

import java.util.Map;

public class IMessageImpl implements XxqIMessage {

    private String mMessageId;

    /**
     * 本地消息id
     */
    private String mMessageTag;

    private String mFromUserId;
    private String mFromName, mFromAvatar;

    private String mToUserId;
    private String mToNickName;
    private String mToAvatar;

    private String mSessionId;
    /**
     * Stays 0 until setMessageTime is called, so 0 means no time was set.
     */
    private long mMessageTime = 0L;


    private MessageContent mContent;
    private MessageType mMsgType;
    /**
     * A new message starts in the sending state until setMessageStatus changes it.
     */
    private MessageStatus mMessageStatus = MessageStatus.sending;

    /**
     * Kept as a map and serialized to JSON on each getExtension call, so later edits to the same
     * map show up in the output.
     */
    private Map<String, Object> mExtMap;

    private String mThirdParty;


    @Override
    public String getLocalMessageId() {
        return mMessageTag;
    }

    @Override
    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public String getFromUserId() {
        return mFromUserId;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public String getFromName() {
        return mFromName;
    }

    @Override
    public String getFromAvatar() {
        return mFromAvatar;
    }

    @Override
    public String getToUserId() {
        return mToUserId;
    }

    @Override
    public String getToAvatar() {
        return mToAvatar;
    }

    @Override
    public String getToNickName() {
        return mToNickName;
    }

    @Override
    public long getMessageTime() {
        return mMessageTime;
    }

    @Override
    public MessageContent getContent() {
        return mContent;
    }

    @Override
    public MessageType getMsgType() {
        // A null type is reported as undef, so callers get a non-null type even before
        // setMessageType is called.
        return mMsgType == null ? MessageType.undef : mMsgType;
    }

    @Override
    public MessageStatus getMsgStatus() {
        return mMessageStatus;
    }

    @Override
    public String getExtension() {

        // When a patch reports it handles this call, its result is returned and the map is not
        // serialized.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{}, this, false, 1361, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The enter and exit trace calls share one id and wrap only the serialization.
        AppMethodBeat.i(40689);
        String extensionJson = JsonUtil.toJson(mExtMap);
        AppMethodBeat.o(40689);
        return extensionJson;
    }

    @Override
    public String getThirdParty() {
        return mThirdParty;
    }

    public void setThirdParty(String mThirdParty) {
        this.mThirdParty = mThirdParty;
    }

    /**
     * Writes mMessageTag, the field that getLocalMessageId returns.
     */
    public void setLocalMessageId(String tag) {
        this.mMessageTag = tag;
    }

    public void setFromUserId(String fromUserId) {
        this.mFromUserId = fromUserId;
    }

    public void setFromName(String fromName) {
        this.mFromName = fromName;
    }

    public void setFromAvatar(String fromAvatar) {
        this.mFromAvatar = fromAvatar;
    }

    public void setToUserId(String toUserId) {
        this.mToUserId = toUserId;
    }

    public void setToAvatar(String toAvatar) {
        this.mToAvatar = toAvatar;
    }

    public void setToNickName(String toNickName) {
        this.mToNickName = toNickName;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setMessageTime(long createTime) {
        this.mMessageTime = createTime;
    }

    public void setContent(MessageContent content) {
        this.mContent = content;
    }

    public void setMessageType(MessageType msgType) {
        this.mMsgType = msgType;
    }

    public void setMessageStatus(MessageStatus status) {
        this.mMessageStatus = status;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    /**
     * Stores the caller's map itself rather than a copy.
     */
    public void setExtension(Map<String, Object> extensionMap) {
        mExtMap = extensionMap;
    }
}
