/*
 * Joins a NetEase chat room as the room's connection component and turns the SDK's chat-room
 * events into component messages. assembling registers three SDK observers and then picks one of
 * two entry paths. Independent mode is used when the room data carries both an independentId and a
 * linkAddress. Otherwise the path first needs the IM account logged in, confirmed either by a
 * login callback or by a five-tick poll. Both paths end in enterRoom, whose outcome is dispatched
 * as init success or failure. unAssembling exits the room, unregisters the observers and clears
 * the shared flags and timer so later login callbacks stop acting.
 */
package com.velvatra.sona.component.connection.netease;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.RequestCallback;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.data.ConnectSupplierEnum;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.plugin.config.ConnectConfig;
import com.velvatra.sona.plugin.entity.PluginEntity;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.util.base.MD5Util;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatRoomNeteaseConnection extends NeteaseConnection {

    /**
     * Handle of the login poll started by startLoginCheck; null until the first poll, and disposed
     * by a login success, a successful poll or unAssembling.
     */
    private Disposable loginCheckTimer = null;
    /**
     * True between assembling and unAssembling; the login callbacks check it so a result arriving
     * after teardown neither enters the room nor sends an ack.
     */
    private boolean assembled = false;
    /**
     * Set only by checkLoginResult once the poll sees the account logged in and has already called
     * enterRoom; the login success callback reads it to avoid a second entry. unAssembling resets
     * it.
     */
    private boolean imLoggedIn = false;

    public ChatRoomNeteaseConnection(RoomDriver roomContext) {
        super(roomContext);
    }

    /**
     * Answers false; chat-room online status is handled instead by statusObserver, which
     * assembling registers.
     */
    @Override
    protected boolean shouldObserveStatus() {
        return false;
    }

    @Override
    public void assembling() {
        super.assembling();
        // Set before any login callback can fire, because those callbacks only act while it is
        // true.
        assembled = true;
        // Passing true subscribes; unAssembling passes false with the same observer instances to
        // unsubscribe, so these fields must keep the same objects.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
        SonaRoomData roomData = acquire(SonaRoomData.class);
        // The NETEASE supplier id serves as the chat-room id here: it is what unAssembling exits
        // and what statusObserver compares with an event's roomId.
        String accId = getSupplierId(ConnectSupplierEnum.NETEASE.getValue());
        // Missing room data or an empty supplier id skips both entry paths and goes to the
        // parameter-error report below.
        if (roomData != null && !TextUtils.isEmpty(accId)) {
            final EnterChatRoomData data = new EnterChatRoomData(accId);
            ConnectConfig config = acquire(ConnectConfig.class);
            // The config extension is set as both the extension and the notify extension of the
            // entry data.
            if (config != null && config.getExtension() != null) {
                data.setExtension(config.getExtension());
                data.setNotifyExtension(config.getExtension());
            }

            // Either field empty selects the login-dependent path; only when both independentId
            // and linkAddress are present does the else branch use independent mode.
            if (TextUtils.isEmpty(roomData.independentId) || TextUtils.isEmpty(roomData.linkAddress)) {
                final UserData userData = acquire(UserData.class);
                if (userData == null) {
                    sendAck("云信进入聊天室异常 userData = null");
                    return;
                }

                // The nickname is sent as its MD5 hash; the independent branch uses
                // roomData.nickname as is.
                data.setNick(MD5Util.md5(userData.getNickname()));
                data.setAvatar(userData.getAvatar());

                //判断登录情况
                if (IMService.getInstance().getAuthService().isLogin()){
                    // Already logged in: enter at once and return, so no poll is started and
                    // enterNimRoom is not called.
                    SonaReportEvent event = new SonaReportEvent.Builder().setContent("云信账号已登录").setType(3).build();
                    SonaReport.INSTANCE.reportEvent(event);
                    enterRoom(data);
                    return;
                }

                // The poll starts before enterNimRoom so that, if the login callback never
                // arrives, the poll can still enter the room or send the failure ack after its
                // fifth tick at about 15 s.
                startLoginCheck(data);
                SonaReportEvent event = new SonaReportEvent.Builder().setContent("开始登录云信账号").setType(3).build();
                SonaReport.INSTANCE.reportEvent(event);

                // Either this callback or checkLoginResult may see the login first. If this one
                // does, it disposes the poll and enters; if the poll did, imLoggedIn is already
                // true and this one skips entry.
                enterNimRoom(userData.getAccId(), userData.getUid(), new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (loginCheckTimer != null)
                            loginCheckTimer.dispose();

                        SonaReportEvent event = new SonaReportEvent.Builder().setContent("登录云信账号成功").setType(3).build();
                        SonaReport.INSTANCE.reportEvent(event);
                        // assembled guards against entering after unAssembling; imLoggedIn guards
                        // against a second enterRoom after the poll already entered.
                        if (assembled && !imLoggedIn) {
                            enterRoom(data);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        SonaReportEvent event = new SonaReportEvent.Builder().setContent("登录云信账号失败 onFailed code =" + code).setType(3).build();
                        SonaReport.INSTANCE.reportEvent(event);
                        // Failure only sends an ack while assembled; the poll is not disposed
                        // here, so it keeps checking and may still enter if the account becomes
                        // logged in later.
                        if (assembled) {
                            sendAck("登录云信账号失败 onFailed code =" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        SonaReportEvent event = new SonaReportEvent.Builder().setContent("登录云信账号失败" + (throwable != null ? throwable.getMessage() : "null")).setType(3).build();
                        SonaReport.INSTANCE.reportEvent(event);
                        if (assembled) {
                            sendAck("云信进入聊天室异常 login im e = " + (throwable != null ? throwable.getMessage() : "null"));
                        }
                    }
                });

            } else {
                data.setNick(roomData.nickname);
                final UserData avatarUser = acquire(UserData.class);
                if (avatarUser != null) {
                    data.setAvatar(avatarUser.getAvatar());
                }
                // Independent mode: the SDK is given a provider that answers every (roomId,
                // account) request with the single linkAddress, via buildIdList.
                data.setIndependentMode((roomId, account) -> buildIdList(roomData, roomId, account), null, null);
                enterRoom(data);
            }
        } else {
            // Parameter error: reported with code -21002 and dispatched as CONNECT_INIT_FAIL only
            // when the component is active; no room entry is attempted, though the observers above
            // stay registered.
            SonaReportEvent event = new SonaReportEvent.Builder().setCode(-21002)
                    .setContent("云信进入聊天室参数错误").setType(7).build();
            SonaReport.INSTANCE.reportEvent(event);
            if (isActive()) {
                dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信进入聊天室参数错误");
            }
        }
    }

    /**
     * Ignores roomId and account and returns a new one-element list holding roomData.linkAddress,
     * which the independent branch has already required to be non-empty.
     */
    private static List buildIdList(SonaRoomData roomData, String roomId, String account) {
        List<String> managers = new ArrayList<>();
        managers.add(roomData.linkAddress);
        return managers;
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        // The room is exited only when a supplier id exists; the observers are unregistered
        // regardless.
        if (!TextUtils.isEmpty(getSupplierId(ConnectSupplierEnum.NETEASE.getValue()))) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(getSupplierId(ConnectSupplierEnum.NETEASE.getValue()));
        }
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
        // Clearing both flags makes pending login callbacks no-ops and lets the next assembling
        // start fresh; the poll is disposed last so no further tick can enter the room.
        assembled = false;
        imLoggedIn = false;
        if (loginCheckTimer != null)
            loginCheckTimer.dispose();
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.CHATROOM;
    }

    /**
     * 定时检查云信账号登录状态
     */
    private void startLoginCheck(EnterChatRoomData data) {
        // Polls every 3000 ms after a 3000 ms delay, five times at most, so tick n fires at about
        // 3000*(n+1) ms and tick 4 at about 15 s. The handle is kept so a login success, a
        // teardown or a successful poll can stop it.
        loginCheckTimer = Flowable.interval(3000, 3000, TimeUnit.MILLISECONDS).take(5L).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> checkLoginResult(data, aLong), Throwable::printStackTrace);
    }

    /**
     * Runs on the main thread for each poll tick, with aLong counting 0 to 4. A logged-in account
     * enters the room and stops the poll; otherwise nothing happens until the last tick, aLong 4,
     * which sends the failure ack. Example: not logged in at ticks 0 to 3 (about 3 to 12 s) but
     * logged in at tick 4 (about 15 s) still enters, since the login check comes before the tick
     * test.
     */
    private void checkLoginResult(EnterChatRoomData data, Long aLong) throws Exception {
        if (IMService.getInstance().getAuthService().isLogin()) {
            imLoggedIn = true;
            SonaReportEvent event = new SonaReportEvent.Builder().setContent("CheckTask云信账号登录成功").setType(3).build();
            SonaReport.INSTANCE.reportEvent(event);
            enterRoom(data);
            if (loginCheckTimer != null)
                loginCheckTimer.dispose();
        } else {
            if (aLong == 4) {
                sendAck("云信进入聊天室异常 check nim login task fail");
            }
        }
    }

    /**
     * 进入聊天室
     */
    private void enterRoom(EnterChatRoomData data) {
        // Success dispatches CONNECT_INIT_SUCCESS; failure and exception dispatch
        // CONNECT_INIT_FAIL plus ERROR_MSG 30001. Each dispatch happens only when the component is
        // active, while every report is always sent.
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1)
                .setCallback(new com.netease.nimlib.sdk.RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                        SonaReportEvent event = new SonaReportEvent.Builder().setCode(21002)
                                .setContent("云信进入聊天室成功").setType(3).build();
                        SonaReport.INSTANCE.reportEvent(event);
                        if (isActive()) {
                            dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null);
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        String code;
                        String reason;
                        // SDK codes 408 and 415 are reported as ENTER_FAIL_TIMEOUT; any other
                        // code, for example 404, is reported as ENTER_FAILED_OTHER_REASON. The raw
                        // code also goes into setSdkCode and the dispatched text.
                        if (i == 408 || i == 415) {
                            code = "ENTER_FAIL_TIMEOUT";
                            reason = "云信进房间超时";
                        } else {
                            code = "ENTER_FAILED_OTHER_REASON";
                            reason = "云信进入房间其他错误";
                        }
                        SonaReportEvent event = new SonaReportEvent.Builder().setCode(-21002).setSdkCode(i)
                                .setContent("云信进入聊天室失败").setSupplier("NIM").setEventName(code)
                                .setReason(reason)
                                .setType(23).build();
                        SonaReport.INSTANCE.reportEvent(event);
                        if (isActive()) {
                            dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信SDK进入聊天室失败（" + i + "）");
                            dispatchMessage(ComponentMessage.ERROR_MSG, 30001);
                        }
                        // After a failed entry the IM login is requested through loginIm; this
                        // does not itself retry entering the room.
                        loginIm();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        SonaReportEvent event = new SonaReportEvent.Builder().setCode(-21002)
                                .setContent(throwable != null ? throwable.getMessage() : "云信进入聊天室异常")
                                .setEventName("ENTER_FAILED_OTHER_REASON").setSupplier("NIM")
                                .setReason("云信进入房间其他错误")
                                .setType(23).build();
                        SonaReport.INSTANCE.reportEvent(event);
                        if (isActive()) {
                            // Dispatches the same messages as onFailed, but with the
                            // parameter-error text and no SDK code in the report.
                            dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信进入聊天室参数错误");
                            dispatchMessage(ComponentMessage.ERROR_MSG, 30001);
                        }
                        loginIm();
                    }
                });
    }

    /**
     * 收到消息
     */
    private Observer<List<ChatRoomMessage>> messageObserver = chatRoomMessages -> {
        // The SDK list is copied into a new raw list before being handed to dispatchToDispatcher.
        List messages = new ArrayList<>();
        messages.addAll(chatRoomMessages);
        dispatchToDispatcher(messages);
    };

    /**
     * 在线状态
     */
    private Observer<ChatRoomStatusChangeData> statusObserver = statusData -> {
        // A broken network is only reported; nothing is dispatched to the room.
        if (statusData.status == StatusCode.NET_BROKEN) {
            SonaReportEvent event = new SonaReportEvent.Builder().setCode(-21003)
                    .setContent("云信聊天室出错code = " + statusData.status)
                    .setEventName("ROOM_EXCEPTION_CONNECT")
                    .setReason("云信断连").setSupplier("NIM")
                    .setType(23)
                    .build();
            SonaReport.INSTANCE.reportEvent(event);
        } else if (statusData.status == StatusCode.UNLOGIN) {
            // UNLOGIN is acted on only for this connection's own room: an empty supplier id or a
            // different roomId returns early.
            if (TextUtils.isEmpty(getSupplierId(ConnectSupplierEnum.NETEASE.getValue())))
                return;

            if (!TextUtils.equals(statusData.roomId, getSupplierId(ConnectSupplierEnum.NETEASE.getValue())))
                return;

            // Only the six listed enter error codes dispatch CONNECT_ERROR and a -21003 report;
            // any other code is ignored.
            int code = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(statusData.roomId);
            if (code == 414 || code == 403 || code == 503
                    || code == 13001 || code == 13002 || code == 13003) {

                if (isActive()) {
                    dispatchMessage(ComponentMessage.CONNECT_ERROR, code);
                }
                SonaReportEvent event = new SonaReportEvent.Builder().setCode(-21003)
                        .setContent("云信聊天室出错code = " + code)
                        .setEventName("ROOM_EXCEPTION_CONNECT")
                        .setReason("云信断连").setSupplier("NIM")
                        .setType(23)
                        .build();
                SonaReport.INSTANCE.reportEvent(event);
            }
        }
    };

    /**
     * 被踢事件
     */
    private Observer<ChatRoomKickOutEvent> kickOutObserver = chatRoomKickOutEvent -> {
        // Room id and sender default to empty strings when room or user data is missing, so the
        // kick entity is still built.
        SonaRoomData roomData = acquire(SonaRoomData.class);
        String roomId = "";
        if (roomData != null) {
            roomId = roomData.roomId;
        }
        UserData userData = acquire(UserData.class);
        String senderId = "";
        if (userData != null) {
            senderId = userData.getUid();
        }
        PluginEntity kickEntity = new PluginEntity(senderId, roomId, chatRoomKickOutEvent.getReason().getValue());
        // Unlike the other dispatches this one does not check isActive, so a kick is forwarded
        // whenever the observer fires, and it is registered only between assembling and
        // unAssembling.
        dispatchMessage(ComponentMessage.USER_KICK, kickEntity);
        SonaReportEvent event = new SonaReportEvent.Builder().setCode(21005)
                .setContent("云信收到被踢")
                .setType(3).build();
        SonaReport.INSTANCE.reportEvent(event);
    };

    /**
     * 未登录时重新登录云信账号
     */
    private void loginIm() {

        // Login is requested only when the auth status is not LOGINED, so repeated entry failures
        // do not start a login on an account that is already logged in.
        if (IMService.getInstance().getAuthService().getStatus() != StatusCodeEnum.LOGINED) {
            IMService.getInstance().getAuthService().login();
        }
    }

}
