/*
 * Decides whether an incoming IM message should sound a tone or vibrate, or post a system
 * notification, and builds that notification's text and tap target. notifyPrivateMessage runs a
 * chain of gates on inbound one-to-one messages and ends in playSettingsTone, then
 * vibrateAndPlayTone, which allows at most one alert per second through lastVibrateTime.
 * showMessageNotification, also reached through notifyMessage, runs its own gates. It then takes
 * its text from buildSummaryText and its Intent from createMessageIntent, which hands system
 * accounts to createSystemIntent. It wraps that Intent with createPendingIntent and passes a
 * MessageBuilder to the push notification service. sendNotification does the same for a
 * PushNotification that is routed by its scheme. One shared instance from Holder holds
 * curSessionId, which mutes the tone for the open chat, and notifiedAccounts, whose size feeds the
 * fallback summary count.
 */
package com.bx.im;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.basecontainer.utils.TeenyUtils;
import com.bx.baseim.IMMessageHelper;
import com.bx.baseim.RemarkInfoProvider;
import com.bx.baseim.common.IMAccountUtil;
import com.bx.baseim.extension.audiochat.ReportNotifyAttachment;
import com.bx.baseim.extension.nelive.OrderAttachment;
import com.bx.baseim.extension.session.DefaultCustomAttachment;
import com.bx.baseim.extension.session.DriveInviteAttachment;
import com.bx.baseim.extension.session.HuDongAttachment;
import com.bx.baseim.model.SystemPatternModel;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.baseim.model.UIPattern31Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.util.IMSettingsManager;
import com.bx.baseuser.services.UserSettingManager;
import com.bx.core.common.SystemMessageType;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.PreferenceUtils;
import com.bx.im.floatnotify.IMNotifyManager;
import com.bx.im.push.PushNotification;
import com.bx.im.utils.MapUtils;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.hermes.common.consts.MsgDirectionEnum;
import com.velvatra.hermes.common.consts.MsgTypeEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.pushservice.PushService;
import com.velvatra.pushservice.bean.MessageBuilder;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

import java.util.HashSet;
import java.util.Map;

/**
 * 消息通知帮助类
 */
public class YppNotificationHelper {
    private static final String TAG = "YppNotificationHelper";
    /**
     * Shown as title or content when message detail is hidden, when a pushed notification has no
     * content, or when no session details can be built. It reads "You have a new message".
     */
    private static final String YPP_DEFAULT_TITLE = "有一条新消息";
    /**
     * Sender accounts added by showMessageNotification after each summary is built. Because it is
     * a set, repeat senders are not counted twice, and its size before the add is the contact
     * count in the fallback summary text.
     */
    public final HashSet<String> notifiedAccounts;
    /**
     * Account of the chat currently on screen. notifyPrivateMessage skips the tone when the sender
     * equals it. It starts as an empty string and changes only through setCurSessionId.
     */
    public String curSessionId;
    /**
     * Wall-clock milliseconds of the last alert that got past the throttle. It starts at 0, so the
     * first call to vibrateAndPlayTone always passes the 1000 ms check.
     */
    public long lastVibrateTime;

    /**
     * Private, so the only instance is the one Holder creates in its static initializer.
     */
    private YppNotificationHelper() {
        // Every method pairs AppMethodBeat.i with AppMethodBeat.o using the same number. Each
        // early return calls o first, so the pair stays balanced on every exit path; keep that
        // when adding returns.
        AppMethodBeat.i(40461);
        notifiedAccounts = new HashSet<>();
        curSessionId = "";
        AppMethodBeat.o(40461);
    }

    /**
     * Delegates to Holder. The instance is created when Holder is first initialized, and JVM class
     * initialization runs only once, so concurrent first callers get the same object.
     */
    public static YppNotificationHelper getInstance() {
        AppMethodBeat.i(40462);
        YppNotificationHelper helper = Holder.getInstance();
        AppMethodBeat.o(40462);
        return helper;
    }

    /**
     * Uses the same first argument, 1, that every showNotification call in this class uses. The
     * null second argument is passed to the service unchanged.
     */
    public void cancelNotification() {
        AppMethodBeat.i(40465);
        PushService.getNotificationService().cancelNotification(1, null);
        AppMethodBeat.o(40465);
    }

