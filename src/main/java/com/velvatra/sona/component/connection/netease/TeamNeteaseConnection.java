/*
 * Team-session variant of the NetEase connection. On assembling it subscribes to received IM
 * messages and forwards each batch to the dispatcher, and it first starts an IM login if the SDK
 * is not logged in.
 */
package com.velvatra.sona.component.connection.netease;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.IMService;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.driver.RoomDriver;

import java.util.List;

public class TeamNeteaseConnection extends NeteaseConnection {

    private Observer<List<IMMessage>> messageObserver;

    public TeamNeteaseConnection(RoomDriver driver) {
        super(driver);
        // Kept in a field so unAssembling removes the same observer that assembling registered.
        messageObserver = this::onMessagesReceived;
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.TEAM;
    }

    @Override
    public void assembling() {
        super.assembling();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        // enterNimRoom logs in asynchronously, so CONNECT_INIT_SUCCESS is sent once the login has
        // started, not once it succeeds. If UserData is missing, the flow ends with
        // CONNECT_INIT_FAIL and never reaches success.
        if (!IMService.getInstance().getAuthService().isLogin()) {
            UserData userData = acquire(UserData.class);
            if (userData == null) {
                sendAck("云信进入群组异常 userData = null");
                return;
            }
            enterNimRoom(userData.getAccId(), userData.getUid(), null);
            // An empty id has already been reported as CONNECT_INIT_FAIL by enterNimRoom.
            if (TextUtils.isEmpty(userData.getAccId()) || TextUtils.isEmpty(userData.getUid())) {
                return;
            }
        }
        if (isActive()) {
            dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null);
        }
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    private void onMessagesReceived(List<IMMessage> messages) {
        dispatchToDispatcher(messages);
    }

}
