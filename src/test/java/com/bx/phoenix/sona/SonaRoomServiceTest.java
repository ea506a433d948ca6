/*
 * Creates a call room through SonaRoomService against the stub server's media routes. It reads the
 * stub's record of that room to check its business room id, product code and members, then leaves
 * again. Entering is asynchronous, so the test waits for the room id the service gets back.
 */
package com.bx.phoenix.sona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.sona.SonaRoomCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.MediaRoutes;
import stubserver.StubServer;

/** The call's room service: a call's room is made on the audio room service and entered by its business room id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SonaRoomServiceTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7201", LoginType.Login);
    }

    /**
     * Logs out of the NIM client as well as the account service, so no session is left for the
     * next test.
     */
    @After
    public void tearDown() {
        NIMClient.getService(AuthService.class).logout();
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aCallRoomIsEnteredOnTheRoomService() {
        // The room id is empty, so the test expects the room to be created and its id assigned;
        // call-7201 is then stored as the room's business id.
        SonaRoomService service = new SonaRoomService("acc7202", "", "call-7201", "AVCHAT", 1, null);
        service.enterRoom(null);
        TestEnvironment.waitFor(() -> service.getRoom().getRoomId() != null);

        MediaRoutes.Room room = server.media.rooms.get(service.getRoom().getRoomId());
        assertEquals("call-7201", room.bizRoomId);
        assertEquals("AVCHAT", room.productCode);
        // Membership is keyed by the signed-in uid 7201, not by the acc7202 given to the service.
        assertTrue(room.members.contains("7201"));

        // Leave again, so no later test finds the user in the stream room.
        AtomicBoolean left = new AtomicBoolean();
        // Both outcomes set the flag, so the wait ends whether leaving succeeds or fails; the
        // members check afterwards decides the result.
        service.getRoom().leaveRoom(new SonaRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                left.set(true);
            }

            @Override
            public void onFailure(int code, String message) {
                left.set(true);
            }
        });
        TestEnvironment.waitFor(left::get);
        assertTrue(room.members.isEmpty());
    }
}
