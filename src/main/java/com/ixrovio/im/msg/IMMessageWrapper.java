/*
 * Adapts two kinds of chat message into one list item for a multi-type list adapter: an app-built
 * XxqIMessage or an IMessage from the IM service. Each constructor sets exactly one of the two
 * message fields and copies sender, time and display text out of it. The IMessage path reads the
 * remote extension, then the custom attachment, then the text or image body. Later accessors
 * branch on which message field is non-null, and getItemType turns the message kind into the
 * customMsgType code the adapter uses. Patched methods return the PatchDispatcher result when it
 * reports isSupported.
 */
package com.ixrovio.im.msg;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.data.bean.CouplePatterInfo;
import com.ixrovio.im.data.bean.EmoticonPatterInfo;
import com.ixrovio.im.data.bean.PatternInfo;
import com.ixrovio.im.msg.attachment.CouplePatternAttachment;
import com.ixrovio.im.msg.attachment.EmoticonPatternAttachment;
import com.ixrovio.im.msg.attachment.GiftAttachment;
import com.ixrovio.im.msg.attachment.SystemNotificationAttachment;
import com.ixrovio.im.msg.attachment.WarnAttachment;
import com.ixrovio.im.msg.attachment.WarnMoneyAttachment;
import com.ixrovio.im.msg.msg.EmoticonContent;
import com.ixrovio.im.msg.msg.IMessageImpl;
import com.ixrovio.im.msg.msg.MessageContent;
import com.ixrovio.im.msg.msg.MessageStatus;
import com.ixrovio.im.msg.msg.MessageType;
import com.ixrovio.im.msg.msg.TextContent;
import com.ixrovio.im.msg.msg.XxqIMessage;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.CommonUtils;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class IMMessageWrapper implements MultiItemEntity, Serializable {
    /**
     * Set only by the IMessage constructor; null for wrappers built from an XxqIMessage.
     */
    private IMessage mNIMMessage;
    /**
     * Set only by the XxqIMessage constructor; null for wrappers built from an IMessage.
     */
    private XxqIMessage mIMessage;

    /**
     * Item type code, -1 until set: 1 for text and 2 for image from getItemType, 21 for both
     * emoticon kinds, and 202, 204, 117, 714 or 2020 for the attachment classes in
     * processAttachment.
     */
    private int customMsgType = -1;
    private String avatar;
    private String avatarFrame;
    private String name;
    private String uid;
    private long mMessageTime;
    /**
     * Main display text: the message text or an emoticon image URL.
     */
    private String showContent;
    /**
     * Secondary text: an image URL or the content of a system, warning or couple-pattern
     * attachment.
     */
    private String pushContent;
    private String warnIcon;
    private boolean mIsAdminSend = false;
    /**
     * Set only for couple and emoticon pattern attachments, and may be null even then.
     */
    private PatternInfo patternInfo;

    public String getShowContent() {
        return showContent;
    }

    public long getMessageTime() {
        return mMessageTime;
    }

    /**
     * Only XxqIMessage wrappers have a MessageContent; IMessage wrappers get null.
     */
    public MessageContent getMessageContent() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 1344, 0);
        if (patchResult.isSupported) {
            return (MessageContent) patchResult.result;
        }

        AppMethodBeat.i(40262);
        if (null != mIMessage) {
            MessageContent messageContent = mIMessage.getContent();
            AppMethodBeat.o(40262);
            return messageContent;
        } else {
            AppMethodBeat.o(40262);
            return null;
        }

    }

    public boolean isAdminSend() {
        return mIsAdminSend;
    }

    /**
     * message must be non-null. On this path the avatar frame and admin flag stay unset.
     */
    public IMMessageWrapper(XxqIMessage message) {
        AppMethodBeat.i(40257);
        mIMessage = message;
        avatar = mIMessage.getFromAvatar();
        name = mIMessage.getFromName();
        uid = mIMessage.getFromUserId();
        mMessageTime = mIMessage.getMessageTime();

        MessageContent content = mIMessage.getContent();
        // Only text and emoticon content fill showContent; for other content it stays null and
        // customMsgType stays -1 until getItemType runs.
        if (content instanceof TextContent) {
            showContent = ((TextContent) content).getMsg();
        } else if (content instanceof EmoticonContent) {
            showContent = ((EmoticonContent) content).getStickerUrl();
            // Same code as an emoticon pattern attachment, so both emoticon kinds render as one
            // item type with showContent holding the image URL.
            customMsgType = 21;
        }
        AppMethodBeat.o(40257);
    }

    public IMMessageWrapper(IMessage IMMessage) {
        AppMethodBeat.i(40255);
        mNIMMessage = IMMessage;
        mMessageTime = IMMessage.getTime();

        // The steps write mostly separate fields: processAttachment acts only on custom messages
        // and initContent only on text and image, so neither overwrites the other's showContent or
        // pushContent.
        initExtension();
        processAttachment();
        initContent();
        AppMethodBeat.o(40255);
    }

    private void initContent() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1344, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(40265);
        // Image messages put their URL into pushContent, not showContent; the cast requires the
        // image attachment to implement IImageAttachment.
        if (mNIMMessage.getMsgType() == MsgTypeEnum.text) {
            showContent = mNIMMessage.getContent();
        } else if (mNIMMessage.getMsgType() == MsgTypeEnum.image) {
            pushContent = ((IImageAttachment) mNIMMessage.getAttachment()).getUrl();
        }
        AppMethodBeat.o(40265);
    }

    private void initExtension() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1344, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(40267);
        if (mNIMMessage == null) {
            AppMethodBeat.o(40267);
            return;
        }

        Map<String, Object> remote = mNIMMessage.getRemoteExtension();
        // Without an extension, avatar, name and uid stay null and mIsAdminSend stays false; that
        // null uid then reaches isReceivedMessage.
        if (remote == null || remote.isEmpty()) {
            AppMethodBeat.o(40267);
            return;
        }

        // 头像
        avatar = CommonUtils.getString(remote, "fromAvatar");
        // An empty fromAvatar falls back to the avatar key.
        if (TextUtils.isEmpty(avatar)) {
            avatar = CommonUtils.getString(remote, "avatar");
        }

        name = CommonUtils.getString(remote, "fromName");
        uid = CommonUtils.getString(remote, "uid");
        String isAdminSend = CommonUtils.getString(remote, "is_admin_send");
        // The admin flag arrives as a string and is turned into a boolean by
        // CommonUtils.toBoolean.
        mIsAdminSend = CommonUtils.toBoolean(isAdminSend);
        AppMethodBeat.o(40267);
    }

    private void processAttachment() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1344, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(40269);
        // Non-custom messages keep customMsgType -1 here; getItemType maps text and image later.
        if (mNIMMessage.getMsgType() != MsgTypeEnum.custom) {
            AppMethodBeat.o(40269);
            return;
        }

        MsgAttachment attachment = mNIMMessage.getAttachment();
        if (attachment == null) {
            AppMethodBeat.o(40269);
            return;
        }

        // Checks run in order and only the first matching attachment class applies; an unmatched
        // class leaves every field untouched.
        if (attachment instanceof SystemNotificationAttachment) {
            // 系统消息
            pushContent = ((SystemNotificationAttachment) attachment).getContent();
            // Gift attachments below set only the type code and take no content text.
            customMsgType = 202;
        } else if (attachment instanceof GiftAttachment) {
            // 礼物消息
            customMsgType = 204;
        } else if (attachment instanceof WarnAttachment) {
            // 警告消息
            WarnAttachment warnAttachment = (WarnAttachment) attachment;
            pushContent = warnAttachment.getContent();
            warnIcon = warnAttachment.getWarnIcon();

            customMsgType = 117;
        } else if (attachment instanceof WarnMoneyAttachment) {
            pushContent = ((WarnMoneyAttachment) attachment).getContent();

            customMsgType = 714;
        } else if (attachment instanceof CouplePatternAttachment) {
            // 脱单副本魔法卡
            patternInfo = ((CouplePatternAttachment) attachment).getPatternCoupleInfo();
            // The pattern info is stored as PatternInfo and cast back to the couple subtype; a
            // null info gives an empty pushContent.
            if (null != patternInfo) {
                pushContent = ((CouplePatterInfo) patternInfo).getBusinessName();
            } else {
                pushContent = "";
            }

            customMsgType = 2020;
        } else if (attachment instanceof EmoticonPatternAttachment) {
            // 表情图案魔法卡
            patternInfo = ((EmoticonPatternAttachment) attachment).getPatternEmoticonInfo();
            // As with the couple pattern, a null info gives empty text, here in showContent.
            if (null != patternInfo) {
                showContent = ((EmoticonPatterInfo) patternInfo).getEmojiUrl();
            } else {
                showContent = "";
            }

            customMsgType = 21;
        }
        AppMethodBeat.o(40269);
    }

    public String getUid() {
        return uid;
    }

    public boolean isReceivedMessage() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 1344, 4);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        AppMethodBeat.i(40272);
        // A message counts as received when its sender uid is not the current user; the uid comes
        // from the remote extension or the XxqIMessage sender.
        boolean isReceivedMessage = !UserManager.isSelf(getUid());
        AppMethodBeat.o(40272);
        return isReceivedMessage;
    }


    ///////////////////////////////////////////////////////////////////////////
    // getter setter
    ///////////////////////////////////////////////////////////////////////////
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getName() {
        return name;
    }

    public String getPushContent() {
        return pushContent;
    }

    public IMessage getMessage() {
        return mNIMMessage;
    }

    public String getWarnIcon() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 1344, 5);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        AppMethodBeat.i(40287);
        // Never returns null: a missing or empty icon becomes an empty string.
        String icon = TextUtils.isEmpty(warnIcon) ? "" : warnIcon;
        AppMethodBeat.o(40287);
        return icon;
    }

    // ==============接口抽象=========================
    public String getLocalMsgId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 1344, 6);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(40290);
        // IMessage wrappers use the service uuid. XxqIMessage wrappers use the local id, which
        // MessageBuilder sets to a dashless UUID for messages it builds.
        if (mNIMMessage != null) {
            String uuid = mNIMMessage.getUuid();
            AppMethodBeat.o(40290);
            return uuid;
        }
        String localMsgId = mIMessage.getLocalMessageId();
        AppMethodBeat.o(40290);
        return localMsgId;
    }

    public MessageStatus getMsgStatus() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 1344, 7);
        if (patchResult.isSupported) {
            return (MessageStatus) patchResult.result;
        }

        AppMethodBeat.i(40293);
        // IMessage wrappers have no status of their own and always report success.
        if (null != mIMessage) {
            MessageStatus msgStatus = mIMessage.getMsgStatus();
            AppMethodBeat.o(40293);
            return msgStatus;
        } else {
            MessageStatus messageStatus = MessageStatus.success;
            AppMethodBeat.o(40293);
            return messageStatus;
        }
    }

    public void setMsgStatus(MessageStatus status) {
        if (PatchDispatcher.dispatch(new Object[]{status}, this, false, 1344, 8).isSupported) {
            return;
        }

        // Requires a wrapper built from an XxqIMessage that is an IMessageImpl; otherwise the cast
        // or the null mIMessage throws.
        AppMethodBeat.i(40294);
        ((IMessageImpl) mIMessage).setMessageStatus(status);
        AppMethodBeat.o(40294);
    }

    public XxqIMessage getXxqIMessage() {
        return mIMessage;
    }

    public PatternInfo getPatternInfo() {
        return patternInfo;
    }

    ///////////////////////////////////////////
    //          multi-item type
    ///////////////////////////////////////////
    @Override
    public int getItemType() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 1344, 9);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }

        AppMethodBeat.i(40299);
        // Overwrites customMsgType with 1 for text and 2 for image and otherwise keeps the code
        // set at construction. So getCustomMsgType matches getItemType only after this has run
        // once; for a text message it returns -1 before that.
        if (mNIMMessage == null) {
            MessageType messageType = mIMessage.getMsgType();
            if (messageType == MessageType.text) {
                customMsgType = 1;
            } else if (messageType == MessageType.image) {
                customMsgType = 2;
            }
        } else {
            if (mNIMMessage.getMsgType() == MsgTypeEnum.text) {
                customMsgType = 1;
            } else if (mNIMMessage.getMsgType() == MsgTypeEnum.image) {
                customMsgType = 2;
            }
        }
        int itemType = customMsgType;
        AppMethodBeat.o(40299);
        return itemType;
    }

    public int getCustomMsgType() {
        return customMsgType;
    }
}
