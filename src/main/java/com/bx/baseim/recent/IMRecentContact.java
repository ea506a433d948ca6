/*
 * Holds one row of the recent-contacts list. Display data such as name, avatar, VIP, intimacy,
 * time and unread count is set through setters, alongside an optional backing ISession. Methods
 * that need session data (draft, session type, recent message id, team @ info, deletion) read that
 * ISession and fall back to fixed defaults when none was attached. Identity is the contactId given
 * to the constructor, which drives equals and hashCode. The alias is stored outside the object in
 * RemarkInfoProvider under that id.
 */
package com.bx.baseim.recent;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.bx.baseim.RemarkInfoProvider;
import com.bx.baseim.model.community.CommunityTeamInfo;
import com.bx.baseim.userstate.ImUserStateEnum;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.common.entity.TeamAtMsg;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.util.base.JsonUtil;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class IMRecentContact implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String avatar;
    private String vipLevel;
    private String vipStatus;
    private int vipType;
    private String avatarFrameImg;
    private String avatarFrameStatus;
    private String intimacyImage;
    private int intimacyLevel;
    private int intimacyStatus;
    private String time;
    private IMessage lastMessage;
    /**
     * Starts at 0 and changes only through setUnreadCount; nothing here derives it from the
     * session.
     */
    private int unreadCount = 0;
    private String alias;
    private String highLightDesc; //高亮显示内容
    private String voiceRoomStatusDes;//语音房状态描述
    private String content;
    private boolean isTop; // 置顶
    private boolean needShowUnreadCount = true;
    private String contactId;
    private String communityScheme;
    private boolean isCommunity = false;
    private ImUserStateEnum imState;

    private boolean isSendMsg;

    private boolean isCommunityPush = false;
    /**
     * Excluded from fastjson output, but plain Java serialization still writes it, so whatever is
     * set here must be serializable.
     */
    @JSONField(serialize = false)
    private CommunityTeamInfo communityTeamInfo;

    /**
     * Backing SDK session. It may be null, in which case the session-derived getters return fixed
     * defaults instead of failing.
     */
    private ISession mRecentContact;

    /**
     * contactId is the key for equals, hashCode and the alias lookup.
     */
    public IMRecentContact(String contactId) {
        this.contactId = contactId;
    }

    public boolean avatarFrameIsValid() {
        AppMethodBeat.i(29766);
        // Only the exact string "1" counts; null or any other status, such as "0", gives false.
        boolean equals = "1".equals(avatarFrameStatus);
        AppMethodBeat.o(29766);
        return equals;
    }

    /**
     * 删除此IMRecentContact对应的会话
     */
    public void deleteRecentContact() {
        AppMethodBeat.i(29838);
        if (mRecentContact != null) {
            mRecentContact.getContactSetType();
            // Removes the session by the session's own contact id, not this.contactId, and does
            // nothing when no session was set.
            HermesSDK.INSTANCE.getSessionManager().removeSession(mRecentContact.getContactId(), true);
        }
        AppMethodBeat.o(29838);
    }

    public boolean equals(Object obj) {
        AppMethodBeat.i(29833);
        if (obj instanceof IMRecentContact) {
            // TextUtils.equals treats two null ids as equal, so two contacts built with null
            // compare equal.
            boolean equals = TextUtils.equals(this.contactId, ((IMRecentContact) obj).contactId);
            AppMethodBeat.o(29833);
            return equals;
        } else {
            AppMethodBeat.o(29833);
            return false;
        }
    }

    public String getAlias() {
        AppMethodBeat.i(29792);
        // Reads from the shared RemarkInfoProvider keyed by contactId, so every instance with the
        // same id sees the same alias.
        String alias = RemarkInfoProvider.INSTANCE.getAlias(this.contactId);
        AppMethodBeat.o(29792);
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameImg() {
        return avatarFrameImg;
    }

    public String getAvatarFrameStatus() {
        return avatarFrameStatus;
    }

    public String getCommunityScheme() {
        return communityScheme;
    }

    public CommunityTeamInfo getCommunityTeamInfo() {
        return communityTeamInfo;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * 消息内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 消息草稿内容
     */
    public String getDraft() {
        AppMethodBeat.i(29847);
        // Returns an empty string, not null, when no session is attached.
        if(mRecentContact == null) {
            AppMethodBeat.o(29847);
            return "";
        }
        String draft = mRecentContact.getDraft();
        AppMethodBeat.o(29847);
        return draft;
    }

    public String getHighLightDesc() {
        AppMethodBeat.i(29799);
        // Priority is highLightDesc, then voiceRoomStatusDes, else "". For example, highLightDesc
        // "" and voiceRoomStatusDes "live" yield "live".
        if (!TextUtils.isEmpty(highLightDesc)) {
            String desc = highLightDesc;
            AppMethodBeat.o(29799);
            return desc;
        }
        if (!TextUtils.isEmpty(voiceRoomStatusDes)) {
            String statusDes = voiceRoomStatusDes;
            AppMethodBeat.o(29799);
            return statusDes;
        }
        AppMethodBeat.o(29799);
        return "";
    }

    public ImUserStateEnum getImState() {
        return imState;
    }

    /**
     * 亲密度图片
     */
    public String getIntimacyImage() {
        return intimacyImage;
    }

    public int getIntimacyLevel() {
        return intimacyLevel;
    }

    public int getIntimacyStatus() {
        return intimacyStatus;
    }

    public IMessage getLastMessage() {
        return lastMessage;
    }

    @Nullable
    public String getLastMsgId() {
        AppMethodBeat.i(29723);
        // Taken from lastMessage as set by setLastMessage, unlike getRecentMessageId, which asks
        // the session. Null when there is no message, whereas getRecentMessageId gives "" without
        // a session.
        String uuid = lastMessage == null ? null : lastMessage.getUuid();
        AppMethodBeat.o(29723);
        return uuid;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getName() {
        return name;
    }

    @Deprecated
    public ISession getRecentContact() {
        return mRecentContact;
    }

    /**
     * 当前联系人的最新消息ID
     *
     */
    public String getRecentMessageId() {
        AppMethodBeat.i(29836);
        String recentMessageId = mRecentContact == null ? "" : mRecentContact.getRecentMessageId();
        AppMethodBeat.o(29836);
        return recentMessageId;
    }

    public SessionTypeEnum getSessionType() {
        AppMethodBeat.i(29732);
        // Defaults to P2P without a session, so unattached contacts are treated as one-to-one
        // chats.
        SessionTypeEnum sessionTypeEnum = mRecentContact == null ? SessionTypeEnum.P2P : mRecentContact.getSessionType();
        AppMethodBeat.o(29732);
        return sessionTypeEnum;
    }
    /**
     * Filled lazily by getTeamAtMsgData and reused afterwards.
     */
    private TeamAtMsg teamAtMsg; // 群@消息信息

    /**
     * 群组@消息类型
     */
    @Nullable
    public String getTeamAtMsg() {
        AppMethodBeat.i(29841);
        // Null unless a session is attached and its type is Team. Only then is the cached @ type
        // mapped through TeamAtMessage.typeOfValue, and getTeamAtMsgData never returns null here.
        if(mRecentContact == null) {
            AppMethodBeat.o(29841);
            return null;
        }
        SessionTypeEnum sessionType = mRecentContact.getSessionType();
        if (sessionType != SessionTypeEnum.Team) {
            AppMethodBeat.o(29841);
            return null;
        }
        String typeOfValue = TeamAtMessage.typeOfValue(getTeamAtMsgData().type);
        AppMethodBeat.o(29841);
        return typeOfValue;
    }

    @NonNull
    public TeamAtMsg getTeamAtMsgData() {
        AppMethodBeat.i(29844);
        // Parses the session's team @ JSON once. The result is cached and setRecentContact does
        // not clear it, so a later session swap keeps the first value.
        if (teamAtMsg == null) {
            if(mRecentContact != null) {
                this.teamAtMsg = JsonUtil.fromJson(mRecentContact.getTeamAtMsg(), TeamAtMsg.class);
            }

            // Covers both a missing session and JSON that parses to null, so callers always get a
            // non-null object whose type is NONE.
            if (this.teamAtMsg == null) {
                this.teamAtMsg = new TeamAtMsg();
                this.teamAtMsg.type = TeamAtMessage.NONE.type;
            }
        }
        TeamAtMsg teamAtMsg = this.teamAtMsg;
        AppMethodBeat.o(29844);
        return teamAtMsg;
    }

    public String getTime() {
        return time;
    }

    /**
     * 未读数目
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public String getVoiceRoomStatusDes() {
        return voiceRoomStatusDes;
    }

    public int hashCode() {
        AppMethodBeat.i(29829);
        int hashcode;
        // Matches equals for non-empty ids; a null or empty contactId falls back to Object's
        // identity hash.
        if (!TextUtils.isEmpty(this.contactId)) {
            hashcode = this.contactId.hashCode();
            AppMethodBeat.o(29829);
            return hashcode;
        }
        hashcode = super.hashCode();
        AppMethodBeat.o(29829);
        return hashcode;
    }

    public boolean isBlueV() {
        // vipType 1 is blue V and 2 is yellow V; any other value, including the default 0, is
        // neither.
        return this.vipType == 1;
    }

    public boolean isCommunity() {
        return isCommunity;
    }

    public boolean isCommunityPush() {
        return isCommunityPush;
    }

    public boolean isNeedShowUnreadCount() {
        return needShowUnreadCount;
    }

    public boolean isSendMsg() {
        return isSendMsg;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isValid() {
        AppMethodBeat.i(29727);
        boolean valid = false;
        // Valid only when both name and avatar are non-empty; either one null or "" makes it
        // false.
        if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.avatar)) {
            valid = true;
        }
        AppMethodBeat.o(29727);
        return valid;
    }

    public boolean isYellowV() {
        return this.vipType == 2;
    }

    public void setAlias(String alias) {
        AppMethodBeat.i(29796);
        // Writes through to RemarkInfoProvider rather than a field, so getAlias on any instance
        // with this contactId returns the new value.
        RemarkInfoProvider.INSTANCE.setAlias(this.contactId, alias);
        AppMethodBeat.o(29796);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameImg(String avatarFrameImg) {
        this.avatarFrameImg = avatarFrameImg;
    }

    public void setAvatarFrameStatus(String avatarFrameStatus) {
        this.avatarFrameStatus = avatarFrameStatus;
    }

    public void setCommunity(boolean community) {
        isCommunity = community;
    }

    public void setCommunityPush(boolean communityPush) {
        isCommunityPush = communityPush;
    }

    public void setCommunityScheme(String communityScheme) {
        this.communityScheme = communityScheme;
    }

    public void setCommunityTeamInfo(CommunityTeamInfo communityTeamInfo) {
        this.communityTeamInfo = communityTeamInfo;
    }

    /**
     * 设置最近一个联系人的消息
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setHighLightDesc(String highLightDesc) {
        this.highLightDesc = highLightDesc;
    }

    public void setImState(ImUserStateEnum imState) {
        this.imState = imState;
    }

    public void setIntimacyImage(String intimacyImage) {
        this.intimacyImage = intimacyImage;
    }

    public void setIntimacyLevel(int intimacyLevel) {
        this.intimacyLevel = intimacyLevel;
    }

    public void setIntimacyStatus(int intimacyStatus) {
        this.intimacyStatus = intimacyStatus;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setLastMessage(IMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedShowUnreadCount(boolean needShowUnreadCount) {
        this.needShowUnreadCount = needShowUnreadCount;
    }

    public void setRecentContact(ISession recentContact) {
        // Attaching a session switches getDraft, getSessionType, getRecentMessageId and
        // getTeamAtMsg from their defaults to values read from that session.
        mRecentContact = recentContact;
    }

    public void setSendMsg(boolean sendMsg) {
        isSendMsg = sendMsg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setVoiceRoomStatusDes(String voiceRoomStatusDes) {
        this.voiceRoomStatusDes = voiceRoomStatusDes;
    }

    /**
     * Message timestamp as a long, kept separately from the String time field.
     */
    private long msgTime;
}
