/*
 * Collects per-message display data from an IM message: direction, read-state eligibility,
 * formatted time, remote extension, sender name and avatar, and the admin flag. The constructor
 * computes these in a fixed order: direction first, then the extension map, then parseBaseInfo and
 * parseRemoteExt, which both read those values. Sent messages take their avatar from the current
 * user. Received one-to-one messages with sender info take name and avatar from it, and all others
 * use extension keys. The session getters fall back to a remark alias, the name or the avatar for
 * one-to-one chats.
 */
package com.bx.baseim.msg;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.baseim.IMMessageHelper;
import com.bx.baseim.IMMsgUtil;
import com.bx.baseim.RemarkInfoProvider;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.baseim.util.IMDateUtil;
import com.bx.core.im.CommonUtil;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.MsgDirectionEnum;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.io.Serializable;
import java.util.Map;

public class IMMessageWrapper implements Serializable {
    private static final long serialVersionUID = 1;
    private String aliasNickNameInGroup;
    private String mAvatar;
    private String mAvatarFrame;
    private String mAvatarFrameStatus;
    private IMessage mIMMessage;
    /**
     * 是否是管理员发送的消息
     */
    private boolean mIsAdminSend;
    private boolean mIsReceived;
    /**
     * 发送者的accid
     */
    private String mFromAccount;
    private boolean mIsRefreshReadState;
    private String mName;
    private String mPushContent;
    private Map<String, Object> mRemoteExtension;
    private String mSessionAvatar;
    /**
     * 会话的accid
     */
    private String mSessionId;
    private String mSessionName;
    private String mShowTime;
    private long msgTime;

    public IMMessageWrapper(IMessage imMessage) {
        AppMethodBeat.i(29365);
        // Stays false unless msgSource is 2, so a source of 1 marks the message as sent.
        boolean received = false;
        this.mIsAdminSend = false;
        this.msgTime = 0;
        this.mIMMessage = imMessage;
        this.mFromAccount = this.mIMMessage.getFromAccount();
        this.mSessionId = this.mIMMessage.getSessionId();
        MsgAttachment attachment = this.mIMMessage.getAttachment();
        int msgSource = 0;
        // Only TypeDataPatternModel attachments carry a source; every other message keeps source 0
        // and uses the SDK direction.
        if (attachment instanceof TypeDataPatternModel) {
            msgSource = ((TypeDataPatternModel) attachment).msgSource;
        }
        // msgSource 为 1 或 2 时由附件决定收发方向，否则按消息方向判断
        if (msgSource == 1 || msgSource == 2) {
            // For example, source 2 gives received true, while source 1 gives false even when the
            // SDK direction is In.
            if (msgSource == 2) {
                received = true;
            }
            this.mIsReceived = received;
        } else {
            boolean directionIn;
            if (this.mIMMessage.getDirect() == MsgDirectionEnum.In) {
                directionIn = true;
            } else {
                directionIn = false;
            }
            this.mIsReceived = directionIn;
        }
        // Reuses the source found above so the read-state rule agrees with the attachment-driven
        // direction.
        this.mIsRefreshReadState = checkIsReceivedNotTips(this.mIMMessage, attachment, msgSource);
        long time = this.mIMMessage.getTime();
        this.msgTime = time;
        this.mShowTime = IMDateUtil.INSTANCE.formatMessageTime(time);
        // The extension must be stored before the group alias, parseBaseInfo and parseRemoteExt
        // run, since all of them read this field.
        this.mRemoteExtension = this.mIMMessage.getRemoteExtension();
        if (imMessage.getSessionType() == SessionTypeEnum.Team) {
            this.aliasNickNameInGroup = IMMessageHelper.getGroupNickname(this.mRemoteExtension);
        }
        parseBaseInfo();
        parseRemoteExt();
        AppMethodBeat.o(29365);
    }

    /**
     * Decides whether the message counts as received for a read-state refresh. Non-custom
     * messages, and custom ones with source 0, use the SDK direction. Custom messages whose
     * attachment is not a TypeDataPatternModel give false. Any other nonzero source gives true
     * only for 2. For example, a custom pattern message with source 2 and direction Out gives
     * true.
     */
    private boolean checkIsReceivedNotTips(@NonNull IMessage iMessage, MsgAttachment attach, int msgSource) {
        AppMethodBeat.i(29372);
        boolean result = true;
        if (iMessage.getMsgType() != MsgTypeEnum.custom) {
            if (iMessage.getDirect() != MsgDirectionEnum.In) {
                result = false;
            }
            AppMethodBeat.o(29372);
            return result;
        } else if (!(attach instanceof TypeDataPatternModel)) {
            AppMethodBeat.o(29372);
            return false;
        } else if (msgSource == 0) {
            if (iMessage.getDirect() != MsgDirectionEnum.In) {
                result = false;
            }
            AppMethodBeat.o(29372);
            return result;
        } else {
            if (msgSource != 2) {
                result = false;
            }
            AppMethodBeat.o(29372);
            return result;
        }
    }

