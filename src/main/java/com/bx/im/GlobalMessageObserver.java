/*
 * Routes incoming IM messages: handleIncomingMessage asks classifyMessage for a code, and
 * classifyMessage may already act on the message through dispatch, grab, coupon, order-overlay,
 * tone or save side effects. Code 2 stops processing, code 3 deletes the message with a true flag
 * and code 4 with a false flag. Code 1 continues to the god-confirm broadcast,
 * handleNotifyAttachment, EventBus posts and finally showNotification, which reads the user's
 * notification settings on every call. UI work is moved to the main thread through a main-looper
 * Handler or an RxJava main-thread observer, and the static systemAccountIds set is filled once
 * when the class loads.
 */
package com.bx.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.common.IMAccountUtil;
import com.bx.baseim.constants.AVChatType;
import com.bx.baseim.extension.audiochat.P2pRelationShipAttachment;
import com.bx.baseim.extension.audiochat.ReportNotifyAttachment;
import com.bx.baseim.extension.nelive.OrderAttachment;
import com.bx.baseim.extension.session.BusyNotityAttachment;
import com.bx.baseim.extension.session.ConfirmResultAttachment;
import com.bx.baseim.extension.session.DefaultCustomAttachment;
import com.bx.baseim.extension.session.DriveInviteAttachment;
import com.bx.baseim.extension.session.HuDongAttachment;
import com.bx.baseim.extension.session.MuteUserAttachment;
import com.bx.baseim.extension.session.OrderOperationAttachment;
import com.bx.baseim.model.GameInviteModel;
import com.bx.baseim.model.GameInvitePatternModel;
import com.bx.baseim.model.PrizeInfoBean;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.baseim.model.UIPattern22Model;
import com.bx.baseim.model.UIPattern30Model;
import com.bx.baseim.model.UserProfilePatternModel;
import com.bx.baseim.msgdb.MsgDataService;
import com.bx.baseim.util.IMSettingsManager;
import com.bx.baseuser.services.UserSettingManager;
import com.bx.core.event.CheckStartEvent;
import com.bx.core.event.UpdateOrderEvent;
import com.bx.core.event.UserConfirmUpgradeOrderResultEvent;
import com.bx.core.im.CommonUtil;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.JsonUtil;
import com.bx.im.event.UpdateMessageTopEvent;
import com.bx.im.floatnotify.OrderNotifyManager;
import com.bx.im.model.DaiQiangDan;
import com.bx.im.repository.model.QiangdanMessageEntity;
import com.bx.im.ui.dialog.FirstOrderCouponDialog;
import com.bx.repository.BxAppInfoHelper;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPAccountUtil;
import com.bx.repository.model.gaigai.entity.OrderPayEvent;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.interfaces.MessageDispatchType;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.app.CustomDispatchEvent;
import com.velvatra.util.base.rx.SimpleObserver;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GlobalMessageObserver {
    /**
     * Filled once in the static block below from IMAccountUtil.getAccountIds(). Because it is a
     * HashSet, any id repeated in that array is stored once.
     */
    public static HashSet<String> systemAccountIds;

    static {
        // Every method here brackets its body with AppMethodBeat.i and AppMethodBeat.o using the
        // same number, and each return path calls o before leaving. Any new early return needs its
        // own o call to keep the pair matched.
        AppMethodBeat.i(38425);
        systemAccountIds = new HashSet<>();
        systemAccountIds.addAll(Arrays.asList(IMAccountUtil.getAccountIds()));
        AppMethodBeat.o(38425);
    }

    /**
     * Returns true only for a GameInvitePatternModel whose pattern data is non-null and carries a
     * non-empty uuid. A null attachment fails the instanceof test and returns false, so
     * classifyMessage can cast safely once this passes.
     */
    public static boolean isValidGameInvite(MsgAttachment msgAttachment) {
        AppMethodBeat.i(38392);
        if (!(msgAttachment instanceof GameInvitePatternModel)) {
            AppMethodBeat.o(38392);
            return false;
        }
        GameInviteModel gameInviteModel = ((GameInvitePatternModel) msgAttachment).getPatternData();
        // Example: pattern data with uuid "" gives isValid false, and so does null pattern data.
        boolean isValid = !(gameInviteModel == null || TextUtils.isEmpty(gameInviteModel.getUuid()));
        AppMethodBeat.o(38392);
        return isValid;
    }

    /**
     * 1.正常，未被拦截的正常消息
     * 2.被特殊处理的消息
     * 3.被跳过的消息
     * 4.被丢弃的无用消息
     */
    public static int classifyMessage(IMessage msg) {
        // Code 1 means continue with normal handling, 2 means the message was handled or ignored
        // and is kept, and 3 means handleIncomingMessage deletes it with a true flag. Several
        // branches perform their side effects here, before the code is returned.
        AppMethodBeat.i(38390);
        // A null sender becomes "" because switching on a null String throws a
        // NullPointerException.
        final String fromAccount = msg.getFromAccount() == null ? "" : msg.getFromAccount();
        switch (fromAccount) {
            // 以下的消息会被忽略掉
            case "2eacb717335d4be99833d692229c0d49":
            // These three senders return 2 straight away, so nothing is processed or deleted for
            // them.
            case "110_110000006":
            case "230_230000001":
                AppMethodBeat.o(38390);
                return 2;

            // dispatchOrderMessage already notifies and posts its event, so returning 2 keeps the
            // regular notification path from running a second time.
            case "5616c87f69d52acc386b4d0354132c37":
                // 派单
                dispatchOrderMessage(msg);
                AppMethodBeat.o(38390);
                return 2;

            case "9a18aff91a38b421829fcfb0a1de081c":
                // 抢单
                broadcastGrabRequest(msg);
                notifyGrabOrderSilently(msg);
                AppMethodBeat.o(38390);
                return 2;

            default:
                break;
        }
        // The sender switch did not match, so the attachment type decides. The first matching
        // instanceof branch wins, and any branch that does not return falls through to return 1.
        MsgAttachment attachment = msg.getAttachment();
        if (attachment instanceof OrderAttachment) {
            OrderAttachment orderAttachment = (OrderAttachment) attachment;
            String notifyType = orderAttachment.getNotify_type();
            PrizeInfoBean prizeInfoBean = orderAttachment.getPrizeInfoBean();
            // The first-order prize only shows the coupon dialog; code 3 then deletes the carrier
            // message so it never appears in a chat.
            if (TextUtils.equals(notifyType, "first_order_prize")) {
                showFirstOrderCoupon(prizeInfoBean);
                AppMethodBeat.o(38390);
                return 3;
            }

            // Read once here and shared by the two order branches below.
            boolean sound = UserSettingManager.isNewMsgSoundEnabled();
            boolean vibration = UserSettingManager.isNewMsgShakeEnabled();
            // A created play order gets the overlay, or a locally saved copy when overlays are not
            // allowed. A system notification is added only when the app is in the background, and
            // the tone plays in both cases. Code 3 then deletes the original message.
            if (TextUtils.equals(notifyType, "play_order_create")) {
                showOrderNotify(orderAttachment, msg);
                if (!AppLifecycleManager.getInstance().isForeground()) {
                    YppNotificationHelper.getInstance().notifyMessage(msg, false);
                }
                YppNotificationHelper.getInstance().vibrateAndPlayTone(sound, vibration, R.raw.h);
                AppMethodBeat.o(38390);
                return 3;
            }
            // A finished order plays its own tone, and code 2 keeps the message without running
            // the notification path.
            if (TextUtils.equals(notifyType, "buyer_finished_order")) {
                YppNotificationHelper.getInstance().vibrateAndPlayTone(sound, vibration, R.raw.g);
                AppMethodBeat.o(38390);
                return 2;
            }
        } else if (attachment instanceof OrderOperationAttachment) {
            OrderOperationAttachment operationAttachment = (OrderOperationAttachment) attachment;
            // order_pending only plays a tone and then falls through to return 1, so the message
            // still goes through normal notification as well.
            if (TextUtils.equals(operationAttachment.getSound(), "order_pending")) {
                boolean sound = UserSettingManager.isNewMsgSoundEnabled();
                boolean vibration = UserSettingManager.isNewMsgShakeEnabled();
                YppNotificationHelper.getInstance().vibrateAndPlayTone(sound, vibration, R.raw.h);
            }
        } else if (attachment instanceof P2pRelationShipAttachment) {
            AppMethodBeat.o(38390);
            return 3;
        } else if (attachment instanceof DriveInviteAttachment) {
            AppMethodBeat.o(38390);
            return 3;
        } else if (isValidGameInvite(attachment)) {
            GameInviteModel gameInviteModel = ((GameInvitePatternModel) attachment).getPatternData();
            // 更新消息的条件
            if (gameInviteModel.getStatus() == 0) {
                AppMethodBeat.o(38390);
                return 1;
            }
            String uuid = gameInviteModel.getUuid();
            updateGameInviteMessage(msg, uuid, attachment);
            AppMethodBeat.o(38390);
            return 3;
        } else if (attachment instanceof UserProfilePatternModel) {
            UserProfilePatternModel partnerDetailPricePattern = (UserProfilePatternModel) attachment;
            // The type field is a string, so the number is compared in its string form "2051".
            if (TextUtils.equals(partnerDetailPricePattern.type, String.valueOf(2051))) {
                // 拦截处理，不显示在对话框
                AppMethodBeat.o(38390);
                return 3;
            }
        } else if (attachment instanceof UIPattern22Model) {
            UIPattern22Model attach20 = (UIPattern22Model) attachment;
            // Update-style pattern messages are written through MsgDataService and then removed
            // from the SDK store via code 3. Patterns 22 and 30 follow the same rule.
            if (attach20.checkIsUpdateMsg()) {
                MsgDataService.getInstance().saveMessage(msg);
                AppMethodBeat.o(38390);
                return 3;
            }
        } else if (attachment instanceof UIPattern30Model) {
            UIPattern30Model attach30 = (UIPattern30Model) attachment;
            if (attach30.checkIsUpdateMsg()) {
                MsgDataService.getInstance().saveMessage(msg);
                AppMethodBeat.o(38390);
                return 3;
            }
        }
        AppMethodBeat.o(38390);
        return 1;
    }

    public static void handleIncomingMessage(IMessage msg) {
        // Classification runs first and may already have acted on the message. Only code 1 reaches
        // the broadcast, the notify-attachment check, the event posts and showNotification below.
        AppMethodBeat.i(38388);
        final int classify = classifyMessage(msg);
        if (classify == 2) {//过滤掉某个消息
            AppMethodBeat.o(38388);
            return;
        } else if (classify == 3) {
            // Code 3 deletes with true and code 4 with false. The flag is passed straight to the
            // SDK's deleteMessage.
            HermesSDK.INSTANCE.getMessageManager().deleteMessage(msg.getMessageId(), true);
            AppMethodBeat.o(38388);
            return;
        } else if (classify == 4) {
            HermesSDK.INSTANCE.getMessageManager().deleteMessage(msg.getMessageId(), false);
            AppMethodBeat.o(38388);
            return;
        }

        // The god-confirm broadcast parses JSON and may throw. Any failure is logged and does not
        // stop the steps that follow.
        try {
            broadcastGodConfirmRequest(msg);
        } catch (Exception e) {
            LogUtil.e("IMessageObserver", "notify select God Error: " + e.getMessage());
        }

        // With handleActions false, only the event posts inside handleNotifyAttachment run. GodNum
        // and frozen_user return true and end handling here, without a broadcast or logout and
        // without a notification.
        if (handleNotifyAttachment(msg.getAttachment(), false)) {
            AppMethodBeat.o(38388);
            return;
        }

        final MsgAttachment attachment = msg.getAttachment();
        if (attachment != null) {
            // Muted-user messages post no events and show no notification.
            if (attachment instanceof MuteUserAttachment) {
                AppMethodBeat.o(38388);
                return;
            } else if (attachment instanceof OrderAttachment) {
                String notify_type = ((OrderAttachment) attachment).getNotify_type();
                // A cancelled request clears the stored request id and resets order status through
                // resetOrderRequest, then posts OrderPayEvent. An expired request posts only the
                // pay event.
                if ("request_order_canceled".equals(notify_type)) {
                    resetOrderRequest();
                    EventBus.getDefault().post(new OrderPayEvent());
                } else if ("request_exprised".equals(notify_type)) {
                    // 约单过期
                    EventBus.getDefault().post(new OrderPayEvent());
                }
            } else if (attachment instanceof ConfirmResultAttachment) {
                // Attachments not matched here still fall through to showNotification below.
                EventBus.getDefault().post(new UserConfirmUpgradeOrderResultEvent());
            }
            // 走通知的逻辑
            showNotification(msg);
        } else {
            // Messages without an attachment are notified only when the remote extension supplies
            // both an avatar and a name.
            if (hasAvatarAndName(msg, false)) {
                showNotification(msg);
            }
        }
        AppMethodBeat.o(38388);
    }

    /**
     * Acts only on a DefaultCustomAttachment whose content is a non-empty JSON object, branching
     * on its notify_type. It returns true only for GodNum with non-empty data and for frozen_user,
     * which tells the caller to stop. handleActions decides whether the broadcast or logout
     * actually runs. All other types return false, even after they post events.
     */
    public static boolean handleNotifyAttachment(MsgAttachment attachment, boolean handleActions) {
        AppMethodBeat.i(38412);
        if (attachment instanceof DefaultCustomAttachment) {
            String data = ((DefaultCustomAttachment) attachment).getContent();
            if (!BussinessUtil.isNonEmptyString(data)) {
                AppMethodBeat.o(38412);
                return false;
            }
            JSONObject message = JSON.parseObject(data);
            if (message == null) {
                AppMethodBeat.o(38412);
                return false;
            }
            String notifyType = message.getString("notify_type");
            if ("update_level_up".equals(notifyType)) {
                UpdateOrderEvent orderEvent = new UpdateOrderEvent();
                EventBus.getDefault().post(orderEvent);
            } else if ("GodNum".equals(notifyType)) {
                String messageData = message.getString("data");
                // GodNum with empty data returns false, so the caller treats the message as
                // ordinary.
                if (!BussinessUtil.isNonEmptyString(messageData)) {
                    AppMethodBeat.o(38412);
                    return false;
                }
                if (handleActions) {
                    broadcastSelectGodNumber(messageData);
                }
                AppMethodBeat.o(38412);
                return true;
            } else if ("frozen_user".equals(notifyType)) {
                // 账号被冻结
                if (handleActions) {
                    // Logout runs only when the caller passes handleActions true;
                    // handleIncomingMessage passes false.
                    AccountService.getInstance().logout();
                }
                AppMethodBeat.o(38412);
                return true;
            } else if ("new_god_pass".equals(notifyType) || "god_cert_apply_pass".equals(notifyType)) {
                // 陪陪认证成功
                UpdateOrderEvent orderEvent = new UpdateOrderEvent();
                // Tags the event with "godState" before posting, then also posts
                // UpdateMessageTopEvent. The method still returns false, so the message continues
                // to notification.
                orderEvent.onOrderNoChanged("godState");
                EventBus.getDefault().post(orderEvent);
                EventBus.getDefault().post(new UpdateMessageTopEvent());
            }
        }
        AppMethodBeat.o(38412);
        return false;
    }

    /**
     * 消息是否带有头像和名称
     */
    public static boolean hasAvatarAndName(IMessage msg, boolean isOffLine) {
        // Decides whether a notification has display data. System accounts other than one excluded
        // id take the avatar and name from the attachment; every other sender takes them from the
        // remote extension. Both values must end up non-empty.
        AppMethodBeat.i(38409);
        String fromAccount = msg.getFromAccount();
        MsgAttachment attachment = msg.getAttachment();
        boolean hasAvatarAndName = false;

        // A busy notice shows a toast and posts AVChatType.UNKNOWN only when not offline. In both
        // cases the message is deleted with a false flag and false is returned.
        if (attachment != null && attachment instanceof BusyNotityAttachment) {
            if (!isOffLine) {
                LuxToast.show(((BusyNotityAttachment) attachment).getMsg());
                EventBus.getDefault().post(AVChatType.UNKNOWN);
            }
            HermesSDK.INSTANCE.getMessageManager().deleteMessage(msg.getMessageId(), false);
            AppMethodBeat.o(38409);
            return false;
        }

        String avatar = "";
        String name = "";
        // The sender is a system account other than "110_110000002", so the avatar and name come
        // from the attachment. Attachment types not listed here leave both values "" and the
        // result false.
        if (IMAccountUtil.isAccountId(fromAccount) && !"110_110000002".equals(fromAccount)) {
            if (attachment != null) {
                if (attachment instanceof OrderAttachment) {
                    OrderAttachment orderInfo = (OrderAttachment) attachment;
                    avatar = orderInfo.getAvatar();
                    name = orderInfo.getName();
                } else if (attachment instanceof DefaultCustomAttachment) {
                    String content = ((DefaultCustomAttachment) attachment).getContent();
                    JSONObject json = JSON.parseObject(content);
                    avatar = json.getString("avatar");
                    name = json.getString("name");
                } else if (attachment instanceof ReportNotifyAttachment) {
                    ReportNotifyAttachment reportInfo = (ReportNotifyAttachment) attachment;
                    avatar = reportInfo.getAvatar();
                    name = reportInfo.getName();
                }
            }
        } else {
            Map<String, Object> remoteExtensionMap = msg.getRemoteExtension();
            if (remoteExtensionMap != null) {
                // In P2P, a message sent by the current account uses the recipient's nameTo and
                // avatarTo keys, and any other sender uses name and avatar. Non-P2P sessions use
                // nameTo and groupAvatar. If either key of a pair is missing, both values stay "".
                if (msg.getSessionType() == SessionTypeEnum.P2P) {
                    if (fromAccount.equals(BxAppInfoHelper.getInstance().getAccountId())) {
                        if (remoteExtensionMap.containsKey("nameTo") && remoteExtensionMap.containsKey("avatarTo")) {
                            name = CommonUtil.getStringFromMap(remoteExtensionMap, "nameTo");
                            avatar = CommonUtil.getStringFromMap(remoteExtensionMap, "avatarTo");
                        }
                    } else {
                        if (remoteExtensionMap.containsKey("name") && remoteExtensionMap.containsKey("avatar")) {
                            name = CommonUtil.getStringFromMap(remoteExtensionMap, "name");
                            avatar = CommonUtil.getStringFromMap(remoteExtensionMap, "avatar");
                        }
                    }
                } else {
                    if (remoteExtensionMap.containsKey("nameTo") && remoteExtensionMap.containsKey("groupAvatar")) {
                        name = CommonUtil.getStringFromMap(remoteExtensionMap, "nameTo");
                        avatar = CommonUtil.getStringFromMap(remoteExtensionMap, "groupAvatar");
                    }
                }
            }
        }

        // Example: avatar present but name "" makes the result false, and the error is reported
        // with the message uuid, session id and time.
        if (BussinessUtil.isNonEmptyString(avatar) && BussinessUtil.isNonEmptyString(name)) {
            hasAvatarAndName = true;
        } else {
            Soraka.INSTANCE.error("messageIncoming", "no avatar&name",
                    "msgId=" + msg.getUuid() + ","
                            + "sessionId=" + msg.getSessionId() + ","
                            + "time=" + msg.getTime());
        }
        AppMethodBeat.o(38409);

        return hasAvatarAndName;
    }

    /**
     * 允许新消息通知时发出通知
     */
    public static void showNotificationIfEnabled() {
        // Do-not-disturb is checked before the receive-notify setting. When both allow it, only
        // the settings tone is played; no system notification is posted here.
        AppMethodBeat.i(38420);
        boolean isForbidden = UserSettingManager.isInNoDisturbPeriod();
        if (isForbidden) {
            AppMethodBeat.o(38420);
            return;
        }
        if (!UserSettingManager.isReceiveNewMsgNotify()) {
            AppMethodBeat.o(38420);
            return;
        }
        YppNotificationHelper.getInstance().playSettingsTone();
        AppMethodBeat.o(38420);
    }

    // 显示消息通知
    public static void showNotification(IMessage msg) {
        // Relationship attachments never notify, and interaction attachments notify only when the
        // session 230 reminder setting is on. After that, the foreground and background cases take
        // different paths.
        AppMethodBeat.i(38418);
        if (msg.getAttachment() instanceof P2pRelationShipAttachment) {
            //无需展示消息通知
            AppMethodBeat.o(38418);
            return;
        }

        if (msg.getAttachment() instanceof HuDongAttachment && !IMSettingsManager.INSTANCE.isSession230Remind()) {
            // 230 互动消息接收设置
            AppMethodBeat.o(38418);
            return;
        }
        boolean sound = UserSettingManager.isNewMsgSoundEnabled();
        boolean vibration = UserSettingManager.isNewMsgShakeEnabled();
        // In the foreground, a buyer cancellation from a system account also clears the floating
        // order notification and then continues. A report_response notifies with a tone only when
        // the receive-notify setting is on, then returns. Every other message runs the order
        // status check and posts the notification without checking that setting and without a
        // tone.
        if (AppLifecycleManager.getInstance().isForeground()) {
            String fromAccount = msg.getFromAccount();
            MsgAttachment attachment = msg.getAttachment();
            if (IMAccountUtil.isAccountId(fromAccount)) {
                if (attachment instanceof OrderAttachment) {
                    OrderAttachment orderAttachment = (OrderAttachment) attachment;
                    String notifyType = orderAttachment.getNotify_type();
                    if (TextUtils.equals(notifyType, "buyer_canceled_order")) {
                        OrderNotifyManager.INSTANCE.onCancelOrder();
                    }
                } else if (attachment instanceof ReportNotifyAttachment) {
                    ReportNotifyAttachment reportInfo = (ReportNotifyAttachment) attachment;
                    if (reportInfo.getNotify_type().equals("report_response")) {
                        //判断是否开启通知
                        if (UserSettingManager.isReceiveNewMsgNotify()) {
                            YppNotificationHelper.getInstance().notifyMessage(msg, false);
                            YppNotificationHelper.getInstance().vibrateAndPlayDefaultTone(sound, vibration);
                        }
                        AppMethodBeat.o(38418);
                        return;
                    }
                }
            }

            checkOrderStatusMessage(msg);
            YppNotificationHelper.getInstance().notifyMessage(msg, false);
        } else {
            //判断是否开启通知
            if (UserSettingManager.isReceiveNewMsgNotify()) {
                YppNotificationHelper.getInstance().notifyMessage(msg, false);
                YppNotificationHelper.getInstance().vibrateAndPlayDefaultTone(sound, vibration);
            }
        }
        AppMethodBeat.o(38418);
    }

    // 大神确认请求的本地广播
    public static void broadcastGodConfirmRequest(IMessage message) throws Exception {
        // Acts only for one sender and a DefaultCustomAttachment. The content's "data" field is
        // itself a JSON string, so it is parsed a second time. Its fields go out as string extras
        // on a local broadcast with the action "com.wywk.godconfirmrequest".
        AppMethodBeat.i(38416);
        String fromAccount = message.getFromAccount();
        if ("110_110000015".equals(fromAccount)) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof DefaultCustomAttachment) {
                DefaultCustomAttachment customAttachment = (DefaultCustomAttachment) attachment;
                JSONObject data = JSON.parseObject(customAttachment.getContent());
                String data2 = data.getString("data");
                // An empty data field returns before the second parse.
                if (TextUtils.isEmpty(data2)) {
                    AppMethodBeat.o(38416);
                    return;
                }
                JSONObject dataJson = JSON.parseObject(data2);
                // response_model and timelyInfo are nested objects, so they are serialized back to
                // JSON strings for the Intent. request_id and publishType are read directly as
                // strings.
                String responseModel = JsonUtil.toJson(dataJson.get("response_model"));
                String timelyInfo = JsonUtil.toJson(dataJson.get("timelyInfo"));
                String requestId = dataJson.getString("request_id");
                String publishType = dataJson.getString("publishType");
                Intent intent = new Intent("com.wywk.godconfirmrequest");
                intent.putExtra("response_model", responseModel);
                intent.putExtra("timelyInfo", timelyInfo);
                intent.putExtra("request_id", requestId);
                intent.putExtra("publishType", publishType);
                LocalBroadcastManager.getInstance(EnvironmentService.getInstance().getContext()).sendBroadcast(intent);
            }
        }
        AppMethodBeat.o(38416);
    }

    // 广播选择大神的数据
    public static void broadcastSelectGodNumber(String selectGod) {
        // The action and the extra key are both "select_god_number", and the extra carries the raw
        // data string. This is reached only when handleNotifyAttachment is called with
        // handleActions true.
        AppMethodBeat.i(38414);
        Intent intent = new Intent("select_god_number");
        intent.putExtra("select_god_number", selectGod);
        LocalBroadcastManager.getInstance(EnvironmentService.getInstance().getContext()).sendBroadcast(intent);
        AppMethodBeat.o(38414);
    }

    // 推送抢单静音
    public static void notifyGrabOrderSilently(IMessage msg) {
        // The sound and vibration settings are read before the silence check. When grab silence is
        // on, both the notification and the default tone are skipped.
        AppMethodBeat.i(38408);
        boolean sound = UserSettingManager.isNewMsgSoundEnabled();
        boolean vibration = UserSettingManager.isNewMsgShakeEnabled();
        boolean isSilence = UserSettingManager.isSilenceEnabled();
        LogUtil.verbose("抢单静音 isSilence = " + isSilence);
        if (isSilence) {
            AppMethodBeat.o(38408);
            return;
        }
        showNotification(msg);
        YppNotificationHelper.getInstance().vibrateAndPlayDefaultTone(sound, vibration);
        AppMethodBeat.o(38408);
    }

    // 推送派单，静音时不提醒
    public static void notifyDispatchOrderSilently(IMessage msg) {
        // Same pattern as the grab notifier, but controlled by the dispatch silence setting.
        AppMethodBeat.i(38405);
        boolean sound = UserSettingManager.isNewMsgSoundEnabled();
        boolean vibration = UserSettingManager.isNewMsgShakeEnabled();
        boolean isDispatchSilence = UserSettingManager.isDispatchSilence();
        LogUtil.verbose("派单静音开关 dispatchSilence = " + isDispatchSilence);
        if (isDispatchSilence) {
            AppMethodBeat.o(38405);
            return;
        }
        showNotification(msg);
        YppNotificationHelper.getInstance().vibrateAndPlayDefaultTone(sound, vibration);
        AppMethodBeat.o(38405);
    }

    // 推送声优派单
    public static void notifyVoiceDispatchOrderSilently(IMessage msg) {
        // Same pattern again, controlled by isMakingDispatchSilence; dispatchOrderMessage picks
        // this path for types 165 and 1044.
        AppMethodBeat.i(38407);
        boolean sound = UserSettingManager.isNewMsgSoundEnabled();
        boolean vibration = UserSettingManager.isNewMsgShakeEnabled();
        boolean isVoiceDispatchSilence = UserSettingManager.isMakingDispatchSilence();
        LogUtil.verbose("声优派单静音开关 dispatchSilence = " + isVoiceDispatchSilence);
        if (isVoiceDispatchSilence) {
            AppMethodBeat.o(38407);
            return;
        }
        showNotification(msg);
        YppNotificationHelper.getInstance().vibrateAndPlayDefaultTone(sound, vibration);
        AppMethodBeat.o(38407);
    }

    public static void saveLocalCreateOrderMessage(@NonNull IMessage msg) {
        // Builds a local P2P copy of a play_order_create message for when overlays are not
        // allowed. Any other attachment or notify type returns without saving anything.
        AppMethodBeat.i(38396);
        LogUtil.info("IMessageObserver", "saveLocalCreateOrderMsg");
        MsgAttachment msgAttachment = msg.getAttachment();
        if (!(msgAttachment instanceof OrderAttachment)) {
            AppMethodBeat.o(38396);
            return;
        }

        OrderAttachment orderAttachment = (OrderAttachment) msgAttachment;
        String notifyType = orderAttachment.getNotify_type();

        if (!TextUtils.equals(notifyType, "play_order_create")) {
            AppMethodBeat.o(38396);
            return;
        }

        String localMsgNotifyType = "play_order_create_local";
        // The notify type is changed on the attachment object itself, so the saved copy no longer
        // matches the play_order_create check in classifyMessage.
        orderAttachment.setNotify_type(localMsgNotifyType);

        Map<String, Object> remoteExt = msg.getRemoteExtension();

        String orderAvatar = CommonUtil.getStringFromMap(remoteExt, "avatar");
        String orderName = CommonUtil.getStringFromMap(remoteExt, "name");
        LogUtil.info("IMessageObserver", "orderAvatar=" + orderAvatar + ",orderName=" + orderName);

        // The copy reuses the same attachment object in the original message's session.
        IMessage saveToLocalOrderMessage = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder()
                .createAttachmentMessage(SessionTypeEnum.P2P.getValue(), msg.getSessionId(), orderAttachment);

        //防止消息id重复
        if (remoteExt != null) {
            remoteExt.remove("messageId");
            remoteExt.remove("sendTime");
            saveToLocalOrderMessage.setRemoteExtension(remoteExt);
        }

        //用于跳转会话页
        saveToLocalOrderMessage.setFromAccount(msg.getSessionId());

        // Send state 1 is set before saving so the copy is stored with that state instead of the
        // builder's default.
        saveToLocalOrderMessage.setMsgSendState(1);
        HermesSDK.INSTANCE.getMessageManager().saveMessage(saveToLocalOrderMessage);

        AppMethodBeat.o(38396);
    }

    public static void broadcastGrabRequest(IMessage message) {
        // Casts the attachment to DefaultCustomAttachment and parses its content with a Gson
        // TypeToken into QiangdanMessageEntity. If the parsed entity or its request_model is null,
        // nothing is posted. Otherwise request_model is re-serialized and posted through EventBus
        // as a CustomDispatchEvent, not as an Android broadcast.
        AppMethodBeat.i(38404);
        DefaultCustomAttachment customAttachment = (DefaultCustomAttachment) message.getAttachment();
        if (null == customAttachment) {
            AppMethodBeat.o(38404);
            return;
        }
        QiangdanMessageEntity msgEntity = JsonUtil.toObject(customAttachment.getContent(), new TypeToken<QiangdanMessageEntity>() {
        }.getType());
        if (msgEntity == null) {
            AppMethodBeat.o(38404);
            return;
        }
        DaiQiangDan requestModelBean = msgEntity.request_model;
        if (requestModelBean != null) {
            String requestModel = JsonUtil.toJson(requestModelBean);
            EventBus.getDefault().post(new CustomDispatchEvent("com.wywk.qiandanrequest", requestModel));
        }
        AppMethodBeat.o(38404);
    }

    public static void dispatchOrderMessage(IMessage message) {
        // Pulls a type string from one of three attachment kinds and chooses the voice or regular
        // dispatch path from it. If the attachment is none of these, or parsing fails, requestId
        // stays null and the regular path is taken with a null payload.
        AppMethodBeat.i(38403);
        MsgAttachment attachment = message.getAttachment();
        String requestId = null;
        if (attachment instanceof DefaultCustomAttachment) {
            try {
                // A parse failure is caught and logged, which leaves requestId null.
                requestId = JSON.parseObject(((DefaultCustomAttachment) attachment).getContent()).getString("type");
            } catch (Exception e) {
                LogUtil.d("IMMessage setRequestPaidan error = " + e.getMessage());
            }
        } else if (attachment instanceof CustomAttachment) {
            CustomAttachment customAttachment = (CustomAttachment) attachment;
            requestId = String.valueOf(customAttachment.getType());
        } else if (attachment instanceof TypeDataPatternModel) {
            TypeDataPatternModel callbackMsg = (TypeDataPatternModel) attachment;
            requestId = callbackMsg.type;
        }
        // Example: a TypeDataPatternModel with type "1044", or a CustomAttachment whose getType()
        // is 165, both take the voice path with the action "com.wywk.paidanquest". Every other
        // value uses "dispatchOrderMsg".
        if (String.valueOf(165).equals(requestId) || String.valueOf(1044).equals(requestId)) {
            notifyVoiceDispatchOrderSilently(message);
            EventBus.getDefault().post(new CustomDispatchEvent("com.wywk.paidanquest", requestId));
        } else {
            notifyDispatchOrderSilently(message);//派单静音处理
            EventBus.getDefault().post(new CustomDispatchEvent("dispatchOrderMsg", requestId));
        }
        AppMethodBeat.o(38403);
    }

    public static void showOrderNotify(@NonNull OrderAttachment orderMsg, IMessage message) {
        // Without a context nothing happens. On API 23 and above without overlay permission, a
        // local message is saved instead. Otherwise the overlay check is posted to the main
        // looper; on older APIs the overlay branch is always taken.
        AppMethodBeat.i(38394);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            AppMethodBeat.o(38394);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            saveLocalCreateOrderMessage(message);
        } else {
            try {
                // The try only covers creating the Handler and posting to it. An exception thrown
                // later inside the lambda is not caught here.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    AppMethodBeat.i(38423);
                    // The overlay shows only when the order's token differs from the current
                    // user's token and an unconfirmed-order bean is present.
                    if (!TextUtils.equals(UserManager.getInstance().getToken(), orderMsg.getToken())) {
                        //不是自己点的单
                        if (orderMsg.getUnconfirmedOrderBean() != null) {
                            LogUtil.info("IMessageObserver", "showOrderNotifyWithCheck ");
                            OrderNotifyManager.INSTANCE.showOrderNotifyWithCheck(orderMsg.getUnconfirmedOrderBean());
                        }
                    }
                    AppMethodBeat.o(38423);
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("IMessageObserver", "showOrderNotifyWithCheck error=" + e.getMessage());
            }
        }
        AppMethodBeat.o(38394);
    }

    public static void showFirstOrderCoupon(PrizeInfoBean prizeInfoBean) {
        // A null prize or an empty prize type shows nothing. Otherwise the dialog is built on the
        // main thread through observeOn, whatever thread the caller is on.
        AppMethodBeat.i(38398);
        if (prizeInfoBean == null || TextUtils.isEmpty(prizeInfoBean.type)) {
            AppMethodBeat.o(38398);
            return;
        }

        Observable.just(prizeInfoBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<PrizeInfoBean>() {

            @Override
            public void onNext(PrizeInfoBean prizeInfoBean) {
                AppMethodBeat.i(38377);
                showPrize(prizeInfoBean);
                AppMethodBeat.o(38377);
            }

            private void showPrize(PrizeInfoBean prizeInfoBean) {
                AppMethodBeat.i(38374);

                super.onNext(prizeInfoBean);

                final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();

                // The dialog needs a FragmentManager, so it appears only when the current activity
                // is a FragmentActivity that is not finishing. Otherwise the prize is dropped.
                if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                    FirstOrderCouponDialog fragment = FirstOrderCouponDialog.newInstance(prizeInfoBean);
                    fragment.showFragment(((FragmentActivity) activity).getSupportFragmentManager());
                }
                AppMethodBeat.o(38374);
            }
        });
        AppMethodBeat.o(38398);
    }

    public static void updateGameInviteMessage(IMessage msg, String uuid, @NonNull MsgAttachment msgAttachment) {
        // Checks the invite data again, reading it from msg itself; the uuid argument is used only
        // in the log line. Status 0 and an empty uuid are skipped. The message named by
        // getUpdatedMsgId is then overwritten with this msg in its session.
        AppMethodBeat.i(38391);
        LogUtil.verbose("checkIsGameInvite new message uuid = " + uuid);
        GameInvitePatternModel attachment = (GameInvitePatternModel) msg.getAttachment();
        GameInviteModel gameInviteModel = attachment.getPatternData();
        if (gameInviteModel == null || TextUtils.isEmpty(gameInviteModel.getUuid()) || gameInviteModel.getStatus() == 0) {
            AppMethodBeat.o(38391);
            return;
        }

        String messageId = attachment.getUpdatedMsgId();
        // A null session id is passed on as "".
        String sessionId = msg.getSessionId() == null ? "" : msg.getSessionId();
        // With no updated message id, nothing is changed, and classifyMessage still returns 3 for
        // the message.
        if (!TextUtils.isEmpty(messageId)) {
            msg.setAttachment(attachment);
            HermesSDK.INSTANCE.getMessageManager().updateMessage(sessionId, messageId, msg, MessageDispatchType.MESSAGE);
        }
        AppMethodBeat.o(38391);
    }

    public static void resetOrderRequest() {
        // Clears the stored "yue_dan_request_id" to "" and posts an UpdateOrderEvent with order
        // status 0.
        AppMethodBeat.i(38400);
        SPAccountUtil.getInstance().put("yue_dan_request_id", "");
        UpdateOrderEvent updateorderevent = new UpdateOrderEvent();
        updateorderevent.onOrderStatusChanged(0);
        EventBus.getDefault().post(updateorderevent);
        AppMethodBeat.o(38400);
    }

    public static void checkOrderStatusMessage(IMessage msg) {
        // Posts CheckStartEvent in three cases: empty text with a buyer_canceled_order
        // OrderAttachment; text containing any listed phrase; or a remote status of "confirm" or
        // "cancel". Empty text returns before the status check runs.
        AppMethodBeat.i(38422);
        String text = msg.getContent();
        Map<String, Object> remoteExtMap = msg.getRemoteExtension();
        String status = null;
        if (remoteExtMap != null) {
            status = (String) remoteExtMap.get("status");
        }
        if (TextUtils.isEmpty(text)) {
            MsgAttachment msgAttachment = msg.getAttachment();
            if (msgAttachment == null) {
                AppMethodBeat.o(38422);
                return;
            } else if (msgAttachment instanceof OrderAttachment) {
                OrderAttachment customAttachment = (OrderAttachment) msgAttachment;
                if (TextUtils.equals("buyer_canceled_order", customAttachment.getNotify_type())) {
                    EventBus.getDefault().post(new CheckStartEvent());
                }
            }
            AppMethodBeat.o(38422);
            return;
        }
        // Each phrase is matched as a substring anywhere in the text.
        if (text.contains("订单已收到")
                || text.contains("我已接单")
                || text.contains("已经同意立即服务")
                || text.contains("已完成订单")
                || text.contains("已接受退款申请")
                || text.contains("拒绝了您的退款申请")
                || text.contains("已协商退款")
                || text.contains("已协商作废")
                || text.contains("申诉")
                || text.contains("退款申请")
                || text.contains("立即服务")
        ) {
            EventBus.getDefault().post(new CheckStartEvent());
        }

        //是否受理
        if ((BussinessUtil.isNonEmptyString(status) && "confirm".equals(status)) ||
                (BussinessUtil.isNonEmptyString(status) && "cancel".equals(status))) {
            EventBus.getDefault().post(new CheckStartEvent());
        }
        AppMethodBeat.o(38422);
    }
}