    /**
     * Only plays the tone and vibration and posts no notification. Each gate below returns early,
     * and only an inbound P2P message that clears all of them reaches playSettingsTone.
     */
    public void notifyPrivateMessage(final IMessage message) {
        AppMethodBeat.i(40468);
        // A message stamped earlier than the current server time is ignored. For example, with a
        // server time of 1000 a message with time 999 returns here, while one with time 1000
        // continues.
        if (message == null || message.getTime() < HermesSDK.INSTANCE.getConfigManager().getServerTime()) {
            AppMethodBeat.o(40468);
            return;
        }
        // Outbound messages and team messages skip every check and fall through to the final o
        // call with no sound.
        if (message.getDirect() == MsgDirectionEnum.In && message.getSessionType() == SessionTypeEnum.P2P) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof TypeDataPatternModel) {
                TypeDataPatternModel patternModel = (TypeDataPatternModel) attachment;
                // Pattern attachments whose msgSource is 1 never ring, even before the open-chat
                // and settings checks.
                if (patternModel.msgSource == 1) {
                    AppMethodBeat.o(40468);
                    return;
                }
            }
            // The sender's chat is already open, as recorded by setCurSessionId, so no tone is
            // played.
            if (message.getFromAccount().equals(curSessionId)) {
                LogUtil.info(TAG, "msgNotify curSessionId=" + curSessionId);
                AppMethodBeat.o(40468);
                return;
            }
            if (UserSettingManager.isInNoDisturbPeriod()) {
                AppMethodBeat.o(40468);
                return;
            }
            if (!UserSettingManager.isPrivateMessageRemind()) {
                AppMethodBeat.o(40468);
                return;
            }
            // Messages whose remote extension carries sessionType 11001 (see isSpecialSessionType)
            // stay silent while the per-session remind setting for them is off.
            if (!IMSettingsManager.INSTANCE.isSession110Remind()
                    && isSpecialSessionType(message)) {
                //110消息
                AppMethodBeat.o(40468);
                return;
            }