    /**
     * For one-to-one messages, fills name and avatar from the sender info and returns true. It
     * returns false for other session types or a missing sender, leaving the fields for
     * initBaseInfoExt.
     */
    private boolean initBaseInfoCache() {
        AppMethodBeat.i(29424);
        if (this.mIMMessage.getSessionType() != SessionTypeEnum.P2P) {
            AppMethodBeat.o(29424);
            return false;
        }
        ISessionInfo sender = this.mIMMessage.getSender();
        if (sender == null) {
            AppMethodBeat.o(29424);
            return false;
        }
        this.mName = sender.getNickName();
        this.mAvatar = sender.getAvatar();
        Map map = this.mRemoteExtension;
        // Avatar frame fields are read only when an extension exists; the name and avatar above do
        // not need it.
        if (map != null) {
            this.mAvatarFrame = CommonUtil.getStringFromMap(map, "avatarFrameRound");
            this.mAvatarFrameStatus = CommonUtil.getStringFromMap(this.mRemoteExtension, "avatarFrameStatus");
        }
        AppMethodBeat.o(29424);
        return true;
    }

    /**
     * Reads name and avatar from extension keys when the sender info was not used. A nickname key
     * wins over name, and userAvatar wins over avatar; a null map leaves every field unchanged.
     */
    private void initBaseInfoExt() {
        AppMethodBeat.i(29427);
        Map map = this.mRemoteExtension;
        if (map == null) {
            AppMethodBeat.o(29427);
            return;
        }
        if (map.containsKey("nickname")) {
            this.mSessionName = CommonUtil.getStringFromMap(this.mRemoteExtension, "nickname");
            this.mName = this.mSessionName;
        } else {
            this.mSessionName = CommonUtil.getStringFromMap(this.mRemoteExtension, "name");
            this.mName = this.mSessionName;
        }
        // teamName replaces only the session name, so for a group message mName keeps the sender's
        // nickname while the session shows the team name.
        if (this.mRemoteExtension.containsKey("teamName")) {
            this.mSessionName = CommonUtil.getStringFromMap(this.mRemoteExtension, "teamName");
        }
        if (this.mRemoteExtension.containsKey("userAvatar")) {
            this.mAvatar = CommonUtil.getStringFromMap(this.mRemoteExtension, "userAvatar");
        } else {
            this.mAvatar = CommonUtil.getStringFromMap(this.mRemoteExtension, "avatar");
        }
        if (this.mRemoteExtension.containsKey("teamAvatar")) {
            this.mSessionAvatar = CommonUtil.getStringFromMap(this.mRemoteExtension, "teamAvatar");
        }
        this.mAvatarFrame = CommonUtil.getStringFromMap(this.mRemoteExtension, "avatarFrameRound");
        this.mAvatarFrameStatus = CommonUtil.getStringFromMap(this.mRemoteExtension, "avatarFrameStatus");
        AppMethodBeat.o(29427);
    }

    /**
     * A null extension leaves mIsAdminSend false, as set in the constructor.
     */
    private void parseRemoteExt() {
        AppMethodBeat.i(29421);
        Map map = this.mRemoteExtension;
        if (map == null) {
            AppMethodBeat.o(29421);
            return;
        }
        this.mIsAdminSend = CommonUtil.isFlagOn(CommonUtil.getStringFromMap(map, "is_admin_send"));
        AppMethodBeat.o(29421);
    }

    @Nullable
    public String getAliasNickNameInGroup() {
        return this.aliasNickNameInGroup;
    }

    public String getAvatar() {
        return this.mAvatar;
    }

    /**
     * Returns the frame only when its status string passes CommonUtil.isFlagOn, and otherwise
     * null.
     */
    public String getAvatarFrame() {
        String avatarFrame = null;
        AppMethodBeat.i(29390);
        if (CommonUtil.isFlagOn(this.mAvatarFrameStatus)) {
            avatarFrame = this.mAvatarFrame;
        }
        AppMethodBeat.o(29390);
        return avatarFrame;
    }

    public String getFromAccount() {
        return this.mFromAccount;
    }

