/*
 * Feeds IM custom-notification bodies into PAVChatAction as call signals and watches two outlets:
 * the AVChatMsg listeners, collected in received, and the room actions the stub server records.
 * Setup signs in user 7401 with account id acc7401 against the stub. The shared PAVChatProfile
 * singleton decides the path: while it is both enabled and active the call is answered busy
 * through the server; otherwise it is dispatched to listeners. Teardown resets both profile flags,
 * so a later test starts free.
 */
package com.bx.phoenix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.phoenix.helper.PAVChatProfile;
import com.bx.phoenix.message.model.PAVChatAction;
import com.bx.repository.UserManager;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * Phoenix, the call layer: a call signal that comes in as the IM's custom notification reaches the
 * call listeners when the user is free (with the call profile on or off); while the user is in
 * another call, the caller gets the busy signal through the server's room action (the phoenix
 * service).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallSignalTest {

    private StubServer server;
    /**
     * Every AVChatMsg handed to the listener registered in setUp, in the order it arrives.
     */
    private final List<AVChatMsg> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7401", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "7401";
        account.accId = "acc7401";
        // The saved account id is what the busy reply carries as senderAccId.
        account.token = "acc7401";
        UserManager.getInstance().saveLoginResponse(account);
        // Registered under CALL_TEST, the same product code every call() body carries.
        AVChatMsgListenerManager.INSTANCE.addListener("CALL_TEST", received::add);
    }

    @After
    public void tearDown() {
        PAVChatProfile.INSTANCE.setEnabled(false);
        PAVChatProfile.INSTANCE.setActive(false);
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aCallReachesAFreeUserAndABusyUserAnswersBusy() throws Exception {
        PAVChatAction action = new PAVChatAction();
        action.onAction("1231", call("room1", "acc7402"));
        assertEquals(1, received.size());
        assertEquals(AVChatEventType.AUDIO_CALL, received.get(0).getChatEventType());
        assertEquals("room1", received.get(0).getRoomId());
        assertEquals("acc7402", received.get(0).getAccId());
        // A free user gets the call, and nothing is sent to the server.
        assertTrue(server.bxim.roomActions.isEmpty());

        // The user is now in a call: a second caller hears busy and no call is dispatched.
        PAVChatProfile.INSTANCE.setEnabled(true);
        PAVChatProfile.INSTANCE.setActive(true);
        action.onAction("1231", call("room2", "acc7403"));
        // The busy reply goes out through the stub server rather than inline, so the test polls
        // until exactly one room action is recorded.
        TestEnvironment.waitFor(() -> server.bxim.roomActions.size() == 1);
        Map<String, String> busy = server.bxim.roomActions.get(0);
        assertEquals("room2", busy.get("roomId"));
        // The busy reply, sent as event type 9, reverses the parties: it goes to the caller
        // acc7403 from the signed-in acc7401, in the caller's room and with the caller's product
        // code.
        assertEquals("9", busy.get("eventType"));
        assertEquals("acc7403", busy.get("toAccId"));
        assertEquals("acc7401", busy.get("senderAccId"));
        assertEquals("CALL_TEST", busy.get("productCode"));
        assertEquals(1, received.size());
    }

    @Test
    public void aCallReachesAUserFreeForCallsWithTheProfileOn() throws Exception {
        // Enabled without active still counts as free, so the call is dispatched and no busy
        // action is sent.
        PAVChatProfile.INSTANCE.setEnabled(true);
        new PAVChatAction().onAction("1231", call("room3", "acc7404"));
        assertEquals(1, received.size());
        assertEquals(AVChatEventType.AUDIO_CALL, received.get(0).getChatEventType());
        assertEquals("room3", received.get(0).getRoomId());
        assertTrue(server.bxim.roomActions.isEmpty());
    }

    /** The custom notification's body for an audio call (event 15) from the caller. */
    private static String call(String roomId, String caller) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("isAgoraCustomNotification", true);
        data.put("chatEventType", 15);
        data.put("roomId", roomId);
        data.put("bizRoomId", "biz-" + roomId);
        data.put("productCode", "CALL_TEST");
        data.put("senderAccId", caller);
        JSONObject body = new JSONObject();
        // The outer type repeats the 1231 passed to onAction. The call fields sit under data, with
        // bizRoomId derived as biz- plus the room id, e.g. biz-room1.
        body.put("type", "1231");
        body.put("data", data);
        return body.toString();
    }
}