            //免打扰
            final String account = message.getFromAccount();
            // Muting is checked per sender account, after the global no-disturb and private-remind
            // settings.
            if (IMSettingsManager.INSTANCE.isSessionMuted(account)) {
                LogUtil.info(TAG, "ring account=" + account + ",nickname=" + message.getSender().getNickName() + ",开启了免打扰");
                AppMethodBeat.o(40468);
                return;
            }
            //过滤掉客服账号
            if (CSNotificationHelper.INSTANCE.isFromServiceAccount(account)) {
                LogUtil.info(TAG, "filterCustomerServiceNewMessage，skip");
                AppMethodBeat.o(40468);
                return;
            }
            // Sound and vibration are decided separately by the user's new-message settings inside
            // playSettingsTone.
            playSettingsTone();
        }
        AppMethodBeat.o(40468);
    }

    /**
     * Text messages use their raw content. Every other type is turned into display text by
     * IMMessageHelper.getAttachmentText with false as its second argument.
     */
    public final String getMessageContent(IMessage message) {
        AppMethodBeat.i(40489);
        final String account = message.getFromAccount();
        String content =
                message.getMsgType() == MsgTypeEnum.text
                        ? message.getContent()
                        : IMMessageHelper.getAttachmentText(message.getAttachment(), false);
        AppMethodBeat.o(40489);
        return content;
    }

    /**
     * Builds the notification body. The fallback "N contacts sent M messages" text is returned for
     * a null message, when message detail is off, or on any exception. With counts 2 and 5 it
     * becomes "2个联系人，发来了5条消息".
     */
    public final String buildSummaryText(IMessage msg, int notifyConversationCount, int maxMessageCount) {
        AppMethodBeat.i(40487);

        if (msg == null) {
            AppMethodBeat.o(40487);
            return notifyConversationCount + "个联系人，发来了" + maxMessageCount + "条消息";
        }

        if (!UserSettingManager.isMessageDetailEnabled()) {
            AppMethodBeat.o(40487);
            return notifyConversationCount + "个联系人，发来了" + maxMessageCount + "条消息";
        }

        try {
            // Means "sent a message". It is returned as is when the message has no remote
            // extension, so getMessageContent is never called in that case.
            String text = "发来一条消息";
            Map<String, Object> remoteExtension = msg.getRemoteExtension();
            if (remoteExtension == null) {
                AppMethodBeat.o(40487);
                return text;
            }
            // Non-team messages return this content unchanged, because only the Team branch below
            // rewrites it.
            text = getMessageContent(msg);
            if (msg.getSessionType() == SessionTypeEnum.Team) {
                String isAdminSend = (String) remoteExtension.get("is_admin_send");
                // A team message sent by an admin shows its content with no sender-name prefix.
                if ("1".equals(isAdminSend)) { //车队管理员消息
                    AppMethodBeat.o(40487);
                    return text;
                }
                MsgTypeEnum type = msg.getMsgType();
                // Only these four types get a "name：content" prefix. Other types fall through to
                // the pattern-model handling below.
                boolean showUserName = type == MsgTypeEnum.text ||
                        type == MsgTypeEnum.audio ||
                        type == MsgTypeEnum.image ||
                        type == MsgTypeEnum.location;
                String name = null;
                final String account = msg.getFromAccount();
                // The sender name is taken from the first non-empty of three sources: the remark
                // alias for the account, then the sender name in the remote extension, then the
                // session's nickname. For example, with no alias and an extension name of Tom, a
                // text "hi" becomes "Tom：hi".
                if (!TextUtils.isEmpty(account)) {
                    name = RemarkInfoProvider.INSTANCE.getAlias(account);
                }
                // Looked up for every team message, although its nickname is used only when the
                // alias and the extension name are both empty.
                ISessionInfo sessionInfo = HermesSDK.INSTANCE.getSessionInfoManager().findSessionInfo(msg.getSessionId());
                String sessionNickName = null;
                if (sessionInfo != null) {
                    sessionNickName = sessionInfo.getNickName();
                }

                if (TextUtils.isEmpty(name)) {
                    name = IMMessageHelper.getSenderName(remoteExtension);
                    if (TextUtils.isEmpty(name)) {
                        name = sessionNickName;
                    }
                }

                if (showUserName) {
                    // With no name from any of the three sources, the bare content is shown rather
                    // than a line starting with the separator.
                    if (TextUtils.isEmpty(name)) {
                        AppMethodBeat.o(40487);
                        return text;
                    }
                    // Uses a full-width colon as the separator between name and content.
                    text = String.format("%s：%s", name, text);
                    AppMethodBeat.o(40487);
                    return text;
                }

                MsgAttachment msgAttachment = msg.getAttachment();
                // A non-text team message without a pattern attachment keeps the content from
                // getMessageContent.
                if (!(msgAttachment instanceof TypeDataPatternModel)) {
                    AppMethodBeat.o(40487);
                    return text;
                }
                TypeDataPatternModel model = (TypeDataPatternModel) msgAttachment;
                // The pattern model rebuilds the text around the resolved name, which may still be
                // null here.
                text = model.getAliasTextContent(false, name);
                if (msgAttachment instanceof UIPattern31Model) {
                    UIPattern31Model uiPattern31Model = (UIPattern31Model) msgAttachment;
                    if (uiPattern31Model.isRedPacket()) {
                        // Red-packet messages get the R.string.o resource text placed in front of
                        // the rebuilt text.
                        text = String.format("%s%s", LuxResourcesKt.getString(R.string.o), text);
                    }
                }
            }
            AppMethodBeat.o(40487);
            return text;
        } catch (Exception e) {
            AppMethodBeat.o(40487);
            return notifyConversationCount + "个联系人，发来了" + maxMessageCount + "条消息";
        }
    }

    /**
     * Returns the Intent opened when the notification is tapped, or null when the message has no
     * page to open. A null result makes showMessageNotification post nothing. Each target is
     * resolved through ARouter: build a route, call LogisticsCenter.completion to fill in the
     * destination class, then point the Intent at that class.
     */
    @Nullable
    public final Intent createMessageIntent(IMessage message) {
        AppMethodBeat.i(40483);
        try {
            if (!HermesSDK.INSTANCE.getLoginManager().isLoggedIn() && message == null) {
                AppMethodBeat.o(40483);
                return null;
            }
            // Without an application context no explicit Intent can be built, so null is returned.
            Context context = EnvironmentService.getInstance().getContext();
            if (context == null) {
                AppMethodBeat.o(40483);
                return null;
            }

            Intent msgIntent;
            // 如果是群聊消息，跳转至群聊界面
            if (message.getSessionType() == SessionTypeEnum.Team) {
                String sessionId = message.getSessionId();
                if (TextUtils.isEmpty(sessionId)) {
                    AppMethodBeat.o(40483);
                    return null;
                }
                msgIntent = new Intent();
                Postcard postcard = ARouter.getInstance().build("/message/group");
                LogisticsCenter.completion(postcard);
                msgIntent.setClass(context, postcard.getDestination());
                msgIntent.putExtra("groupId", sessionId);
            } else {
                //私信
                final String account = message.getFromAccount();
                MsgAttachment attachment = message.getAttachment();
                // Interaction attachments open the dynamic-notify page and pass the sender account
                // as "token". CLEAR_TOP reuses that page if it is already on the back stack.
                if (attachment instanceof HuDongAttachment) {
                    msgIntent = new Intent();
                    Postcard postcard = ARouter.getInstance().build("/message/dynamicNotify");
                    LogisticsCenter.completion(postcard);
                    msgIntent.setClass(context, postcard.getDestination());
                    msgIntent.putExtra("token", account);
                    msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (IMAccountUtil.isAccountId(account)) {
                    msgIntent = createSystemIntent(message, context);
                } else {
                    // Any exception from reading these values, including a cast failure, goes to
                    // the catch at the end and yields null.
                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    String isAdminSend = (String) remoteExtension.get("is_admin_send");
                    String token = (String) remoteExtension.get("token");

                    // Three tokens need is_admin_send "1" to count as a notice. The fourth token
                    // counts whatever the admin flag is. Any other combination falls to the
                    // chat-page branch below.
                    if (("1".equals(isAdminSend) &&
                            ("0c52ff000ec3d11a4ab0afaaf6e48f17".equals(token)
                                    || "9a18aff91a38b421829fcfb0a1de081c".equals(token)
                                    || "110_110000015".equals(token)))
                            || "5616c87f69d52acc386b4d0354132c37".equals(token)) {
                        //通知消息
                        Class notificationClass = null;
                        // Each listed token picks a fixed page. The message center gets no extras,
                        // and the two order-page tokens differ only in pageIndex, 0 or 1.
                        if ("0c52ff000ec3d11a4ab0afaaf6e48f17".equals(token)) {
                            //消息中心
                            Postcard postcard = ARouter.getInstance().build("/message/center");
                            LogisticsCenter.completion(postcard);
                            notificationClass = postcard.getDestination();
                            msgIntent = new Intent(context, notificationClass);
                        } else if ("9a18aff91a38b421829fcfb0a1de081c".equals(token)) {
                            //抢派单
                            Postcard postcard = ARouter.getInstance().build("/order/qiangpai");
                            LogisticsCenter.completion(postcard);
                            notificationClass = postcard.getDestination();
                            msgIntent = new Intent();
                            msgIntent.setClass(context, notificationClass);
                            msgIntent.putExtra("pageIndex", 0);
                        } else if ("5616c87f69d52acc386b4d0354132c37".equals(token)) {
                            Postcard postcard = ARouter.getInstance().build("/order/qiangpai");
                            LogisticsCenter.completion(postcard);
                            notificationClass = postcard.getDestination();
                            msgIntent = new Intent();
                            msgIntent.setClass(context, notificationClass);
                            msgIntent.putExtra("pageIndex", 1);
                        } else {
                            //110通知
                            msgIntent = null;
                        }
                        // Reached for the "110_110000015" token, so those notices never produce a
                        // notification.
                        if (msgIntent == null) {
                            AppMethodBeat.o(40483);
                            return null;
                        }
                    } else {
                        // A drive invite opens the chat with the peer named in the attachment, not
                        // in the remote extension.
                        if (message.getAttachment() instanceof DriveInviteAttachment) {
                            Postcard postcard = ARouter.getInstance().build("/message/messagePage");
                            LogisticsCenter.completion(postcard);
                            msgIntent = new Intent(context, postcard.getDestination());
                            msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            DriveInviteAttachment driveInviteAttachment = (DriveInviteAttachment) message.getAttachment();
                            msgIntent.putExtra("userName", driveInviteAttachment.getNickName());
                            msgIntent.putExtra("userToken", driveInviteAttachment.getToken());
                            msgIntent.putExtra("userAvatar", driveInviteAttachment.getAvatar());
                        } else {
                            Postcard postcard = ARouter.getInstance().build("/message/messagePage");
                            LogisticsCenter.completion(postcard);
                            msgIntent = new Intent(context, postcard.getDestination());
                            msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            String userName;
                            String userAvatar;
                            // When the extension token is the logged-in user's own, the "nameTo"
                            // and "avatarTo" fields are shown instead of "name" and "avatar".
                            // "userToken" is always the extension token either way.
                            if (UserManager.getInstance().isCurrentToken((String) remoteExtension.get("token"))) {
                                userName = (String) remoteExtension.get("nameTo");
                                userAvatar = (String) remoteExtension.get("avatarTo");
                            } else {
                                userName = (String) remoteExtension.get("name");
                                userAvatar = (String) remoteExtension.get("avatar");
                            }
                            msgIntent.putExtra("userName", userName);
                            msgIntent.putExtra("userToken", (String) remoteExtension.get("token"));
                            msgIntent.putExtra("userAvatar", userAvatar);
                        }
                    }
                }
            }
            AppMethodBeat.o(40483);
            return msgIntent;
        } catch (Exception e) {
            AppMethodBeat.o(40483);
            return null;
        }
    }

    /**
     * Android matches PendingIntents by request code and by Intent equality, which ignores extras.
     * With the fixed code 341 and FLAG_UPDATE_CURRENT, a later notification that targets the same
     * page class updates the extras of an existing PendingIntent rather than adding a new one.
     */
    public final PendingIntent createPendingIntent(Context context, Intent msgIntent) {
        AppMethodBeat.i(40481);
        int requestCode = 341;
        int flag;
        // FLAG_IMMUTABLE is added only on API 23 and above, where the constant exists. Android 12
        // and later require a mutability flag on every PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, msgIntent, flag);
        AppMethodBeat.o(40481);
        return pendingIntent;
    }

    /**
     * Routes messages from system accounts. There is no try here, so exceptions such as a JSON
     * parse failure pass up to the catch in createMessageIntent. A null return means the message
     * gets no notification.
     */
    @Nullable
    public final Intent createSystemIntent(IMessage message, Context context) {
        AppMethodBeat.i(40484);
        Intent msgIntent;
        final String account = message.getFromAccount();
        // This account always opens the customer-service chat with no extras, whatever its
        // attachment.
        if ("110_110000002".equals(account)) {
            msgIntent = new Intent();
            Postcard postcard = ARouter.getInstance().build("/customerService/startChat");
            LogisticsCenter.completion(postcard);
            msgIntent.setClass(context, postcard.getDestination());
            AppMethodBeat.o(40484);
            return msgIntent;
        } else {
            // Stays "0" unless an attachment supplies a value, so an attachment that gives no flag
            // fails the admin check below.
            String isAdminSend = "0";
            MsgAttachment attachment = message.getAttachment();
            String title = "";
            if (attachment instanceof OrderAttachment) {
                OrderAttachment orderAttachment = (OrderAttachment) attachment;
                title = orderAttachment.getName();
                isAdminSend = orderAttachment.getIs_admin_send();
            } else if (attachment instanceof ReportNotifyAttachment) {
                ReportNotifyAttachment notifyAttachment = (ReportNotifyAttachment) attachment;
                title = notifyAttachment.getName();
                isAdminSend = notifyAttachment.getIs_admin_send();
            } else if (attachment instanceof DefaultCustomAttachment) {
                DefaultCustomAttachment defaultCustomAttachment = (DefaultCustomAttachment) attachment;
                String rawContent = defaultCustomAttachment.getContent();
                if (BussinessUtil.isNonEmptyString(rawContent)) {
                    // When the content is parsed, a missing "is_admin_send" key becomes "". A null
                    // parse result also sets "". Empty content leaves the flag at "0" and the
                    // title at "".
                    JSONObject data = JSON.parseObject(rawContent);
                    if (data != null) {
                        isAdminSend = data.containsKey("is_admin_send") ? data.getString("is_admin_send") : "";
                        if (data.containsKey("name")) {
                            title = data.getString("name");
                        }
                    } else {
                        isAdminSend = "";
                    }
                }
            } else if (!(attachment instanceof SystemPatternModel)) {
                AppMethodBeat.o(40484);
                return null;
            }
            if (TextUtils.isEmpty(title)) {
                // An empty title, which is always the case for system-pattern attachments, falls
                // back to the sender's nickname.
                title = message.getSender().getNickName();
            }
            boolean isType28 = attachment instanceof SystemPatternModel;
            msgIntent = new Intent();
            // && binds tighter than ||, so system-pattern attachments pass regardless of the flag.
            // Other attachments need is_admin_send "1" and a non-empty title. For example, an
            // order attachment with flag "0" returns null.
            if (isType28 || "1".equals(isAdminSend) && BussinessUtil.isNonEmptyString(title)) {
                Class cls = null;
                // Only the accounts listed below get a page. Any other account returns null even
                // when it passed the admin check.
                switch (account) {
                    // The message-center targets below differ by their "messageType" extra. This
                    // case passes 4, and the others pass 31, 2 and 1.
                    case "230_230000001":
                        Postcard postcard = ARouter.getInstance().build("/message/center");
                        LogisticsCenter.completion(postcard);
                        cls = postcard.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("messageTitle", title);
                        msgIntent.putExtra("messageType", 4);
                        break;
                    // The two order-page accounts differ only in pageIndex, 1 here and 0 for the
                    // next case. Both also pass the title.
                    case "5616c87f69d52acc386b4d0354132c37":
                        Postcard postcard0 = ARouter.getInstance().build("/order/qiangpai");
                        LogisticsCenter.completion(postcard0);
                        cls = postcard0.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("pageIndex", 1);
                        msgIntent.putExtra("title", title);
                        break;
                    case "9a18aff91a38b421829fcfb0a1de081c":
                        //抢派单
                        Postcard postcard1 = ARouter.getInstance().build("/order/qiangpai");
                        LogisticsCenter.completion(postcard1);
                        cls = postcard1.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("pageIndex", 0);
                        msgIntent.putExtra("title", title);
                        break;
                    case "230_230000002":
                        //系统
                        Postcard postcard2 = ARouter.getInstance().build("/message/center");
                        LogisticsCenter.completion(postcard2);
                        cls = postcard2.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("messageTitle", title);
                        msgIntent.putExtra("messageType", 31);
                        // Only this message-center case also passes a SystemMessageType, in the
                        // "type" extra.
                        msgIntent.putExtra("type", SystemMessageType.System);
                        break;
                    case "110_110000005":
                        Postcard postcard3 = ARouter.getInstance().build("/message/center");
                        LogisticsCenter.completion(postcard3);
                        cls = postcard3.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("messageTitle", title);
                        msgIntent.putExtra("messageType", 2);
                        break;
                    case "110_110000006":
                        Postcard postcard4 = ARouter.getInstance().build("/message/center");
                        LogisticsCenter.completion(postcard4);
                        cls = postcard4.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("messageTitle", title);
                        msgIntent.putExtra("messageType", 1);
                        break;
                    case "110_110000007":
                        // Opens the main entry page with the title and the Order message type, not
                        // a message page.
                        Postcard postcard5 = ARouter.getInstance().build("/main/entry");
                        LogisticsCenter.completion(postcard5);
                        cls = postcard5.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("title", title);
                        msgIntent.putExtra("type", SystemMessageType.Order);
                        break;
                    case "2eacb717335d4be99833d692229c0d49":
                        //配音小助手
                        Postcard postcard6 = ARouter.getInstance().build("/message/dubbing");
                        LogisticsCenter.completion(postcard6);
                        cls = postcard6.getDestination();
                        msgIntent.setClass(context, cls);
                        msgIntent.putExtra("messageTitle", title);
                        break;
                    default:
                        AppMethodBeat.o(40484);
                        return null;
                }
            } else {
                AppMethodBeat.o(40484);
                return null;
            }
            AppMethodBeat.o(40484);
            return msgIntent;
        }
    }

    /**
     * Reads "sessionType" from the remote extension as an int, defaulting to 0 when it is missing.
     * Only the exact value 11001 returns true. A message without an extension returns false.
     */
    public final boolean isSpecialSessionType(@NonNull IMessage message) {
        AppMethodBeat.i(40469);
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension == null) {
            AppMethodBeat.o(40469);
            return false;
        }
        int sessionType = MapUtils.getInt(remoteExtension, "sessionType", 0);

        boolean result = sessionType == 11001;
        AppMethodBeat.o(40469);
        return result;
    }

    /**
     * Reads both user settings on each call, so a settings change takes effect on the next
     * message. The call goes through the singleton, which is the only instance there is.
     */
    public void playSettingsTone() {
        AppMethodBeat.i(40471);
        boolean sound = UserSettingManager.isNewMsgSoundEnabled();
        boolean shake = UserSettingManager.isNewMsgShakeEnabled();
        YppNotificationHelper.getInstance().vibrateAndPlayDefaultTone(sound, shake);
        AppMethodBeat.o(40471);
    }

    /**
     * 根据id自定义声音
     */
    public void playSettingsToneWithId(int tone) {
        AppMethodBeat.i(40473);
        boolean sound = UserSettingManager.isNewMsgSoundEnabled();
        boolean shake = UserSettingManager.isNewMsgShakeEnabled();
        YppNotificationHelper.getInstance().vibrateAndPlayTone(sound, shake, tone);
        AppMethodBeat.o(40473);
    }

    /**
     * Shows a notification for a pushed payload that carries its own route scheme. The gates
     * mirror showMessageNotification, with two differences: the foreground check applies unless
     * the payload forces it, and muting is keyed on getFromSource.
     */
    public void sendNotification(@Nullable PushNotification notification) {
        AppMethodBeat.i(40480);
        if (notification == null) {
            AppMethodBeat.o(40480);
            return;
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            AppMethodBeat.o(40480);
            return;
        }
        // 青少年模式
        if (TeenyUtils.isTeenyMode()) {
            AppMethodBeat.o(40480);
            return;
        }

        // Without forcePush, nothing is shown while the app is in the foreground.
        if (!notification.getForcePush()) {
            if (AppLifecycleManager.getInstance().isForeground()) {
                AppMethodBeat.o(40480);
                return;
            }
        }
        //消息免打扰时段
        if (UserSettingManager.isInNoDisturbPeriod()) {
            LogUtil.info(TAG, "msgNotify 消息免打扰开启");
            AppMethodBeat.o(40480);
            return;
        }

        if (!UserSettingManager.isPrivateMessageRemind()) {
            LogUtil.info(TAG, "msgNotify 私信通知提醒关闭");
            AppMethodBeat.o(40480);
            return;
        }

        //免打扰
        if (IMSettingsManager.INSTANCE.isSessionMuted(notification.getFromSource())) {
            AppMethodBeat.o(40480);
            return;
        }

        try {
            // 点击跳转的路由
            if (!TextUtils.isEmpty(notification.getScheme())) {
                Intent intent;
                try {
                    // The scheme is parsed as a URI and resolved by ARouter. The postcard's extras
                    // are copied onto the Intent so the target page receives them.
                    Postcard postcard = ARouter.getInstance().build(Uri.parse(notification.getScheme()));
                    LogisticsCenter.completion(postcard);
                    Class<?> actClass = postcard.getDestination();
                    // A scheme that resolves to no page class is logged and dropped rather than
                    // producing an Intent with no target.
                    if (actClass != null) {
                        intent = new Intent(context, actClass);
                        intent.putExtras(postcard.getExtras());
                    } else {
                        LogUtil.error(TAG + " sendNotification Postcard: Scheme=" + notification.getScheme());
                        AppMethodBeat.o(40480);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error(TAG + " sendNotification Postcard: Scheme=" + notification.getScheme());
                    AppMethodBeat.o(40480);
                    return;
                }
                MessageBuilder builder = new MessageBuilder();
                builder.setPendingIntent(createPendingIntent(context, intent));
                String content = notification.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = YPP_DEFAULT_TITLE;
                }
                // With detail enabled, the large-icon value goes into the summary, as
                // showMessageNotification does with the session avatar. The content fills both the
                // content and subtitle fields.
                if (UserSettingManager.isMessageDetailEnabled()) {
                    builder.setTitle(notification.getTitle());
                    builder.setSummary(notification.getLargeIcon());
                    builder.setContent(content);
                    builder.setSubtitle(content);
                } else {
                    // With detail hidden, only a title is set: the payload's hide text, or the
                    // default text when that is empty. The content is not set and the subtitle is
                    // blank.
                    if (TextUtils.isEmpty(notification.getHideContent())) {
                        builder.setTitle(YPP_DEFAULT_TITLE);
                    } else {
                        builder.setTitle(notification.getHideContent());
                    }
                    builder.setSubtitle("");
                }
                LogUtil.info(TAG, "msgNotify showNotification");
                // The payload's id becomes the notification id passed to the service.
                PushService.getNotificationService().showNotification(1, notification.getId(), builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG + " sendNotification e = " + e.getMessage());
        }
        AppMethodBeat.o(40480);
    }

    /**
     * 展示消息通知
     */
    public void notifyMessage(@Nullable IMessage message, boolean enableHeadsUpNotification) {
        AppMethodBeat.i(40474);
        showMessageNotification(message, enableHeadsUpNotification, false, null);
        AppMethodBeat.o(40474);
    }

    @SuppressLint("InlinedApi")
    public void showMessageNotification(@Nullable IMessage message, boolean enableHeadsUpNotification, boolean notifyAlway, String tag) {
        AppMethodBeat.i(40477);
        if (message == null || message.getTime() < HermesSDK.INSTANCE.getConfigManager().getServerTime()) {
            AppMethodBeat.o(40477);
            return;
        }
        // 青少年模式
        if (TeenyUtils.isTeenyMode()) {
            AppMethodBeat.o(40477);
            return;
        }
        if (message.getDirect() == MsgDirectionEnum.Out) {
            AppMethodBeat.o(40477);
            return;
        }
        // A message without a config is logged with its uuid and session and is not notified.
        if (message.getConfig() == null) {
            LogUtil.info(TAG, "msgNotify config==null msgId=" + message.getUuid() + ",sessionId=" + message.getSessionId());
            AppMethodBeat.o(40477);
            return;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof TypeDataPatternModel) {
            TypeDataPatternModel patternModel = (TypeDataPatternModel) attachment;
            if (patternModel.blockPush()) {
                AppMethodBeat.o(40477);
                return;
            }
        }

        //消息免打扰时段
        if (UserSettingManager.isInNoDisturbPeriod()) {
            LogUtil.info(TAG, "msgNotify 消息免打扰开启");
            AppMethodBeat.o(40477);
            return;
        }

        if (!UserSettingManager.isPrivateMessageRemind()) {
            LogUtil.info(TAG, "msgNotify 私信通知提醒关闭");
            AppMethodBeat.o(40477);
            return;
        }

        //免打扰
        final String account = message.getFromAccount();
        if (IMSettingsManager.INSTANCE.isSessionMuted(account)) {
            LogUtil.info(TAG, "msgNotify account=" + account + ",开启了免打扰");
            AppMethodBeat.o(40477);
            return;
        }

        //ext enablePush
        boolean enablePush = true;
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        // A String value enables push only when it is exactly "true", so "TRUE" or "1" disable it.
        // A Boolean is used as is. A missing key or any other type leaves push enabled.
        if (remoteExtension != null && remoteExtension.containsKey("enablePush")) {
            Object enablePushValue = remoteExtension.get("enablePush");
            if (enablePushValue instanceof String) {
                enablePush = "true".equals(enablePushValue);
                LogUtil.debug(TAG + " ext enable = " + enablePush);
            } else if (enablePushValue instanceof Boolean) {
                enablePush = (boolean) enablePushValue;
            }
        }
        LogUtil.debug(TAG + " ext enablePush = " + enablePush);

        if (!enablePush) {
            AppMethodBeat.o(40477);
            return;
        }

        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            AppMethodBeat.o(40477);
            return;
        }
        try {
            // The stored unread count plus one, so a stored value of 4 gives 5.
            int unReadMessageCount = PreferenceUtils.getInstance(context).getValue("unread_msg_num", 0) + 1;
            // The contact count is the set size before this sender is added. With {a, b} already
            // notified and a message from c, 2 is passed and the set then holds 3. It shows only
            // in the fallback text.
            String title = buildSummaryText(message, notifiedAccounts.size(), unReadMessageCount);
            // The sender is recorded even when no Intent can be built below.
            notifiedAccounts.add(message.getFromAccount());

            Intent msgIntent = createMessageIntent(message);
            if (msgIntent == null) {
                LogUtil.info(TAG, "msgNotify msgIntent==null msgId=" + message.getUuid());
                AppMethodBeat.o(40477);
                return;
            }
            MessageBuilder builder = new MessageBuilder();
            builder.setPendingIntent(createPendingIntent(context, msgIntent));
            // When IMNotifyManager allows details, the session name and avatar come from the built
            // base message. If that message is null or the summary is empty, only the default
            // content is set.
            if (IMNotifyManager.getInstance().shouldNotifyMessage(message)) {
                IMMessageBase imMessageBase = IMMessageHelper.createBaseMessage(message);
                if (imMessageBase != null && title != null && !"".equals(title)) {
                    builder.setTitle(imMessageBase.getSessionName());
                    builder.setContent(title);
                    builder.setSubtitle(title);
                    builder.setSummary(imMessageBase.getSessionAvatar());
                } else {
                    builder.setContent(YPP_DEFAULT_TITLE);
                    builder.setSubtitle("");
                }
            } else {
                builder.setTitle(YPP_DEFAULT_TITLE);
                builder.setSubtitle("");
            }
            LogUtil.info(TAG, "msgNotify showNotification");
            // A fixed tag lets repeat calls reuse one notification id. The database message id
            // otherwise gives each message its own id.
            if (notifyAlway) {
                PushService.getNotificationService().showNotification(1, tag, builder);
            } else {
                PushService.getNotificationService().showNotification(1, message.getDbMsgId(), builder);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            LogUtil.error(TAG + " sendNotification oom e = " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG + " sendNotification e = " + e.getMessage());
        }
        AppMethodBeat.o(40477);
    }

    /**
     * 当前正在聊天界面，跳过铃音弹出
     */
    public void setCurSessionId(String sessionId) {
        // Consulted only by notifyPrivateMessage. showMessageNotification and sendNotification do
        // not check it.
        curSessionId = sessionId;
    }

    public void vibrateAndPlayDefaultTone(boolean playSound, boolean shake) {
        AppMethodBeat.i(40491);
        // Plays the R.raw.f sound resource as the default tone.
        vibrateAndPlayTone(playSound, shake, R.raw.f);
        AppMethodBeat.o(40491);
    }

    public void vibrateAndPlayTone(boolean playSound, boolean shake, int toneResId) {
        AppMethodBeat.i(40493);
        // Alerts less than 1000 ms apart are dropped. With the last alert at 10000, a call at
        // 10600 returns here and one at 11000 proceeds.
        if (System.currentTimeMillis() - lastVibrateTime < 1000) {
            AppMethodBeat.o(40493);
            return;
        }
        LogUtil.debug("vibrateAndPlayTone sound = " + playSound + " , shake = " + shake);
        SoundVibrator soundVibrator = SoundVibrator.INSTANCE;
        // Checked before the timestamp is updated, so a call blocked by silent mode does not start
        // a new one-second window.
        if (soundVibrator.isSilent()) {
            LogUtil.debug("vibrateAndPlayTone 静音模式开启");
            AppMethodBeat.o(40493);
            return;
        }
        // Set even when both flags are false, so such a call still suppresses any alert within the
        // next second.
        lastVibrateTime = System.currentTimeMillis();
        if (shake) {
            soundVibrator.vibrate3();
        }
        if (playSound) {
            soundVibrator.playSound(toneResId);
        }
        AppMethodBeat.o(40493);
    }

    /**
     * Eager holder: INSTANCE is built in the static block the first time Holder is initialized.
     * Both INSTANCE and getInstance are public, so either gives the same object.
     */
    public static class Holder {
        public static final YppNotificationHelper INSTANCE;

        static {
            AppMethodBeat.i(40460);
            INSTANCE = new YppNotificationHelper();
            AppMethodBeat.o(40460);
        }

        public static YppNotificationHelper getInstance() {
            return INSTANCE;
        }
    }
}
