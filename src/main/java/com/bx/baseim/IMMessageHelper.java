/*
 * Turns raw SDK messages and sessions into the app's message and recent-contact models, and stamps
 * outgoing messages with the current user's profile data before handing them to the messaging SDK.
 * Incoming messages go through a removal check, then through a type switch and an attachment
 * instanceof chain that picks the wrapper class. Recent-contact building reads the session, its
 * last message and its attachment to work out who sent the last message, which text to preview and
 * whether unread counts show. All methods are static and keep no state of their own; the shared
 * state lives in UserManager, the SDK singleton and the settings services.
 */
package com.bx.baseim;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.baseim.common.IMAccountUtil;
import com.bx.baseim.extension.audiochat.P2pRelationShipAttachment;
import com.bx.baseim.extension.audiochat.QuickReportAttachment;
import com.bx.baseim.extension.session.AcceptOrderTipsAttachment;
import com.bx.baseim.extension.session.BusyNotityAttachment;
import com.bx.baseim.extension.session.BxAttachment;
import com.bx.baseim.extension.session.CardAttachment;
import com.bx.baseim.extension.session.ChatRoomShareAttachment;
import com.bx.baseim.extension.session.CommonCardAttachment;
import com.bx.baseim.extension.session.ConfirmResultAttachment;
import com.bx.baseim.extension.session.CustomAVChatAttachment;
import com.bx.baseim.extension.session.CustomerAttachment;
import com.bx.baseim.extension.session.DriveInviteAttachment;
import com.bx.baseim.extension.session.DynamicStickerAttachment;
import com.bx.baseim.extension.session.GameAttachment;
import com.bx.baseim.extension.session.GodSkillAttachment;
import com.bx.baseim.extension.session.HuoDongAttachment;
import com.bx.baseim.extension.session.OrderOperationAttachment;
import com.bx.baseim.extension.session.P2pMsgBxCoinGiftAttachment;
import com.bx.baseim.extension.session.P2pMsgGiftAttachment;
import com.bx.baseim.extension.session.PlaneTicketAttachment;
import com.bx.baseim.extension.session.ServiceCardAttachment;
import com.bx.baseim.extension.session.ShareTimelineAttachment;
import com.bx.baseim.extension.session.StickerAttachment;
import com.bx.baseim.extension.session.SystemHintAttachment;
import com.bx.baseim.model.DefaultPatternModel;
import com.bx.baseim.model.GameInvitePatternModel;
import com.bx.baseim.model.MessageExtensionInfo;
import com.bx.baseim.model.PatternCustomerModel;
import com.bx.baseim.model.SystemOfficialAccountModel;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.baseim.model.UIPattern11Model;
import com.bx.baseim.model.UIPattern13Model;
import com.bx.baseim.model.UIPattern17Model;
import com.bx.baseim.model.UIPattern18Model;
import com.bx.baseim.model.UIPattern19Model;
import com.bx.baseim.model.UIPattern20Model;
import com.bx.baseim.model.UIPattern21Model;
import com.bx.baseim.model.UIPattern22Model;
import com.bx.baseim.model.UIPattern23Model;
import com.bx.baseim.model.UIPattern24Model;
import com.bx.baseim.model.UIPattern26Model;
import com.bx.baseim.model.UIPattern27Model;
import com.bx.baseim.model.UIPattern28Model;
import com.bx.baseim.model.UIPattern2Model;
import com.bx.baseim.model.UIPattern30Model;
import com.bx.baseim.model.UIPattern31Model;
import com.bx.baseim.model.UIPattern34Model;
import com.bx.baseim.model.UIPattern3Model;
import com.bx.baseim.model.UIPattern4Model;
import com.bx.baseim.model.UIPattern5Model;
import com.bx.baseim.model.UIPattern6Model;
import com.bx.baseim.model.UserProfilePatternModel;
import com.bx.baseim.msg.IMMessageAVChat;
import com.bx.baseim.msg.IMMessageAcceptTips;
import com.bx.baseim.msg.IMMessageActivity;
import com.bx.baseim.msg.IMMessageAudio;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageBxCoinGift;
import com.bx.baseim.msg.IMMessageCard;
import com.bx.baseim.msg.IMMessageChatRoomShare;
import com.bx.baseim.msg.IMMessageCommonCard;
import com.bx.baseim.msg.IMMessageConfirmResult;
import com.bx.baseim.msg.IMMessageDynamicSticker;
import com.bx.baseim.msg.IMMessageGame;
import com.bx.baseim.msg.IMMessageGameDriveInvite;
import com.bx.baseim.msg.IMMessageGift;
import com.bx.baseim.msg.IMMessageGodSkill;
import com.bx.baseim.msg.IMMessageImage;
import com.bx.baseim.msg.IMMessageLocation;
import com.bx.baseim.msg.IMMessageOrderOperate;
import com.bx.baseim.msg.IMMessageOrderService;
import com.bx.baseim.msg.IMMessageShareTimeline;
import com.bx.baseim.msg.IMMessageSticker;
import com.bx.baseim.msg.IMMessageSysTip;
import com.bx.baseim.msg.IMMessageSystemHint;
import com.bx.baseim.msg.IMMessageText;
import com.bx.baseim.msg.IMMessageUnknown;
import com.bx.baseim.msg.pattern.IMMessageDefault;
import com.bx.baseim.msg.pattern.IMMessageGameInvite;
import com.bx.baseim.msg.pattern.IMMessagePattern11;
import com.bx.baseim.msg.pattern.IMMessagePattern13;
import com.bx.baseim.msg.pattern.IMMessagePattern17;
import com.bx.baseim.msg.pattern.IMMessagePattern18;
import com.bx.baseim.msg.pattern.IMMessagePattern19;
import com.bx.baseim.msg.pattern.IMMessagePattern2;
import com.bx.baseim.msg.pattern.IMMessagePattern20;
import com.bx.baseim.msg.pattern.IMMessagePattern21;
import com.bx.baseim.msg.pattern.IMMessagePattern22;
import com.bx.baseim.msg.pattern.IMMessagePattern23;
import com.bx.baseim.msg.pattern.IMMessagePattern24;
import com.bx.baseim.msg.pattern.IMMessagePattern26;
import com.bx.baseim.msg.pattern.IMMessagePattern27;
import com.bx.baseim.msg.pattern.IMMessagePattern28;
import com.bx.baseim.msg.pattern.IMMessagePattern3;
import com.bx.baseim.msg.pattern.IMMessagePattern30;
import com.bx.baseim.msg.pattern.IMMessagePattern31;
import com.bx.baseim.msg.pattern.IMMessagePattern34;
import com.bx.baseim.msg.pattern.IMMessagePattern4;
import com.bx.baseim.msg.pattern.IMMessagePattern5;
import com.bx.baseim.msg.pattern.IMMessagePattern6;
import com.bx.baseim.msg.pattern.IMMessagePatternCustomer;
import com.bx.baseim.recent.IMRecentContact;
import com.bx.baseim.util.IMDateUtil;
import com.bx.baseim.util.IMSettingsManager;
import com.bx.baseim.util.IMUserSettingService;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.hermes.channel.impl.ISendCallback;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.channel.attachment.ImageAttachment;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.imservice.attchment.ILocationAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.common.impl.IICallBack;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.imservice.hm.SendMessageCallback;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.rx.SimpleSubscriber;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every method that calls AppMethodBeat.i calls AppMethodBeat.o with the same number on each
 * return path, so any new early return must add the matching o call.
 */
