/*
 * Builds a SonaRoomService for room room-78 and adds a status listener that writes one line per
 * callback into events. It then sends two event-2 call signals through PAVChatAction, one for
 * another room and one for room-78. Only the second must reach the listener, and only as a refusal
 * or hang-up naming its sender. User 7801 is signed in against the stub server around each test.
 */
package com.bx.phoenix.sona;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bx.phoenix.interfaces.RoomStatusListener;
import com.bx.phoenix.message.model.PAVChatAction;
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The call room's status: a hang-up signal for the call's room reaches the room service's status
 * listeners with the user who hung up; a signal for another room does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomStatusTest {

    private StubServer server;
    /**
     * Holds one readable line per listener callback, e.g. hung up room-78 acc7802, so a single
     * assertion checks both which callback fired and its arguments.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7801", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aHangUpForTheRoomReachesItsStatusListeners() throws Exception {
        // The second argument, room-78, is the room id that the incoming signals are matched
        // against.
        SonaRoomService service = new SonaRoomService("acc7802", "room-78", "call-7801", "ROOM_STATUS_TEST", 1, null);
        service.getRoomStatusListeners().add(new RoomStatusListener() {
            @Override
            public void onCallAccepted(String roomId, String userId) {
                events.add("accepted " + roomId + " " + userId);
            }

            @Override
            public void onRefusedOrHangUp(String roomId, String userId, String reason) {
                events.add("hung up " + roomId + " " + userId);
            }

            @Override
            public void onUserLeft(String roomId, String userId) {
                events.add("left " + roomId + " " + userId);
            }
        });

        PAVChatAction action = new PAVChatAction();
        // A signal for room-other must add nothing, so the list holds only the room-78 entry.
        action.onAction("1231", signal(2, "room-other", "acc7803"));
        // Event 2 from acc7802 for room-78 arrives as onRefusedOrHangUp. Accepted and left
        // callbacks would also add lines, so the exact singleton list proves neither of them
        // fired.
        action.onAction("1231", signal(2, "room-78", "acc7802"));
        assertEquals(Collections.singletonList("hung up room-78 acc7802"), events);
    }

    /** The IM custom notification's body for a call signal of the given event. */
    private static String signal(int event, String roomId, String sender) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("isAgoraCustomNotification", true);
        data.put("chatEventType", event);
        data.put("roomId", roomId);
        // Matches the product code given to the service in the test.
        data.put("productCode", "ROOM_STATUS_TEST");
        data.put("senderAccId", sender);
        JSONObject body = new JSONObject();
        body.put("type", "1231");
        body.put("data", data);
        return body.toString();
    }
}