    public IMessage getIMMessage() {
        return this.mIMMessage;
    }

    public long getMsgTime() {
        return this.msgTime;
    }

    public String getName() {
        return this.mName;
    }

    public String getPushContent() {
        return this.mPushContent;
    }

    public Map<String, Object> getRemoteExtension() {
        return this.mRemoteExtension;
    }

    /**
     * For a one-to-one chat with no team avatar, the sender's avatar stands in; other session
     * types return the stored value, which may be null.
     */
    public String getSessionAvatar() {
        AppMethodBeat.i(29411);
        if (TextUtils.isEmpty(this.mSessionAvatar) && this.mIMMessage.getSessionType() == SessionTypeEnum.P2P) {
            String avatar = this.mAvatar;
            AppMethodBeat.o(29411);
            return avatar;
        }
        String sessionAvatar = this.mSessionAvatar;
        AppMethodBeat.o(29411);
        return sessionAvatar;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    /**
     * For a one-to-one chat with no session name from the extension, a non-empty remark alias for
     * the session id is returned before falling back to mName.
     */
    public String getSessionName() {
        AppMethodBeat.i(29409);
        if (TextUtils.isEmpty(this.mSessionName) && this.mIMMessage.getSessionType() == SessionTypeEnum.P2P) {
            String strRemarkName = RemarkInfoProvider.INSTANCE.getAlias(this.mIMMessage.getSessionId());
            if (!TextUtils.isEmpty(strRemarkName)) {
                AppMethodBeat.o(29409);
                return strRemarkName;
            }
            String name = this.mName;
            AppMethodBeat.o(29409);
            return name;
        }
        String sessionName = this.mSessionName;
        AppMethodBeat.o(29409);
        return sessionName;
    }

    public SessionTypeEnum getSessionType() {
        AppMethodBeat.i(29414);
        SessionTypeEnum sessionType = this.mIMMessage.getSessionType();
        AppMethodBeat.o(29414);
        return sessionType;
    }

    public String getShowTime() {
        return this.mShowTime;
    }

    /**
     * Read from the current message on each call, so it follows setIMMessage, unlike the fields
     * computed in the constructor.
     */
    public String getYxMessageId() {
        AppMethodBeat.i(29405);
        String messageId = this.mIMMessage.getMessageId();
        AppMethodBeat.o(29405);
        return messageId;
    }

    public boolean isAdminSend() {
        return this.mIsAdminSend;
    }

    /**
     * Decided on each call from the stored sender account, which setFromAccount can change.
     */
    public boolean isCustomer() {
        AppMethodBeat.i(29401);
        boolean isKefuToken = IMMsgUtil.isKefuToken(this.mFromAccount);
        AppMethodBeat.o(29401);
        return isKefuToken;
    }

    public boolean isReceived() {
        return this.mIsReceived;
    }

    public boolean isRefreshReadState() {
        return this.mIsRefreshReadState;
    }

    /**
     * Public so callers can refill name and avatar. Sent messages take the current user's avatar
     * and frame, with the status forced to "1". Received messages try the sender info first and
     * use extension keys only when that returns false.
     */
    public void parseBaseInfo() {
        AppMethodBeat.i(29417);
        if (!this.mIsReceived) {
            setAvatar(UserManager.getInstance().getAvatar());
            setAvatarFrame(UserManager.getInstance().getAvatarFrame());
            this.mAvatarFrameStatus = "1";
            AppMethodBeat.o(29417);
        } else if (!initBaseInfoCache()) {
            initBaseInfoExt();
            AppMethodBeat.o(29417);
        } else {
            AppMethodBeat.o(29417);
        }
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.mAvatarFrame = avatarFrame;
    }

    public void setFromAccount(String fromAccount) {
        this.mFromAccount = fromAccount;
    }

    /**
     * Replaces only the message. Sender, session id, time, names and flags keep the values
     * computed from the constructor's message, while getSessionType, getYxMessageId and the
     * session getters' one-to-one checks read the new one.
     */
    public void setIMMessage(IMessage iMessage) {
        this.mIMMessage = iMessage;
    }

    /**
     * Zero and negative times are ignored, so the stored time and its formatted text stay as they
     * were; a positive time updates both together.
     */
    public void setMsgTime(long msgTime) {
        AppMethodBeat.i(29369);
        if (msgTime > 0) {
            this.msgTime = msgTime;
            this.mShowTime = IMDateUtil.INSTANCE.formatMessageTime(msgTime);
        }
        AppMethodBeat.o(29369);
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPushContent(String pushContent) {
        this.mPushContent = pushContent;
    }
}