public class IMMessageHelper {
    /**
     * Builds the preview line for a group message by choosing a display name and attaching it to
     * the content. The name is picked in order: the alias stored for the sender's account, then
     * the groupNickname in the remote extension, then the sender's nickname. For example alias
     * empty, groupNickname "Amy", content "hi" gives "Amy：hi".
     */
    public static String formatSenderContent(@NonNull IMessage message, String content) {
        AppMethodBeat.i(27274);
        String name = message.getSender().getNickName();
        String from = message.getFromAccount();
        String sessionRemarkName = RemarkInfoProvider.INSTANCE.getAlias(from);
        // An empty alias, as well as a missing one, falls through to the group nickname.
        String userName = TextUtils.isEmpty(sessionRemarkName) ? getGroupNickname(message.getRemoteExtension()) : sessionRemarkName;
        userName = TextUtils.isEmpty(userName) ? name : userName;
        // Plain message kinds get a prefix with a full-width colon, and only when some name was
        // found; otherwise the content comes back unchanged.
        switch (message.getMsgType()) {
            case text:
            case image:
            case audio:
            case location:
                if (!TextUtils.isEmpty(userName)) {
                    content = String.format("%s：%s", userName, content);
                }
                break;
            // For pattern attachments the passed-in content is dropped and the model builds its
            // own text around the chosen name; other custom attachments and other message kinds
            // keep the content as given.
            case custom:
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof TypeDataPatternModel) {
                    TypeDataPatternModel dataModel = (TypeDataPatternModel) attachment;
                    content = dataModel.getAliasTextContent(false, userName);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(27274);
        return content;
    }

    /**
     * Returns true when the message's attachment is a busy notice or a relationship attachment and
     * queues its deletion, so callers can skip building a model for it. The deletion runs on a 200
     * ms timer and not inline, so the method returns before the message is gone.
     */
    public static boolean scheduleMessageRemoval(final IMessage message) {
        AppMethodBeat.i(27291);
        final MsgAttachment attachment = message.getAttachment();
        // Any other attachment, including null, leaves the message in place and returns false.
        if (attachment instanceof BusyNotityAttachment
                || attachment instanceof P2pRelationShipAttachment) {
            Flowable.timer(200, TimeUnit.MILLISECONDS).subscribeWith(new SimpleSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    AppMethodBeat.i(27258);
                    // Deletes by the message id captured from the outer call; the second argument
                    // is passed as false.
                    HermesSDK.INSTANCE.getMessageManager().deleteMessage(message.getMessageId(), false);
                    AppMethodBeat.o(27258);
                }
            });
            AppMethodBeat.o(27291);
            return true;
        }
        AppMethodBeat.o(27291);
        return false;
    }

    /**
     * 官方账号信息处理
     */
    public static void fillOfficialAccountInfo(IMRecentContact recent) {
        // Only runs when the name or the avatar is empty; a contact with both already set is left
        // alone even if it is an official account.
        AppMethodBeat.i(27278);
        if (TextUtils.isEmpty(recent.getName()) || TextUtils.isEmpty(recent.getAvatar())) {
            String accountId = recent.getContactId();
            // Contact ids that IMAccountUtil does not accept are never looked up in the official
            // account list.
            if (!IMAccountUtil.isAccountId(accountId)) {
                AppMethodBeat.o(27278);
                return;
            }

            List<SystemOfficialAccountModel> allOfficialAccounts = SubscribeManager.getInstance().getOfficialAccounts();
            // The first model whose accid equals the contact id wins and overwrites both name and
            // avatar; null entries are skipped, and with no match the contact stays as it was.
            for (SystemOfficialAccountModel model : allOfficialAccounts) {
                if (model != null && accountId.equals(model.accid)) {
                    recent.setName(model.title);
                    recent.setAvatar(model.avatar);
                    break;
                }
            }
        }
        AppMethodBeat.o(27278);
    }

    @Nullable
    public static IMMessageBase createMessageBase(IMessage messageInfo) {
        AppMethodBeat.i(27284);
        if (scheduleMessageRemoval(messageInfo)) {
            AppMethodBeat.o(27284);
            return null;
        }
        IMMessageBase message = null;
        switch (messageInfo.getMsgType()) {
            case text:
                message = new IMMessageText(messageInfo);
                // A text message sent by an admin is rebuilt as a system tip, so the IMMessageText
                // made first is only used for that check.
                if (message.isAdminSend()) {
                    // 系统提示
                    message = new IMMessageSysTip(messageInfo);
                }
                break;
            case image:
                message = new IMMessageImage(messageInfo);
                break;
            case audio:
                message = new IMMessageAudio(messageInfo);
                break;
            case location:
                message = new IMMessageLocation(messageInfo);
                break;
            case custom:
                // Custom messages are mapped by their attachment class.
                message = createCustomMessage(messageInfo);
                break;
            default:
                break;
        }
        AppMethodBeat.o(27284);
        return message;
    }

    /**
     * Maps a custom message to its wrapper by testing the attachment against a fixed list of
     * classes in order; the first match wins, so if one listed class extends a later one the
     * earlier branch takes it. Anything not listed, including a null attachment, becomes
     * IMMessageUnknown.
     */
    public static IMMessageBase createCustomMessage(IMessage messageInfo) {
        AppMethodBeat.i(27286);
        MsgAttachment attachment = messageInfo.getAttachment();
        IMMessageBase message = null;
        if (attachment instanceof GameInvitePatternModel) {
            message = new IMMessageGameInvite(messageInfo);
        } else if (attachment instanceof UIPattern2Model) {
            message = new IMMessagePattern2(messageInfo);
        } else if (attachment instanceof UIPattern3Model) {
            message = new IMMessagePattern3(messageInfo);
        } else if (attachment instanceof UIPattern4Model) {
            message = new IMMessagePattern4(messageInfo);
        } else if (attachment instanceof UIPattern5Model) {
            message = new IMMessagePattern5(messageInfo);
        } else if (attachment instanceof UIPattern6Model) {
            message = new IMMessagePattern6(messageInfo);
        } else if (attachment instanceof UIPattern11Model) {
            message = new IMMessagePattern11(messageInfo);
        } else if (attachment instanceof UIPattern13Model) {
            message = new IMMessagePattern13(messageInfo);
        } else if (attachment instanceof UIPattern17Model) {
            message = new IMMessagePattern17(messageInfo);
        } else if (attachment instanceof UIPattern18Model) {
            message = new IMMessagePattern18(messageInfo);
        } else if (attachment instanceof UIPattern19Model) {
            message = new IMMessagePattern19(messageInfo);
        } else if (attachment instanceof UIPattern20Model) {
            message = new IMMessagePattern20(messageInfo);
        } else if (attachment instanceof UIPattern21Model) {
            message = new IMMessagePattern21(messageInfo);
        } else if (attachment instanceof UIPattern22Model) {
            message = new IMMessagePattern22(messageInfo);
        } else if (attachment instanceof UIPattern23Model) {
            message = new IMMessagePattern23(messageInfo);
        } else if (attachment instanceof UIPattern24Model) {
            message = new IMMessagePattern24(messageInfo);
        } else if (attachment instanceof UIPattern26Model) {
            message = new IMMessagePattern26(messageInfo);
        } else if (attachment instanceof UIPattern27Model) {
            message = new IMMessagePattern27(messageInfo);
        } else if (attachment instanceof UIPattern28Model) {
            message = new IMMessagePattern28(messageInfo);
        } else if (attachment instanceof UIPattern30Model) {
            message = new IMMessagePattern30(messageInfo);
        } else if (attachment instanceof UIPattern31Model) {
            message = new IMMessagePattern31(messageInfo);
        } else if (attachment instanceof UIPattern34Model) {
            message = new IMMessagePattern34(messageInfo);
        } else if (attachment instanceof DefaultPatternModel) {
            message = new IMMessageDefault(messageInfo, (DefaultPatternModel) attachment);
        } else if (attachment instanceof StickerAttachment) {
            message = new IMMessageSticker(messageInfo, attachment);
        } else if (attachment instanceof CustomAVChatAttachment) {
            message = new IMMessageAVChat(messageInfo);
        } else if (attachment instanceof CardAttachment) {
            message = new IMMessageCard(messageInfo, attachment);
        } else if (attachment instanceof P2pMsgGiftAttachment) {
            message = new IMMessageGift(messageInfo, attachment);
        } else if (attachment instanceof P2pMsgBxCoinGiftAttachment) {
            message = new IMMessageBxCoinGift(messageInfo, attachment);
        } else if (attachment instanceof DriveInviteAttachment) {
            message = new IMMessageGameDriveInvite(messageInfo, attachment);
        } else if (attachment instanceof GodSkillAttachment) {
            message = new IMMessageGodSkill(messageInfo, attachment);
        } else if (attachment instanceof ConfirmResultAttachment) {
            message = new IMMessageConfirmResult(messageInfo, attachment);
        } else if (attachment instanceof GameAttachment) {
            message = new IMMessageGame(messageInfo, attachment);
        } else if (attachment instanceof ShareTimelineAttachment) {
            message = new IMMessageShareTimeline(messageInfo, attachment);
        } else if (attachment instanceof ServiceCardAttachment) {
            message = new IMMessageOrderService(messageInfo, attachment);
        } else if (attachment instanceof HuoDongAttachment) {
            message = new IMMessageActivity(messageInfo);
        } else if (attachment instanceof OrderOperationAttachment) {
            message = new IMMessageOrderOperate(messageInfo, attachment);
        } else if (attachment instanceof SystemHintAttachment) {
            message = new IMMessageSystemHint(messageInfo, attachment);
        } else if (attachment instanceof P2pRelationShipAttachment) {

        } else if (attachment instanceof QuickReportAttachment) {
            // Copies the report text into the SDK message before building the system tip, so the
            // SDK message itself now carries that text as its content.
            String content = ((QuickReportAttachment) attachment).getContent();
            messageInfo.setContent(content);
            message = new IMMessageSysTip(messageInfo, content);
        } else if (attachment instanceof ChatRoomShareAttachment) {
            message = new IMMessageChatRoomShare(messageInfo, attachment);
        } else if (attachment instanceof DynamicStickerAttachment) {
            message = new IMMessageDynamicSticker(messageInfo, (DynamicStickerAttachment) attachment);
        } else if (attachment instanceof CustomerAttachment || attachment instanceof PlaneTicketAttachment) {

        } else if (attachment instanceof AcceptOrderTipsAttachment) {
            message = new IMMessageAcceptTips(messageInfo, ((AcceptOrderTipsAttachment) attachment));
        } else if (attachment instanceof CommonCardAttachment) {
            message = new IMMessageCommonCard(messageInfo, (CommonCardAttachment) attachment);
        } else if (attachment instanceof UserProfilePatternModel) {

        } else if (attachment instanceof PatternCustomerModel) {
            message = new IMMessagePatternCustomer(messageInfo);
        } else {
            message = new IMMessageUnknown(messageInfo);
        }
        AppMethodBeat.o(27286);
        return message;
    }

    /**
     * Builds a full recent-contact row from an SDK session: unread count and display flag,
     * formatted time, pin state, name, avatar, preview text and whether the current user sent the
     * last message.
     */
    public static IMRecentContact buildRecentContact(ISession recentContact) {
        AppMethodBeat.i(27272);
        String contactId = recentContact.getContactId();
        IMRecentContact recent = new IMRecentContact(contactId);
        recent.setRecentContact(recentContact);
        recent.setUnreadCount(recentContact.getUnreadCount());
        // The raw time is kept as well as the formatted label, so callers can still sort or
        // compare by time.
        recent.setTime(IMDateUtil.INSTANCE.formatDateLabel(recentContact.getTime()));
        recent.setMsgTime(recentContact.getTime());
        recent.setNeedShowUnreadCount(isNeedShowUnread(contactId));
        recent.setIsTop(recentContact.isTop());
        // Name and avatar are set from the session info first, and fillOfficialAccountInfo runs
        // later, so the official account data only fills rows whose name or avatar is still empty.
        recent.setName(recentContact.getSessionInfo().getNickName());
        recent.setAvatar(recentContact.getSessionInfo().getAvatar());
        String content = recentContact.getContent();
        // First guess at who sent the last message: it counts as sent when the session's from
        // account matches the current user's token.
        boolean isSendMsg = UserManager.getInstance().isCurrentToken(recentContact.getFromAccount());
        IMessage last = recentContact.getLastMessage();
        recent.setLastMessage(last);
        if (last != null) {
            MsgAttachment attachment = last.getAttachment();
            if (attachment instanceof TypeDataPatternModel) {
                // A positive msgSource on a pattern attachment overrides the token check: 1 means
                // sent by the current user and any other positive value means received. For
                // example msgSource 2 gives false, while 0 or a negative value keeps the token
                // result.
                int msgSource = ((TypeDataPatternModel) attachment).msgSource;
                if (msgSource > 0) {
                    isSendMsg = (msgSource == 1);
                }
                if (attachment instanceof UIPattern19Model) {
                    // The order preview from a pattern-19 attachment becomes the highlight text;
                    // for team sessions it is then replaced by the team at-message below.
                    recent.setHighLightDesc(((UIPattern19Model) attachment).getOrderPreviewDesc());
                }
            }
        }
        recent.setSendMsg(isSendMsg);
        // Team rows prefix the preview with the sender's name only for received messages that have
        // a last message; other rows get the official account fill instead.
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            recent.setHighLightDesc(recent.getTeamAtMsg());
            if (!isSendMsg && last != null) {
                content = formatSenderContent(last, content);
            }
        } else {
            fillOfficialAccountInfo(recent);
        }
        recent.setContent(content);
        AppMethodBeat.o(27272);
        return recent;
    }

    /**
     * Same type switch as createMessageBase but without the removal check, so callers that need
     * messages filtered must call scheduleMessageRemoval themselves.
     */
    public static IMMessageBase createBaseMessage(IMessage last) {
        AppMethodBeat.i(27282);
        IMMessageBase message = null;
        switch (last.getMsgType()) {
            case text:
                message = new IMMessageText(last);
                if (message.isAdminSend()) {
                    // 系统提示
                    message = new IMMessageSysTip(last);
                }
                break;
            case image:
                message = new IMMessageImage(last);
                break;
            case audio:
                message = new IMMessageAudio(last);
                break;
            case location:
                message = new IMMessageLocation(last);
                break;
            case custom:
                message = createCustomMessage(last);
                break;
            default:
                break;
        }
        AppMethodBeat.o(27282);
        return message;
    }

    /**
     * Converts a list of SDK messages, dropping null entries, messages taken for removal and
     * messages for which no model was built. The order of the rest is kept, and an empty input
     * gives an empty list.
     */
    public static List<IMMessageBase> createBaseMessages(List<IMessage> recentContacts) {
        AppMethodBeat.i(27280);
        List<IMMessageBase> messages = new ArrayList<>();
        for (IMessage last : recentContacts) {
            // The removal check runs here because createBaseMessage does not do it.
            if (last == null || scheduleMessageRemoval(last)) {
                continue;
            }
            IMMessageBase message = createBaseMessage(last);
            if (message != null) {
                messages.add(message);
            }
        }
        AppMethodBeat.o(27280);
        return messages;
    }

    /**
     * Logs the contact id and returns the full build from buildRecentContact.
     */
    public static IMRecentContact getRecentContact(ISession recentContact) {
        AppMethodBeat.i(27269);
        LogUtil.d("IMMessageHelper contactId = " + recentContact.getContactId());
        IMRecentContact recent = buildRecentContact(recentContact);
        AppMethodBeat.o(27269);
        return recent;
    }

    /**
     * Lighter version of buildRecentContact that copies the session's time, unread count, last
     * message, name, avatar and raw content only. It does not set the unread display flag, pin
     * state, sender flag or highlight, does not prefix team previews and does not fill official
     * account data.
     */
    public static IMRecentContact buildSimpleRecentContact(ISession recentContact) {
        AppMethodBeat.i(27273);
        String contactId = recentContact.getContactId();
        IMRecentContact recent = new IMRecentContact(contactId);
        recent.setRecentContact(recentContact);
        recent.setUnreadCount(recentContact.getUnreadCount());
        recent.setTime(IMDateUtil.INSTANCE.formatDateLabel(recentContact.getTime()));
        recent.setMsgTime(recentContact.getTime());
        String content = recentContact.getContent();
        IMessage last = recentContact.getLastMessage();
        recent.setLastMessage(last);
        recent.setName(recentContact.getSessionInfo().getNickName());
        recent.setAvatar(recentContact.getSessionInfo().getAvatar());
        recent.setContent(content);
        AppMethodBeat.o(27273);
        return recent;
    }

    /**
     * The sender's name a message carries: "nickname", else "name"; null without either.
     */
    @Nullable
    public static String getSenderName(@Nullable Map<String, Object> remoteExtension) {
        // Only String values count: a non-string nickname falls back to name, and a non-string
        // name gives null.
        if (remoteExtension == null) {
            return null;
        }
        Object value = remoteExtension.get("nickname");
        if (!(value instanceof String)) {
            value = remoteExtension.get("name");
        }
        return value instanceof String ? (String) value : null;
    }

    /**
     * Returns the groupNickname entry only when it is a String, and null for a missing map, a
     * missing key or any other value type.
     */
    @Nullable
    public static String getGroupNickname(@Nullable Map<String, Object> remoteExtension) {
        AppMethodBeat.i(27277);
        if (remoteExtension == null) {
            AppMethodBeat.o(27277);
            return null;
        }
        Object value = remoteExtension.get("groupNickname");
        if (value instanceof String) {
            AppMethodBeat.o(27277);
            return (String) value;
        } else {
            AppMethodBeat.o(27277);
            return null;
        }
    }

    /**
     * Gives the preview text for an attachment. Pattern models and app attachments supply their
     * own text for the list or chat context chosen by isChatList, while location, audio and image
     * get fixed resource strings. Null and unknown attachments get the default string.
     */
    public static String getAttachmentText(MsgAttachment attachment, boolean isChatList) {
        AppMethodBeat.i(27298);
        if (attachment == null) {
            String text = ResourceUtils.getString(R.string.im_msg_default);
            AppMethodBeat.o(27298);
            return text;
        }
        // Pattern models are checked before app attachments, so a class that is both uses its
        // pattern model text.
        if (attachment instanceof TypeDataPatternModel) {
            TypeDataPatternModel model = (TypeDataPatternModel) attachment;
            String textContent = model.getTextContent(isChatList);
            AppMethodBeat.o(27298);
            return textContent;
        } else if (attachment instanceof BxAttachment) {
            BxAttachment model = (BxAttachment) attachment;
            String textContent = model.getTextContent(isChatList);
            AppMethodBeat.o(27298);
            return textContent;
        } else if (attachment instanceof ILocationAttachment) {
            String text = ResourceUtils.getString(R.string.im_msg_location);
            AppMethodBeat.o(27298);
            return text;
        } else if (attachment instanceof IAudioAttachment) {
            String text = ResourceUtils.getString(R.string.im_msg_audio);
            AppMethodBeat.o(27298);
            return text;
        } else if (attachment instanceof IImageAttachment) {
            String text = ResourceUtils.getString(R.string.im_msg_image);
            AppMethodBeat.o(27298);
            return text;
        } else {
            String text = ResourceUtils.getString(R.string.im_msg_default);
            AppMethodBeat.o(27298);
            return text;
        }
    }

    /**
     * 绑定消息扩展字段
     */
    public static void fillMessageExtension(IMessage message, @Nullable MessageExtensionInfo toUserInfo, @Nullable String thumbnailId, int sessionType, String frameMobile, String frameUrl) {
        // Reuses the message's existing extension map when there is one, so keys put there earlier
        // survive unless overwritten below; a new map is made only when none exists.
        AppMethodBeat.i(27295);
        Map<String, Object> content = message.getRemoteExtension();
        if (content == null) {
            content = new HashMap<>();
        }
        // The keys written here are the sender fields that other code reads back, for example
        // name, which getSenderName uses as its fallback.
        content.put("uid", UserManager.getInstance().getUid());
        content.put("avatar", UserManager.getInstance().getAvatar());
        content.put("userId", UserManager.getInstance().getUserId());
        // A non-empty frameMobile argument takes precedence; otherwise the current user's stored
        // avatar frame is used.
        content.put("avatarFrame", TextUtils.isEmpty(frameMobile) ? UserManager.getInstance().getAvatarFrame() : frameMobile);
        // frameUrl is stored as given, even when null.
        content.put("avatarFrameRound", frameUrl);
        content.put("name", UserManager.getInstance().getNickname());
        content.put("gender", UserManager.getInstance().getGender());
        content.put("token", UserManager.getInstance().getToken());
        content.put("vipLevel", UserManager.getInstance().getVipLevel());
        content.put("vipStatus", UserManager.getInstance().getVipStatus());
        content.put("deviceId", SmAntiFraud.getDeviceId());
        content.put("appVersion", AppUtil.getVersionName());
        // themeId is written only for a non-empty id, so an existing themeId in a reused map stays
        // when none is passed.
        if (!TextUtils.isEmpty(thumbnailId)) {
            content.put("themeId", thumbnailId);
        }
        content.put("sessionType", sessionType);
        // The recipient fields come from the generic MessageExtensionInfo slots: type becomes
        // toUid, content avatarTo, extra nameTo, source vipLevelTo and version vipStatusTo.
        // Without toUserInfo, no recipient keys are written.
        if (toUserInfo != null) {
            content.put("toUid", toUserInfo.type);
            content.put("avatarTo", toUserInfo.content);
            content.put("nameTo", toUserInfo.extra);
            content.put("vipLevelTo", toUserInfo.source);
            content.put("vipStatusTo", toUserInfo.version);
        }
        // Setting the map back is needed when a new map was made above, since that map is not yet
        // attached to the message.
        message.setRemoteExtension(content);
        AppMethodBeat.o(27295);
    }

    /**
     * Stamps a group message with the sender's profile and the team's avatar, name and version,
     * marking it as a group message with groupMsg set to 1. Unlike fillMessageExtension it writes
     * no userId, gender, token or sessionType keys.
     */
    public static void fillTeamExtension(@NonNull IMessage message,
                                         @NonNull String avatar,
                                         @NonNull String name,
                                         long version,
                                         @Nullable String thumbnailId,
                                         @Nullable String frameUrl,
                                         @Nullable String frameMobile,
                                         @Nullable String groupNickname) {
        AppMethodBeat.i(27296);
        Map<String, Object> content = message.getRemoteExtension();
        if (content == null) {
            content = new HashMap<>();
        }
        content.put("uid", UserManager.getInstance().getUid());
        content.put("name", UserManager.getInstance().getNickname());
        content.put("avatar", UserManager.getInstance().getAvatar());
        content.put("vipLevel", UserManager.getInstance().getVipLevel());
        content.put("vipStatus", UserManager.getInstance().getVipStatus());
        content.put("avatarFrame", TextUtils.isEmpty(frameMobile) ? UserManager.getInstance().getAvatarFrame() : frameMobile);
        content.put("avatarFrameRound", frameUrl);
        content.put("teamAvatar", avatar);
        content.put("teamName", name);
        content.put("teamVersion", version);
        content.put("groupMsg", 1);
        // Stored even when null, so a null argument overwrites any groupNickname already in a
        // reused map.
        content.put("groupNickname", groupNickname);

        content.put("deviceId", SmAntiFraud.getDeviceId());
        content.put("appVersion", AppUtil.getVersionName());
        if (!TextUtils.isEmpty(thumbnailId)) {
            content.put("themeId", thumbnailId);
        }
        message.setRemoteExtension(content);
        AppMethodBeat.o(27296);
    }

    /**
     * Decides whether a recent contact shows its unread count. Two fixed contact ids read global
     * reminder or notification switches and return true when the switch is off, and every other id
     * returns the per-session setting from IMSettingsManager. A null contactId throws
     * NullPointerException from the string switch.
     */
    public static boolean isNeedShowUnread(String contactId) {
        AppMethodBeat.i(27302);
        switch (contactId) {
            case "5616c87f69d52acc386b4d0354132c37":
                boolean remindHidden = !IMUserSettingService.INSTANCE.isRemindEnabled();
                AppMethodBeat.o(27302);
                return remindHidden;
            case "9a18aff91a38b421829fcfb0a1de081c":
                boolean notifyHidden = !IMUserSettingService.INSTANCE.isNotifyEnabled();
                AppMethodBeat.o(27302);
                return notifyHidden;
            default:
                boolean isSessionRemindOn = IMSettingsManager.isSessionRemindOn(contactId);
                AppMethodBeat.o(27302);
                return isSessionRemindOn;
        }
    }

    /**
     * Marks the message with send state 1 before handing it to the SDK, so the state is set before
     * any callback can run, and reports through a default SendMessageCallback.
     */
    public static void sendMessage(IMessage imMessage) {
        AppMethodBeat.i(27293);
        imMessage.setMsgSendState(1);
        HermesSDK.INSTANCE.getMessageManager().sendMessage(imMessage, new SendMessageCallback());
        AppMethodBeat.o(27293);
    }

    /**
     * Unlike sendMessage, this leaves the send state as it is and reports the result to the
     * caller's callback.
     */
    public static void sendMessageWithCallback(IMessage imMessage, boolean syncFirst, boolean first, ISendCallback<IMessage> callback) {
        AppMethodBeat.i(27287);
        if (syncFirst) {
            HermesSDK.INSTANCE.getMessageManager().sendMessage(imMessage, callback);
        } else {
            HermesSDK.INSTANCE.getMessageManager().sendMessage(imMessage, callback);
        }
        AppMethodBeat.o(27287);
    }

    /**
     * Fetches the message by id from the SDK and, once it arrives, rebuilds the model and reports
     * the given progress on it. The callback fires only when the fetched message has an image
     * attachment and builds into an IMMessageImage, so a lookup error or any other message kind
     * gives no callback at all.
     */
    public static void observeImageProgress(String messageId, final float progress, final IICallBack<IMMessageBase> callback) {
        AppMethodBeat.i(27290);
        HermesSDK.INSTANCE.getMessageManager().getMessageById(messageId, new ICallback<IMessage>() {
            @Override
            public void onSuccess(IMessage data) {
                AppMethodBeat.i(27256);
                // Runs inside the SDK's success callback, so the caller's callback fires from
                // there and not before observeImageProgress returns.
                handleImageMessage(data);
                AppMethodBeat.o(27256);
            }

            @Override
            public void onError(@NonNull HermesException de) {

            }

            private void handleImageMessage(IMessage info) {
                AppMethodBeat.i(27254);
                MsgAttachment attachment = info.getAttachment();
                if (attachment instanceof ImageAttachment) {
                    // The model is built with createBaseMessage, so no removal check is made for
                    // this lookup.
                    IMMessageBase imMessageBase = createBaseMessage(info);

                    if (imMessageBase instanceof IMMessageImage) {
                        ((IMMessageImage) imMessageBase).setProgress(progress);
                        // The progress captured from the outer call is set on a fresh model each
                        // time, not on any model the caller already holds.
                        callback.onSuccess(imMessageBase);
                    }
                }
                AppMethodBeat.o(27254);
            }
        });
        AppMethodBeat.o(27290);
    }
}
