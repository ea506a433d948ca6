/*
 * Connects a room's messaging component to the NetEase IM SDK. It watches the SDK's online status
 * and turns each change into a connect, disconnect, reconnect or error message for the room. It
 * also logs the user into IM with a per-account secret. Messages sent with a callback go over
 * HTTP, and incoming IM messages must pass isSessionMessage. Subclasses choose the session kind
 * through getSessionType. assembling and unAssembling must be paired so the status observer is
 * removed and a pending secret request is disposed.
 */
package com.velvatra.sona.component.connection.netease;

import android.text.TextUtils;
import android.util.Base64;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.sdk.RequestCallback;
import com.velvatra.sona.api.ApiSubscriber;
import com.velvatra.sona.api.SonaApi;
import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.connection.IConnection;
import com.velvatra.sona.component.connection.MessageBridge;
import com.velvatra.sona.component.connection.MessageDispatcher;
import com.velvatra.sona.data.ConnectSupplierEnum;
import com.velvatra.sona.data.entity.MessageSecret;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.util.NimEncryptUtil;
import com.velvatra.sona.util.NimSecretCache;

import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class NeteaseConnection extends IConnection implements MessageBridge<IMMessage> {
    /**
     * Starts true, so a LOGINED before any drop raises no CONNECT_RECONNECT; it only becomes false
     * when a drop is seen while the component is active.
     */
    private boolean online = true;

    /**
     * Each enterNimRoom request replaces this, and unAssembling disposes it so a late reply is not
     * delivered after teardown.
     */
    private Disposable secretDisposable = null;

    /**
     * Kept in a field so assembling and unAssembling pass the same observer instance.
     */
    private Observer<StatusCode> statusObserver;

    public NeteaseConnection(RoomDriver driver) {
        super(driver);
        statusObserver = this::onLoginStatus;
    }

    @Override
    public void assembling() {
        super.assembling();
        // Both register and unregister check shouldObserveStatus, so an override must return the
        // same value for the component's whole lifetime.
        if (shouldObserveStatus()) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        }
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        if (shouldObserveStatus()) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        }
        if (secretDisposable != null) {
            secretDisposable.dispose();
        }
    }

    @Override
    public void sendMessage(String message, ComponentCallback callback) {
        // The no-callback overload and sendAckList do nothing, and the isCmd overload ignores its
        // flag.
        sendMessageByHttp(message, callback);
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public void sendAckList(List<String> list) {
    }

    @Override
    public void sendMessage(String message, boolean isCmd, ComponentCallback callback) {
        sendMessage(message, callback);
    }

    @Override
    protected MessageDispatcher createDispatcher() {
        SonaRoomData data = acquire(SonaRoomData.class);
        // With no room data or an empty room id, no dispatcher is built.
        if (data == null || TextUtils.isEmpty(data.roomId)) {
            return null;
        }
        return new NeteaseMessageDispatcher(data.roomId, this, this, getHandlerThread());
    }

    @Override
    public boolean isSessionMessage(IMMessage message) {
        if (message == null) {
            return false;
        }
        // A message counts only when its session id equals the NetEase supplier id and its SDK
        // session type matches getSessionType; an empty supplier id, or a session kind other than
        // CHATROOM or TEAM, rejects it.
        String neteaseSessionId = getSupplierId(ConnectSupplierEnum.NETEASE.getValue());
        if (TextUtils.isEmpty(neteaseSessionId) || !TextUtils.equals(neteaseSessionId, message.getSessionId())) {
            return false;
        }
        SessionTypeEnum sessionTypeEnum = getSessionType();
        switch (sessionTypeEnum) {
            case CHATROOM:
                return message.getSessionType() == com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.ChatRoom;
            case TEAM:
                return message.getSessionType() == com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.Team;
        }
        return false;
    }

    protected boolean shouldObserveStatus() {
        return true;
    }

    private void onLoginStatus(StatusCode code) {
        if (code == StatusCode.LOGINED) {
            // CONNECT_RECONNECT is sent only for a LOGINED that follows a drop seen while active,
            // but the success event is reported on every LOGINED.
            if (isActive() && !online) {
                dispatchMessage(ComponentMessage.CONNECT_RECONNECT, null);
            }
            this.online = true;
            SonaReport.INSTANCE.reportEvent(new SonaReportEvent.Builder().setCode(21004)
                    .setContent("云信重连成功")
                    .setType(3)
                    .build()
            );
        } else if (code.wontAutoLogin()) {
            // This branch handles statuses after which the SDK will not log in again by itself.
            // They reach the room as CONNECT_ERROR with the SDK code, and online is left as it
            // was.
            if (isActive()) {
                dispatchMessage(ComponentMessage.CONNECT_ERROR, code.getValue());
            }
        } else {
            // Every other status counts as a drop. Clearing online here means the room gets one
            // CONNECT_DISCONNECT per drop, while the report below is sent every time. Only
            // NET_BROKEN gets an event name and reason.
            if (isActive() && online) {
                this.online = false;
                dispatchMessage(ComponentMessage.CONNECT_DISCONNECT, null);
            }
            String method = "";
            String desc = "";
            if (code.getValue() == StatusCode.NET_BROKEN.getValue()) {
                method = "ROOM_EXCEPTION_CONNECT";
                desc = "云信断连";
            }
            SonaReport.INSTANCE.reportEvent(new SonaReportEvent.Builder().setCode(-21004)
                    .setSdkCode(code.getValue())
                    .setContent("云信断开")
                    .setEventName(method)
                    .setReason(desc)
                    .setSupplier("NIM")
                    .setType(23)
                    .build()
            );
        }
    }

    protected void enterNimRoom(String accId, String uid, RequestCallback<Void> callback) {
        // An empty id ends in sendAck, and so in CONNECT_INIT_FAIL, without calling callback.
        if (TextUtils.isEmpty(accId) || TextUtils.isEmpty(uid)) {
            sendAck("云信进入房间异常 accId = " + accId + ", uid = " + uid);
            return;
        }
        String cacheSecret = NimSecretCache.get(accId);
        // A cached secret for accId skips the request. Otherwise the secret is fetched by uid,
        // optionally decrypted, cached under accId and then used to log in.
        if (TextUtils.isEmpty(cacheSecret)) {
            secretDisposable = SonaApi.getMessageSecret(uid)
                    .subscribeWith(new ApiSubscriber<MessageSecret>() {
                        @Override
                        protected void handleValue(MessageSecret messageSecret) {
                            super.handleValue(messageSecret);
                            if (messageSecret == null) {
                                sendAck("云信进入房间异常 messageSecret = null");
                                return;
                            }
                            String secret = messageSecret.secret;
                            if (messageSecret.needDecrypt) {
                                // the decoded secret carries a derived key that has to be stripped off
                                String key = NimEncryptUtil.buildKey(messageSecret.appId, accId, uid);
                                // The decoded and stripped text, not the server's raw value, is
                                // what gets cached and used for login.
                                secret = new String(Base64.decode(secret, Base64.DEFAULT), StandardCharsets.UTF_8).replaceFirst(key, "");
                            }
                            NimSecretCache.put2(accId, secret);
                            IMService.getInstance().getAuthService().login(accId, secret, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failed request also ends in CONNECT_INIT_FAIL, and callback is
                            // never called.
                            sendAck(e != null ? e.getMessage() : "e = null");
                        }
                    });
        } else {
            if (cacheSecret == null) {
                sendAck("云信进入房间异常 cacheSecret = null");
                return;
            }
            IMService.getInstance().getAuthService().login(accId, cacheSecret, callback);
        }
    }

    protected void sendAck(String msg) {
        // Every entry failure uses the same code and event name whatever msg says, and the room is
        // told only while the component is active.
        SonaReport.INSTANCE.reportEvent(new SonaReportEvent.Builder().setCode(-21002)
                .setContent(msg)
                .setEventName("ENTER_FAILED_OTHER_REASON")
                .setSupplier("NIM")
                .setReason("云信进入房间其他错误")
                .setType(23)
                .build()
        );
        if (isActive()) {
            dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信进入房间参数错误");
        }
    }
}
